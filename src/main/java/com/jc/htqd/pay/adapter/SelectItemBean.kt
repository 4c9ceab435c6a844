/*
 * One selectable grid entry; its check state stays outside equals and hashCode.
 */
package com.jc.htqd.pay.adapter

data class SelectItemBean(
    val itemId: Int,
    val itemText:String,
    val imageSource: Int
){
    var itemCheckState:Boolean = false
}
