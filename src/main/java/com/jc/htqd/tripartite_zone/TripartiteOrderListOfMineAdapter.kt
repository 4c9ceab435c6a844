/*
 * Binds each order row: the text fields, the period with a 期 suffix, and up to four qualification
 * tags that appear only when their field holds a matching value.
 */
package com.jc.htqd.tripartite_zone

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jc.htqd.R
import com.jc.htqd.tripartite_zone.bean.TripartiteOrderVo

class TripartiteOrderListOfMineAdapter : BaseQuickAdapter<TripartiteOrderVo, BaseViewHolder>(R.layout.item_tripartite_order_mine) {
    override fun convert(helper: BaseViewHolder, item: TripartiteOrderVo) {
        helper.setText(R.id.tv_name, item.name.toString())
                .setText(R.id.tv_apply_time, item.applyTime.toString())
                .setText(R.id.tv_amount, item.amount.toString())
                .setText(R.id.tv_period, item.deadline.toString() + "期")

        // 资质标签
        val occupationTxt = when (item.occupation) {
            1 -> "上班族"
            2 -> "企业主"
            else -> "未知"
        }
        // setGone(id, true) shows the view and false hides it. Tag 1 is therefore hidden for any
        // occupation other than 1 or 2, and its 未知 text never appears.
        helper.setText(R.id.tv_credential_1, occupationTxt)
                .setGone(R.id.tv_credential_1, item.occupation == 1 || item.occupation == 2)
                .setGone(R.id.tv_credential_2, item.haveHouse == 1)
                .setGone(R.id.tv_credential_3, item.haveCar == 1)
                .setGone(R.id.tv_credential_4, item.uInsurance == 1 || item.uInsurance == 2)
    }
}
