/*
 * Shows one third-party zone application. It reads applyId and two flags from the intent, sets up
 * the bottom button, then posts request 10141 and swaps in a detail fragment once the result is
 * parsed. The phone number and the fragment choice both come from detailData, which stays null
 * until that response arrives.
 */
package com.jc.htqd.tripartite_zone

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.jc.htqd.R
import com.jc.htqd.base.BaseActivity
import com.jc.htqd.base.CmdEvent
import com.jc.htqd.bean.Requests
import com.jc.htqd.common.WebActivity
import com.jc.htqd.tripartite_zone.bean.TripartiteOrderDetailBos
import com.jc.htqd.utils.GsonTools
import com.jc.htqd.utils.MyHttp
import com.jc.htqd.values.Urls
import com.lzy.okgo.model.Response
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class TripartiteOrderDetailActivity : BaseActivity() {

    override fun back(v: View?) = finish()

    fun onRule(view: View) {
        startActivity(Intent(context, WebActivity::class.java).putExtra("serviceUrl", Urls.tripartiteRulePage).putExtra("TITLE", "专区规则"))
    }

    // 申请id
    private var applyId: String? = null

    /**
     * Filled from the "isLock" extra; true hides the add button on someone else's application.
     */
    private var itemChecked = false

    // 是否是自己
    private var isMine = false

    private var detailData: TripartiteOrderDetailBos? = null

    /**
     * Resolved on first use, which has to come after setContentView so the view exists.
     */
    private val btnAddCalc: Button by lazy { findViewById<Button>(R.id.btn_add) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tripartite_detail)
        initViewAndData()
    }

    private fun initViewAndData() {
        val bundle = intent.extras
        if (bundle != null) {
            applyId = bundle.getString("applyId")
            itemChecked = bundle.getBoolean("isLock")
            isMine = bundle.getBoolean("isMine")
        }
        if (isMine) {
            btnAddCalc.visibility = View.VISIBLE
            btnAddCalc.text = "拨打电话"
            btnAddCalc.setOnClickListener {
                val phone = detailData?.phone
                // Before the detail response arrives, or when it carries no phone, a tap does
                // nothing.
                if (phone.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        } else {
            btnAddCalc.visibility = if (itemChecked) View.GONE else View.VISIBLE
            if (!itemChecked) {
                btnAddCalc.setOnClickListener {
                    // Hiding the button first keeps this screen from posting the same add command
                    // twice.
                    btnAddCalc.visibility = View.GONE
                    EventBus.getDefault().post(CmdEvent("cmd-addto-shop-cart", applyId))
                }
            }
        }
        requestData()
    }

    private fun requestData() {
        // applyId must be present in the extras; the !! throws if it is not.
        val args = mutableMapOf("userId" to userBean.userId, "applyId" to applyId!!)
        MyHttp.post(Requests("10141", args), object : MyHttp.MyStringCallback() {
            override fun onSuccess(response: Response<String>) {
                try {
                    // Only the "result" object goes to Gson; a missing key or bad JSON lands in
                    // the catch and no fragment is shown.
                    val result = JSONObject(response.body()).getJSONObject("result").toString()
                    detailData = GsonTools.fromJson(result, TripartiteOrderDetailBos::class.java)
                    updateData()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun updateData() {
        val data = detailData ?: return
        val transaction = supportFragmentManager.beginTransaction()
        // remark 1 selects the electric-sales layout; any other value, 0 included, gets the
        // standard detail fragment.
        val fragment = if (data.remark == 1) {
            TripartiteOrderElectricSalesDetailFragment.newInstance(detailData)
        } else {
            TripartiteOrderDetailFragment.newInstance(detailData)
        }
        transaction.replace(R.id.fragment_container, fragment)
        // Allowing state loss lets a response that arrives after the activity saved its state
        // still swap the fragment instead of throwing.
        transaction.commitAllowingStateLoss()
    }
}
