/*
 * Wraps a list of orders, which is null unless supplied.
 */
package com.jc.htqd.tripartite_zone.bean

data class TripartiteOrderBos(
    val applyList: List<TripartiteOrderVo>? = null
)
