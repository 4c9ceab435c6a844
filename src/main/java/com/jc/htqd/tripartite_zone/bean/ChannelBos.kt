/*
 * Holds one channel returned by a query; toString shows only its name.
 */
package com.jc.htqd.tripartite_zone.bean

// 通道查询返回
data class ChannelBos(
    val id: Int,
    val name: String,
    val sourceType: Int,
    val status: Int,
    val identifying: Int
) {
    override fun toString(): String {
        return name
    }
}
