/*
 * Backs the push-condition grid: the list comes from loadPushData, each row shows an icon, label
 * and check mark, and tapping a row flips its check state in place. The dialog reads selections
 * back through getSelectDataId and drives select-all through setAllCheckedOrNot.
 */
package com.jc.htqd.pay.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jc.htqd.R

class PushConditionsAdapter:BaseQuickAdapter<SelectItemBean, BaseViewHolder>(
    R.layout.adapter_push_conditions,
    loadPushData()
) {


    override fun convert(helper: BaseViewHolder, selectItemBean: SelectItemBean) {
        helper.setImageResource(R.id.icon,selectItemBean.imageSource)
            .setText(R.id.title_text, selectItemBean.itemText)
            .setGone(R.id.iv_face_checked, selectItemBean.itemCheckState)

        helper.getView<LinearLayout>(R.id.ly_grid_view_root).setOnClickListener {
            // Only this row's check mark is updated, without notifying the adapter, so the bean
            // and its view stay in step.
            selectItemBean.itemCheckState = !selectItemBean.itemCheckState
            helper.setGone(R.id.iv_face_checked,selectItemBean.itemCheckState)
        }
    }

    /**
     * 全选/全不选
     */
    fun setAllCheckedOrNot(checked:Boolean){
        data.forEach {
            it.itemCheckState = checked
        }
        notifyDataSetChanged()
    }

    /**
     * 返回已选ID集
     */
    fun getSelectDataId(): List<Int> {
        // Ids come out in list order, not tap order; checking 3 then 1 returns [1, 3].
        val checkedList = arrayListOf<Int>()
        data.forEach {
            if (it.itemCheckState){
                checkedList.add(it.itemId)
            }
        }
        return checkedList
    }
}

/**
 * 推送条件数据
 */
fun loadPushData(): MutableList<SelectItemBean> {
    // Every call builds fresh beans, all unchecked, so each adapter starts with an empty
    // selection.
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
