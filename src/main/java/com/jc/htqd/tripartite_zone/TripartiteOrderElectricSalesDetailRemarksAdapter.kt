/*
 * Binds each order remark row to its text and creation time. Any?.toString() is used, so a null
 * item or field shows the text "null" instead of failing.
 */
package com.jc.htqd.tripartite_zone

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jc.htqd.R
import com.jc.htqd.tripartite_zone.bean.RemarksBos

/**
 * 第三方专区电销订单备注
 */
class TripartiteOrderElectricSalesDetailRemarksAdapter: BaseQuickAdapter<RemarksBos, BaseViewHolder>(R.layout.item_tripartite_detail_electric_sales_remark) {
    override fun convert(helper: BaseViewHolder, item: RemarksBos?) {
        helper
                .setText(R.id.tv_remark, item?.remark.toString())
                .setText(R.id.tv_date, item?.createTime.toString())
    }

}
