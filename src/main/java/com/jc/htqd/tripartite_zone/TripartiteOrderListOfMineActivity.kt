/*
 * Shows the current user's orders as a paged list that can be filtered by channel and by a date
 * range, and opens a detail screen when a row is tapped. Every load goes through the
 * pull-to-refresh layout's listeners into requestData. requestData posts request 10271 with the
 * current filters and page number, then appends the returned rows to dataSource. Picking a channel
 * or a date first changes the filter fields and then reloads from page 1. The channel options are
 * fetched with request 3001 on first use and kept in channelList.
 */
package com.jc.htqd.tripartite_zone

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.jc.htqd.R
import com.jc.htqd.base.BaseActivity
import com.jc.htqd.bean.Requests
import com.jc.htqd.common.WebActivity
import com.jc.htqd.mine.SelectTimeActivity
import com.jc.htqd.tripartite_zone.bean.ChannelBos
import com.jc.htqd.tripartite_zone.bean.TripartiteOrderBos
import com.jc.htqd.tripartite_zone.bean.TripartiteOrderVo
import com.jc.htqd.utils.GsonTools
import com.jc.htqd.utils.MyHttp
import com.jc.htqd.values.Urls
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.json.JSONObject

class TripartiteOrderListOfMineActivity : BaseActivity(), View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    /** 列表条件 开始 */
    private val criteriaChannelView by lazy { findViewById<View>(R.id.btn_channel) }
    private val criteriaChannelTv by lazy { findViewById<TextView>(R.id.tv_channel) }
    /**
     * Channel filter. 0 means no channel, so requestData leaves sourceType out of the request. The
     * 默认 entry prepended to channelList carries 0, which lets the user clear the filter.
     */
    private var sourceType = 0

    private val criteriaStartDateView by lazy { findViewById<View>(R.id.btn_start_date) }
    private val criteriaStartDateTv by lazy { findViewById<TextView>(R.id.tv_start_date) }
    /**
     * Date filters as returned by SelectTimeActivity. They are null until picked and are only
     * assigned in onActivityResult.
     */
    private var startDate: String? = null
    private val criteriaEndDateView by lazy { findViewById<View>(R.id.btn_end_date) }
    private val criteriaEndDateTv by lazy { findViewById<TextView>(R.id.tv_end_date) }
    private var endDate: String? = null
    /** 列表条件 结束 */

    private val dataSource = mutableListOf<TripartiteOrderVo>()
    /**
     * Empty until the first 3001 response arrives, which is why the channel button loads the list
     * before it can show the sheet.
     */
    private val channelList = mutableListOf<ChannelBos>()
    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val recycleView by lazy { findViewById<RecyclerView>(R.id.recyclerview) }
    private val mAdapter by lazy { TripartiteOrderListOfMineAdapter() }
    /**
     * Next page to request, counted from 1. It is reset on refresh and advanced only after a page
     * that returned rows, so an empty page is asked for again on the next load-more.
     */
    private var pageNo = 1

    override fun back(v: View?) {
        finish()
    }

    fun onRule(view: View) {
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("serviceUrl", Urls.tripartiteRulePage)
        intent.putExtra("TITLE", "专区规则")
        startActivity(intent)
    }

    /**
     * Loads through the layout's refresh listener rather than calling requestData directly, so the
     * spinner shows and the content is locked while the request runs.
     */
    private fun onRefresh() = refreshLayout.autoRefresh()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tripartite_mine)

        initViewAndData()
    }

    private fun initViewAndData() {
        criteriaStartDateView.setOnClickListener(this)
        criteriaChannelView.setOnClickListener(this)
        criteriaEndDateView.setOnClickListener(this)

        recycleView.adapter = mAdapter
        mAdapter.onItemClickListener = this

        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setDisableContentWhenRefresh(true)
        // Pull-down reloads from page 1, and pull-up fetches the next page and appends it.
        refreshLayout.setOnRefreshListener { requestData(true) }
        refreshLayout.setOnLoadmoreListener { requestData(false) }

        // Starts the first page load. It must follow the listener setup above, because the load
        // runs from the refresh listener.
        onRefresh()
    }

    /**
     * Records which date the pending SelectTimeActivity result is for: 1001 for start, 1002 for
     * end. Both launches use request code 1001, so onActivityResult relies on this field rather
     * than on the request code.
     */
    private var theDateIndex = 1001;
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_channel -> {
                // On the first tap this fetches the channels, and loadChannelList opens the sheet
                // itself once they arrive.
                if (channelList.isEmpty()) {
                    loadChannelList()
                } else {
                    showChannelSheet()
                }
            }
            R.id.btn_start_date -> {
                theDateIndex = 1001
                startActivityForResult(Intent(context, SelectTimeActivity::class.java), 1001)
            }
            R.id.btn_end_date -> {
                theDateIndex = 1002
                startActivityForResult(Intent(context, SelectTimeActivity::class.java), 1001)
            }
        }
    }

    private fun showChannelSheet() {
        // Choosing a row sets the filter and label, then reloads from page 1 through onRefresh.
        DataManager.showSimpleBottomSheetList(context, "选择渠道", channelList) { dialog, itemView, position, text ->
            dialog.dismiss()
            val bos = channelList[position]
            sourceType = bos.sourceType
            criteriaChannelTv.text = bos.name
            onRefresh()
        }
    }

    /**
     * 下载数据
     * @param refresh 是否刷新（重置页码）
     * @param showProgress 是否显示进度框
     */
    private fun requestData(refresh: Boolean, showProgress: Boolean = false) {
        if (refresh) {
            pageNo = 1
        }
        val params = mutableMapOf<String, Any>()
        params["userId"] = userBean.userId
        params["pageIndex"] = pageNo
        params["pageSize"] = 20

        if (sourceType != 0) {
            params["sourceType"] = sourceType
        }

        // queryDate is sent as "start;end" only when both dates are set. With one date or none it
        // is an empty string, so a half-filled range does not filter. For example, start A with
        // end B gives "A;B", while start A alone gives "".
        if (startDate.isNullOrEmpty() && endDate.isNullOrEmpty()) {
            params["queryDate"] = ""
        } else {
            val list = mutableListOf<String>()
            if (startDate.orEmpty().isNotEmpty()) {
                list.add(startDate!!)
            }
            if (endDate.orEmpty().isNotEmpty()) {
                list.add(endDate!!)
            }
            if (list.size == 2) {
                params["queryDate"] = list.joinToString(";")
            } else {
                params["queryDate"] = ""
            }
        }

        // The activity is passed to the callback only when showProgress is true, which happens for
        // date-picker reloads. Loads started from the layout show its spinner instead.
        MyHttp.post(Requests("10271", params), object : MyHttp.MyStringCallback(if (showProgress) this@TripartiteOrderListOfMineActivity else null) {
            override fun onSuccess(response: Response<String>) {
                // Stops the spinner before parsing, so it ends even when parsing throws or returns
                // early.
                completeRefreshAndLoad()
                try {
                    // Clearing here, instead of before the request, keeps the old rows visible
                    // until the new page arrives.
                    if (refresh) {
                        dataSource.clear()
                        mAdapter.notifyDataSetChanged()
                    }
                    val responseJson = JSONObject(response.body())
                    val code = responseJson.optInt("code")
                    if (code == 0) {
                        val result = responseJson.getJSONObject("result") ?: return
                        val bos = GsonTools.fromJson(result.toString(), TripartiteOrderBos::class.java)
                        val list = bos.applyList ?: return
                        if (list.isNotEmpty()) {
                            dataSource.addAll(list)
                            // Advances only on a non-empty page. For example, after pages 1 and 2
                            // load, pageNo is 3.
                            pageNo++
                        } else {
                            toast("无数据")
                        }
                        // Gives the adapter the whole accumulated dataSource, meaning every page
                        // loaded since the last refresh, not only the new page.
                        mAdapter.setNewData(dataSource)
                    } else {
                        toast(responseJson.getString("errMsg"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    toast("服务器开小差了")
                }
            }

            override fun onError(response: Response<String>) {
                super.onError(response)
                completeRefreshAndLoad()
                // pageNo is back at 1, so a failed refresh drops the old rows too.
                if (refresh) {
                    dataSource.clear()
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    private fun loadChannelList() {
        // If the returned array is empty, the sheet does not open and channelList stays empty, so
        // the next tap tries again.
        MyHttp.post(Requests("3001"), object : MyHttp.MyStringCallback() {
            override fun onSuccess(response: Response<String>) {
                try {
                    val responseJson = JSONObject(response.body()).getJSONArray("result") ?: return
                    val list: MutableList<ChannelBos> = GsonTools.fromJson(responseJson.toString(), object : TypeToken<MutableList<ChannelBos>>() {}.type)
                    if (list.isNotEmpty()) {
                        // Adds an entry with sourceType 0 at the top, so the user can go back to
                        // no channel filter.
                        list.add(0, ChannelBos(0, "默认", 0, 1, 1))
                        channelList.clear()
                        channelList.addAll(list)
                        showChannelSheet()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    toast("服务器开小差了")
                }
            }
        })
    }

    /**
     * Called from both requestData callbacks, so whichever indicator is running, pull-down or
     * pull-up, stops on success and on failure.
     */
    fun completeRefreshAndLoad() {
        if (refreshLayout.isRefreshing) {
            refreshLayout.finishRefresh()
        }
        if (refreshLayout.isLoading) {
            refreshLayout.finishLoadmore()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result whose code equals the request code 1001 is taken. A cancelled picker
        // returns a different code, so no reload happens.
        if (requestCode == resultCode) {
            when (requestCode) {
                1001 -> {
                    data ?: return
                    when (theDateIndex) {
                        1001 -> {
                            startDate = data.getStringExtra("text")
                            criteriaStartDateTv.text = startDate
                        }
                        1002 -> {
                            endDate = data.getStringExtra("text")
                            criteriaEndDateTv.text = endDate
                        }
                    }
                    // Reloads page 1 with a progress box after either date changes, even while the
                    // other date is still empty and queryDate stays "".
                    requestData(true, true)
                }
            }
        }
    }

    private fun toOrderDetail(position: Int) {
        val bos = mAdapter.getItem(position) as TripartiteOrderVo
        // The detail screen receives only the applyId, plus flags marking the order as the user's
        // own and not locked.
        val bundle = Bundle()
        bundle.putString("applyId", bos.applyId)
        bundle.putBoolean("isLock", false)
        bundle.putBoolean("isMine", true)
        val intent = Intent(context, TripartiteOrderDetailActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        toOrderDetail(position)
    }
}
