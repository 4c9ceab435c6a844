/*
 * Default-method helpers that read typed values out of the Bundle returned by getBundle(). Each
 * getter first checks whether that Bundle is null and then returns a fallback: the given default
 * for numbers, and null for strings, parcelables, serializables and lists. Implementers only
 * supply getBundle(); all reads go through it.
 */
package com.jc.htqd.action;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *    desc   : 传值意图
 */
public interface BundleAction {

    /**
     * 获取Bundle对象
     */
    Bundle getBundle();

    /**
     * 通过Key获取int类型值
     */
    default int getInt(String key) {
        // With no default given, a missing key or a null Bundle yields 0.
        return getInt(key, 0);
    }

    default int getInt(String key, int defaultValue) {
        // getBundle() is called twice, once for the check and once for the read, so it should
        // return the same object both times.
        if (getBundle() == null) {
            return defaultValue;
        }
        return getBundle().getInt(key, defaultValue);
    }

    /**
     * 通过Key获取long类型值
     */
    default long getLong(String key) {
        return getLong(key, 0);
    }

    /**
     * The default is declared as int and widened to long, so only int-range defaults can be
     * passed.
     */
    default long getLong(String key, int defaultValue) {
        if (getBundle() == null) {
            return defaultValue;
        }
        return getBundle().getLong(key, defaultValue);
    }

    /**
     * 通过Key获取float类型值
     */
    default float getFloat(String key) {
        return getFloat(key, 0);
    }

    /**
     * Here too the int default is widened to float, for example 3 becomes 3.0f.
     */
    default float getFloat(String key, int defaultValue) {
        if (getBundle() == null) {
            return defaultValue;
        }
        return getBundle().getFloat(key, defaultValue);
    }

    /**
     * 通过Key获取double类型值
     */
    default double getDouble(String key) {
        return getDouble(key, 0);
    }

    default double getDouble(String key, int defaultValue) {
        if (getBundle() == null) {
            return defaultValue;
        }
        return getBundle().getDouble(key, defaultValue);
    }

    /**
     * 通过Key获取String类型值
     */
    default String getString(String key) {
        if (getBundle() == null) {
            return null;
        }
        return getBundle().getString(key);
    }

    /**
     * 通过Key获取Parcelable类型值
     */
    default <P extends Parcelable> P getParcelable(String key) {
        if (getBundle() == null) {
            return null;
        }
        return getBundle().getParcelable(key);
    }

    /**
     * 通过Key获取序列化类型值
     */
    default <S extends Serializable> S getSerializable(String key) {
        if (getBundle() == null) {
            return null;
        }
        // Unchecked cast to the caller's type; a stored value of another type fails with
        // ClassCastException where the result is assigned, not here.
        return (S) getBundle().getSerializable(key);
    }

    /**
     * Returns null when the Bundle is null or the key is absent.
     */
    default ArrayList<String> getStringArrayList(String key) {
        if (getBundle() == null) {
            return null;
        }
        return getBundle().getStringArrayList(key);
    }

    default ArrayList<Integer> getIntegerArrayList(String key) {
        if (getBundle() == null) {
            return null;
        }
        return getBundle().getIntegerArrayList(key);
    }
}
