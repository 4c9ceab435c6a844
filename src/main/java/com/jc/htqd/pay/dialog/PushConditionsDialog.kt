/*
 * Shows the push conditions as a two-column checkable grid with a select-all box, an agreement box
 * and a link to the recharge agreement page. Confirm only succeeds when the agreement is checked
 * and at least one condition is selected; it then passes the selected ids to the callback and
 * dismisses. All selection state lives in the adapter's beans.
 */
package com.jc.htqd.pay.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jc.htqd.R
import com.jc.htqd.base.MyBaseDialog
import com.jc.htqd.common.WebActivity
import com.jc.htqd.pay.adapter.PushConditionsAdapter
import com.jc.htqd.values.Urls

/**
 *推送条件选择弹层
 */
class PushConditionsDialog(
    context: Context,
    private val callback: OnPushConditionCallback
) : MyBaseDialog(context),
    View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Created on first use in afterCreate, so each dialog owns its own unchecked copy of the data.
     */
    private val adapter: PushConditionsAdapter by lazy { PushConditionsAdapter() }

    private var checkboxAgree: CheckBox? = null
    override fun setLayout(): Int {
       return R.layout.dialog_push_conditions_select
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = GridLayoutManager(context,2)
        adapter.bindToRecyclerView(recyclerView)

        // 全选
        (findViewById<CheckBox>(R.id.checkbox))?.setOnCheckedChangeListener(this)

        checkboxAgree = findViewById<CheckBox>(R.id.checkbox_agree)
        // 查看充值协议
        findViewById<TextView>(R.id.tv_rule)!!.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("TITLE", "充值协议")
            intent.putExtra(
                "serviceUrl",
                Urls.pageRoot + "rechargeProtocol.jsp"
            )
            context.startActivity(intent)
        }

        findViewById<Button>(R.id.button_cancel)?.setOnClickListener(this)
        findViewById<Button>(R.id.button_confirm)?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_cancel -> {
                this.dismiss()
            }

            R.id.button_confirm -> {
                // The agreement is checked first, so an unchecked agreement blocks confirm even
                // with conditions chosen.
                if (!checkboxAgree!!.isChecked) {
                    toast("请阅读并同意《金币充值协议》")
                    return
                }
                if (checkPay()) {
                    val ids = adapter.getSelectDataId()
                    callback.onCallback(ids)
                    dismiss()
                }
            }
        }
    }

    /**
     * Returns false with a prompt when no item is checked, for example right after select-all was
     * cleared.
     */
    private fun checkPay(): Boolean {
        val f = adapter.data.filter { it.itemCheckState }
        if (f.isEmpty()){
            toast("请选择推送条件")
           return false
        }
        return true
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The listener also fires for programmatic setChecked calls; checking isPressed limits
        // select-all to real user taps.
        if (!buttonView.isPressed) return
       if (buttonView.id == R.id.checkbox){
           adapter.setAllCheckedOrNot(isChecked)
       }
    }

    interface OnPushConditionCallback {
        fun onCallback(selectedId:List<Int>)
    }

}
