package com.jc.htqd.pay.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jc.htqd.R

/**
 * Starts from a fresh loadPushData() list, so every item begins unchecked.
 */
class PushConditionsAdapter:BaseQuickAdapter<SelectItemBean, BaseViewHolder>(
    R.layout.adapter_push_conditions,
    loadPushData()
) {


    override fun convert(helper: BaseViewHolder, selectItemBean: SelectItemBean) {
        helper.setImageResource(R.id.icon,selectItemBean.imageSource)
            .setText(R.id.title_text, selectItemBean.itemText)
            .setGone(R.id.iv_face_checked, selectItemBean.itemCheckState)

        // The listener is reset on every bind and toggles the bean bound now; only this row is
        // redrawn, without notifying the adapter.
        helper.getView<LinearLayout>(R.id.ly_grid_view_root).setOnClickListener {
            selectItemBean.itemCheckState = !selectItemBean.itemCheckState
            helper.setGone(R.id.iv_face_checked,selectItemBean.itemCheckState)
        }
    }

    /**
     * 全选/全不选
     */
    fun setAllCheckedOrNot(checked:Boolean){
        // Every row may change, so the whole list is redrawn.
        data.forEach {
            it.itemCheckState = checked
        }
        notifyDataSetChanged()
    }

    /**
     * 返回已选ID集
     */
    fun getSelectDataId(): List<Int> {
        // Ids come back in list order, not in the order they were tapped.
        val checkedList = arrayListOf<Int>()
        data.forEach {
            if (it.itemCheckState){
                checkedList.add(it.itemId)
            }
        }
        return checkedList
    }
}
