/*
 * Wraps one shared Gson instance so callers can serialize objects and parse JSON from strings,
 * trees or readers, by class or by Type.
 */
package com.jc.htqd.utils

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.stream.JsonReader
import java.lang.reflect.Type

object GsonTools {
    /**
     * serializeNulls makes toJson write null fields as explicit nulls instead of leaving them out.
     */
    private val gson = GsonBuilder().serializeNulls().create()

    @JvmStatic
    fun toJson(any: Any): String {
        return gson.toJson(any)
    }

    @JvmStatic
    fun <T> fromJson(json: String, classOfT: Class<T>): T {
        return gson.fromJson(json, classOfT)
    }

    @JvmStatic
    fun <T> fromJson(json: JsonElement, classOfT: Class<T>): T? {
        return gson.fromJson(json, classOfT)
    }

    @JvmStatic
    fun <T> fromJson(json: String, type: Type): T {
        return gson.fromJson(json, type)
    }

    @JvmStatic
    fun <T> fromJson(json: JsonElement, type: Type): T? {
        return gson.fromJson(json, type)
    }

    @JvmStatic
    fun <T> fromJson(json: JsonReader, type: Type): T? {
        return gson.fromJson(json, type)
    }

}
