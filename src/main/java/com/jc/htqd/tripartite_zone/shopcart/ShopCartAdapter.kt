/*
 * Binds each TripartiteOrderVo to an item_shopcart row, showing its name and VIP price and
 * exposing a delete button.
 */
package com.jc.htqd.tripartite_zone.shopcart

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jc.htqd.R
import com.jc.htqd.tripartite_zone.bean.TripartiteOrderVo

/**
 * 购物车 数据适配器
 */
class ShopCartAdapter() : BaseQuickAdapter<TripartiteOrderVo, BaseViewHolder>(R.layout.item_shopcart) {

    override fun convert(helper: BaseViewHolder, item: TripartiteOrderVo) {
        // A null vipPrice is shown as 0.0, and btn_delete clicks go to the adapter's child-click
        // listener instead of being handled here.
        helper.setText(R.id.customer_name, item.name)
            .setText(R.id.tv_amount, (item.vipPrice ?: 0.0).toString())
            .addOnClickListener(R.id.btn_delete)
    }

}
