/*
 * Binds one third-party order per row: name, apply time, amount, term, occupation label, four
 * credential badges and a checkbox image. Taps on the checkbox and detail button go to the
 * adapter's child-click listener, and the image only mirrors each item's itemChecked.
 */
package com.jc.htqd.tripartite_zone

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jc.htqd.R
import com.jc.htqd.tripartite_zone.bean.TripartiteOrderVo

class TripartiteOrderListAdapter : BaseQuickAdapter<TripartiteOrderVo, BaseViewHolder>(R.layout.item_tripartite_order) {

    override fun convert(helper: BaseViewHolder, item: TripartiteOrderVo) {
        helper.setText(R.id.tv_name, item.name.toString())
                .setText(R.id.tv_apply_time, item.applyTime.toString())
                .setText(R.id.tv_amount, item.amount.toString())
                .setText(R.id.tv_period, "${item.deadline}期")
        //0:未知 1:上班族 2:企业主
        val occupation = item.occupation
        helper.setText(R.id.tv_credential_1, when (occupation) {
                    1 -> "上班族"
                    2 -> "企业主"
                    else -> "未知"
                })
                .setGone(R.id.tv_credential_1, occupation == 1 || occupation == 2)
                .setGone(R.id.tv_credential_2, item.haveHouse == 1)
                .setGone(R.id.tv_credential_3, item.haveCar == 1)
                .setGone(R.id.tv_credential_4, item.uInsurance == 1 || item.uInsurance == 2)
                .setImageResource(R.id.ivCheckBox, if (item.itemChecked) R.mipmap.check else R.mipmap.check_)
                .addOnClickListener(R.id.ivCheckBox, R.id.btn_detail)
    }
}
