@file:JvmName("PushConditionsAdapterKt")

package com.jc.htqd.pay.adapter

import com.jc.htqd.R

/**
 * 推送条件数据
 */
fun loadPushData(): MutableList<SelectItemBean> {
    // Each call builds new beans, so check state is never shared between adapters. The list has a
    // fixed size: items can be replaced, but add or remove throws.
    return listOf(
        SelectItemBean(1,"上班族", R.mipmap.shangbanzu),
        SelectItemBean(2,"营业执照", R.mipmap.qiyezu),
        SelectItemBean(3,"打卡", R.mipmap.daka),
        SelectItemBean(4,"现金", R.mipmap.xianjin),
        SelectItemBean(5,"有社保", R.mipmap.youshebao),
        SelectItemBean(6,"公积金", R.mipmap.gongjijin),
        SelectItemBean(7,"有房产", R.mipmap.youfangchan),
        SelectItemBean(8,"有车产", R.mipmap.youchechan),
        SelectItemBean(9,"有保单", R.mipmap.youbaodan),
        SelectItemBean(10,"微粒贷", R.mipmap.weilidai),
        SelectItemBean(11,"有芝麻分", R.mipmap.zhimafen),
        SelectItemBean(12,"有信用卡", R.mipmap.xinyongka)
        ) as MutableList<SelectItemBean>
}
