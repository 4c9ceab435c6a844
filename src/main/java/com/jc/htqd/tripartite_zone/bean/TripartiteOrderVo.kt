/*
 * Holds one order; every field is nullable and defaults to null, so any value left out stays null.
 */
package com.jc.htqd.tripartite_zone.bean

data class TripartiteOrderVo(
    val amount: String? = null,
    val amountStatus: Int? = null,
    val applyId: String? = null,
    val applyTime: String? = null,
    val classifyType: Int? = null,
    val deadline: String? = null,
    val fullAddress: String? = null,
    val haveCar: Int? = null,
    val haveHouse: Int? = null,
    val name: String? = null,
    val occupation: Int? = null,
    val occupationName: String? = null,
    val payMethods: Int? = null,
    val price: Double? = null,
    val salary: Double? = null,
    val sesamePoint: Int? = null,
    val sourceType: String? = null,
    val status: Int? = null,
    val statusName: String? = null,
    val taobao4: Int? = null,
    val uInsurance: Int? = null,
    val vipPrice: Double? = null,
    val wld: Int? = null,
    val zone: String? = null
) {
    /**
     * Being declared in the body, this flag is left out of equals, hashCode, toString and copy,
     * and always starts false.
     */
    var itemChecked: Boolean = false
}
