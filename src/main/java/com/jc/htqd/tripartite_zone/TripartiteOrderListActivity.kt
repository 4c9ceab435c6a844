/*
 * Shows a paged, filterable list of third-party orders, lets the user tick rows into the shared
 * ShopCart and pays for the cart through a URL opened in another app. The filter fields sourceType
 * and priceAscending are read by requestData, which the pull-to-refresh and load-more listeners
 * call; each filter tap changes them and then calls onRefresh so the list reloads from page 1. Row
 * ticks and the cart are kept in step both ways: row clicks push the changed order into ShopCart,
 * and command events pull the cart's state back into the rows and the bottom bar. Payment goes
 * settlementCheck, then onSettlement, which stores orderNo; when the activity restarts,
 * queryPaymentStatus checks that order and clears orderNo once it gets a reply.
 */
package com.jc.htqd.tripartite_zone

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.jc.htqd.R
import com.jc.htqd.base.BaseActivity
import com.jc.htqd.base.BaseDialog
import com.jc.htqd.base.CmdEvent
import com.jc.htqd.bean.Requests
import com.jc.htqd.common.WebActivity
import com.jc.htqd.dialog.MessageDialog
import com.jc.htqd.tripartite_zone.bean.ChannelBos
import com.jc.htqd.tripartite_zone.bean.TripartiteOrderBos
import com.jc.htqd.tripartite_zone.bean.TripartiteOrderVo
import com.jc.htqd.tripartite_zone.shopcart.ShopCart
import com.jc.htqd.tripartite_zone.shopcart.ShopCartDialog
import com.jc.htqd.utils.GsonTools
import com.jc.htqd.utils.HLog
import com.jc.htqd.utils.IPUtils
import com.jc.htqd.utils.MyHttp
import com.jc.htqd.values.Urls
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.json.JSONObject

/**
 * The activity is its own click listener for the filter and settlement views and its own item and
 * child-click listener for the adapter, so every tap on this screen ends up in onClick,
 * onItemClick or onItemChildClick.
 */
class TripartiteOrderListActivity : BaseActivity(), View.OnClickListener, BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener {


    /* 筛选
     * 全部 /渠道 /价格排序*/
    private val criteriaAllView by lazy { findViewById<View>(R.id.btn_all) }
    private val criteriaAllTv by lazy { findViewById<TextView>(R.id.tv_all) }
    private val criteriaChannelView by lazy { findViewById<View>(R.id.btn_channel) }
    private val criteriaChannelTv by lazy { findViewById<TextView>(R.id.tv_channel) }
    /**
     * The price filter uses a text view and an arrow icon; the icon shows which of the three price
     * states is active.
     */
    private val criteriaPriceView by lazy { findViewById<View>(R.id.btn_price) }
    private val criteriaPriceTv by lazy { findViewById<TextView>(R.id.tv_price) }
    private val criteriaPriceIv by lazy { findViewById<ImageView>(R.id.iv_price_icon) }
    /**
     * Three states. null means no price sort and no sortAmount parameter, true sends "asc" and
     * false sends "desc".
     */
    private var priceAscending: Boolean? = null
    //请求参数
    internal var orderNo: String? = null
    /**
     * Any value other than 0 is sent as the sourceType request parameter; 0 leaves it out.
     */
    private var sourceType: Int = 0       // 渠道类型（0-全部）
    /**
     * Filled from the server on the first tap of the channel button, then reused for every later
     * tap.
     */
    private val channelList = mutableListOf<ChannelBos>()
    //数据
    private val dataSource = mutableListOf<TripartiteOrderVo>()
    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val recycleView by lazy { findViewById<RecyclerView>(R.id.recyclerview) }
    private val btnSettlement by lazy { findViewById<Button>(R.id.btn_settlement) }
    private val mAdapter by lazy { TripartiteOrderListAdapter() }
    //分页参数
    private var pageNo = 1
    private val tvSelectCount by lazy { findViewById<TextView>(R.id.tv_selected) }
    private val totalAmountText by lazy { findViewById<TextView>(R.id.tv_amount) }

    override fun back(v: View) {
        finish()
    }

    /**
     * Runs when the activity comes back after being stopped, such as after the payment page opened
     * by onSettlement. A stored orderNo means a payment is waiting to be checked.
     */
    override fun onRestart() {
        super.onRestart()
        if (orderNo == null || orderNo!!.isEmpty()) return
        queryPaymentStatus()
    }

    /**
     * Opens the zone's rule page in WebActivity, passing the URL and the page title as extras.
     */
    fun onRule(view: View) {
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("serviceUrl", Urls.tripartiteRulePage)
        intent.putExtra("TITLE", "专区规则")
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tripartite_zone)

        // Wires the listeners and starts the first load.
        initViewAndData()
    }

    /**
     * Dispatches command events by code: settle the cart, refresh the bottom totals, tick one row,
     * or re-sync every row's tick with the cart.
     */
    override fun onEventListener(event: CmdEvent) {
        super.onEventListener(event)
        when (event.code) {
            "cmd-shopcart-settlement" -> {
                //购物车-结算
                settlementCheck()
            }
            "cmd-refresh-shop-cart" -> {
                //数据变化更新 底部价格数字
                updateBottomShopcart()
            }
            "cmd-addto-shop-cart" -> {
                //加入待购
                if (event.data != null) {
                    // The row is found by matching applyId against event.data. If no row matches,
                    // the method returns and the cart is left unchanged.
                    val vo = dataSource.firstOrNull { it.applyId == event.data } ?: return
                    val indexOf = dataSource.indexOf(vo)
                    vo.itemChecked = true
                    if (indexOf >= 0) mAdapter.setData(indexOf, vo)
                    ShopCart.getInstance().updateOrder(vo)
                }
            }
            "cmd-del-and-clear-cart" -> {
                //按购物车内容同步列表勾选状态
               val list = ShopCart.getInstance().orderList
                // The adapter's own list is changed in place and then handed back through
                // setNewData so the rows redraw.
                val listAdapter = mAdapter.data
                // An empty cart unticks every row. Otherwise rows in the cart are ticked, and rows
                // outside it are unticked.
                if (list.isEmpty()){
                    listAdapter.forEach {
                        it.itemChecked = false
                    }
                    // Only the empty-cart branch refreshes the bottom count and total here.
                    updateBottomShopcart()
                }else{
                    listAdapter.forEach {
                        // Example: if the cart holds A and C, rows A, B and C become ticked,
                        // unticked and ticked.
                        it.itemChecked = list.any { listItem -> it.applyId == listItem.applyId  }
                    }
                }
                mAdapter.setNewData(listAdapter)
            }
        }
    }

    override fun useEvent(): Boolean {
        return true
    }

    internal fun onRefresh() {
        // autoRefresh shows the refresh header and fires the refresh listener, which calls
        // requestData(true).
        refreshLayout.autoRefresh()
    }

    private fun initViewAndData() {
        //筛选
        criteriaAllView.setOnClickListener(this)
        criteriaChannelView.setOnClickListener(this)
        criteriaPriceView.setOnClickListener(this)
        //结算
        btnSettlement.setOnClickListener(this)
        findViewById<TextView>(R.id.tv1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_selected).setOnClickListener(this)
        //reclyclerview
        recycleView.adapter = mAdapter
        mAdapter.onItemChildClickListener = this
        mAdapter.onItemClickListener = this
        refreshLayout.setEnableLoadmore(true)
        // Content is disabled while a refresh runs, so taps cannot reach rows that are about to be
        // cleared.
        refreshLayout.setDisableContentWhenRefresh(true)
        refreshLayout.setOnRefreshListener { requestData(true) }
        refreshLayout.setOnLoadmoreListener { requestData(false) }
        // Triggers the first page load as soon as the screen is built.
        refreshLayout.autoRefresh()
    }

    private fun updateBottomShopcart() {
        val count = ShopCart.getInstance().count
        // The count is shown with a unit suffix. For example, 3 orders in the cart show as "3项".
        tvSelectCount.text = String.format(count.toString() + "项")
        //更新总价
        totalAmountText.text =ShopCart.getInstance().price.toString()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // "All" clears both the channel and the price filter, resets their labels and icon,
            // and reloads.
            R.id.btn_all -> {
                criteriaAllTv.setTextColor(ContextCompat.getColor(context, R.color.btn_blue_normal))
                criteriaChannelTv.text = "渠道"
                sourceType = 0
                priceAscending = null
                //价格重置
                criteriaPriceTv.setTextColor(ContextCompat.getColor(context, R.color.black))
                criteriaPriceIv.setImageResource(R.mipmap.arrow_up_down)
                //执行查询
                onRefresh()
            }
            R.id.btn_channel -> {
                // The first tap fetches the channels and opens the sheet once they arrive. Later
                // taps open the sheet straight from the cached list.
                if (channelList.isEmpty()) loadChannelList() else showChannelSheet()
            }
            R.id.btn_price -> {
                criteriaAllTv.setTextColor(ContextCompat.getColor(context, R.color.black))
                // 价格切换
                criteriaPriceTv.setTextColor(ContextCompat.getColor(context, R.color.btn_blue_normal))
                // Cycles the sort: null goes to true, true to false and false to true. Only the
                // "all" button returns it to null.
                priceAscending = priceAscending?.not() ?: true //默认从升序(asc)开始
                criteriaPriceIv.setImageResource(if (priceAscending!!) R.mipmap.arrow_up_down_1 else R.mipmap.arrow_up_down_2)
                //执行查询
                onRefresh()
            }
            R.id.btn_settlement -> settlementCheck()
            // The count text and its label open the cart dialog, except when the cart is empty.
            R.id.tv1, R.id.tv_selected -> {
                if (ShopCart.getInstance().count == 0) return
                ShopCartDialog(context).show()
            }
        }
    }

    /**
     * pos indexes channelList directly, so the sheet shows the channels in list order. Choosing a
     * channel keeps any price sort that is already active.
     */
    private fun showChannelSheet() {
        DataManager.showSimpleBottomSheetList(context, "选择渠道", channelList) { sheet, _, pos, _ ->
            sheet.dismiss()
            val sourceBos = channelList[pos]
            sourceType = sourceBos.sourceType
            criteriaChannelTv.text = sourceBos.name
            criteriaAllTv.setTextColor(ContextCompat.getColor(context, R.color.black))
            //执行查询
            onRefresh()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //数据请求
    ///////////////////////////////////////////////////////////////////////////
    private fun requestData(refresh: Boolean) {
        // A refresh restarts at page 1. pageNo only moves forward when a page returns rows.
        if (refresh) pageNo = 1
        // Missing location fields are sent as empty strings. Each page asks for 20 rows.
        val hashMap = mutableMapOf<String , Any>(
            "city" to (userBean.city ?: ""),
            "cityCode" to (userBean.cityCode?:""),
            "province" to (userBean.province?:""),
            "provinceCode" to (userBean.provinceCode?:""),
            "userId" to userBean.userId,
            "clientId" to "",
            "pageIndex" to pageNo,
            "pageSize" to 20,
        )
        if (sourceType != 0){
            hashMap["sourceType"] = sourceType
        }
        // Adds sortAmount only when a price direction is chosen.
        if (priceAscending != null){
            hashMap["sortAmount"] = when(priceAscending){
                true -> "asc"
                else -> "desc"
            }
        }
        MyHttp.post(Requests("10121", hashMap),
                object : MyHttp.MyStringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        // The refresh or load-more indicator is stopped first, whatever the
                        // response holds.
                        completeRefreshAndLoad()
                        // A snapshot of the cart, used below to tick the incoming rows that are
                        // already in it.
                        val list = ShopCart.getInstance().orderList
                        try {
                            // Only a refresh drops the old rows, and tells the adapter. Load-more
                            // appends to them.
                            if (refresh) {
                                dataSource.clear()
                                mAdapter.notifyDataSetChanged()
                            }
                            val resp = JSONObject(response.body())
                            if(resp.optInt("code")==0){
                                // getJSONObject throws when "result" is absent; that exception
                                // lands in the catch below.
                                val jsonObject = resp.getJSONObject("result") ?: return
                                val jsonStr = jsonObject.toString()
                                val bosResponse = GsonTools.fromJson(jsonStr, TripartiteOrderBos::class.java)
                                val array = bosResponse.applyList ?: return
                                if (array.isNotEmpty()) {
                                    array.forEach {
                                        // Rows already in the cart come back ticked, so ticks
                                        // survive refresh and paging.
                                        if (list.any { lItem -> it.applyId == lItem.applyId })
                                            it.itemChecked = true
                                    }
                                    dataSource.addAll(array)
                                    pageNo++
                                } else {
                                    // An empty page leaves pageNo unchanged, so the next load-more
                                    // asks for the same page again.
                                    toast("无数据")
                                }
                                mAdapter.setNewData(dataSource)
                                updateBottomShopcart()
                            }else{
                                // getString throws if errMsg is missing; the catch then shows the
                                // generic error toast.
                                toast(resp.getString("errMsg"))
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
                }
        )
    }


    //加载渠道列表
    private fun loadChannelList() {
        MyHttp.post(Requests("3001"),
                object : MyHttp.MyStringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        try {
                            // A missing "result" array throws and lands in the catch block's
                            // generic toast.
                            val array = JSONObject(response.body()) .getJSONArray("result") ?: return
                            val dataArrayStr = array.toString()
                            val type = object : TypeToken<MutableList<ChannelBos>>() {}.type
                            val list = GsonTools.fromJson<MutableList<ChannelBos>>(dataArrayStr , type)
                            // An empty reply leaves the cache empty and shows no sheet, so the
                            // next tap asks the server again.
                            if (list.isNotEmpty()) {
                                channelList.clear()
                                channelList.addAll(list)
                                showChannelSheet()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            toast("服务器开小差了")
                        }

                    }
                }
        )
    }

    /**
     * Stops whichever indicator is running; after a refresh only one of the two is active.
     */
    fun completeRefreshAndLoad() {
        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh()
        if (refreshLayout.isLoading()) refreshLayout.finishLoadmore()
    }

    /**
     * Refuses to start with an empty cart. Otherwise it asks for confirmation, and only a
     * confirmation reaches onSettlement.
     */
    private fun settlementCheck() {
        if (ShopCart.getInstance().orderList.isEmpty()) {
            toast("请选择订单")
            return
        }
        MessageDialog.Builder(context)
                .customDialog(true, false, false)
                .setTitle("确认支付")
                .setMessage("确认立即支付吗？")
                .setListener(BaseDialog.OnListener { dialog: BaseDialog ->
                    dialog.dismiss()
                    onSettlement()
                })
                .show()
    }

    //正式支付流程
    private fun onSettlement() {
        //数据
       val toBuyList = ShopCart.getInstance().orderList
        // The payment request names the orders by applyId, in cart order.
        val applyIds = toBuyList.map { it.applyId }
        // The amount is the cart total as a string, so it must match the orders listed in
        // applyIds.
        val hashMap = mutableMapOf<String,Any>(
            "userId" to userBean.userId,
            "applyIds" to applyIds,
            "payType" to "2",
            "clientIP" to IPUtils.getIPAddress(this@TripartiteOrderListActivity),
            "name" to "三方订单购买",
            "amount" to ShopCart.getInstance().price.toString()
       )
        HLog.d("请求第三方支付参数：" + GsonTools.toJson(hashMap))
        // The payload goes out as a JSON body rather than through the Requests wrapper used by the
        // list calls.
        OkGo.post<String>(Urls.tripartiteAlipay())
                .upJson(GsonTools.toJson(hashMap))
                .execute(object : MyHttp.MyStringCallback(this@TripartiteOrderListActivity) {
                    override fun onSuccess(response: Response<String>) {
                        try {
                            val resp = JSONObject(response.body())
                            if (resp.optInt("code") == 0) {
                                if (resp.has("result")) {
                                    val jsonObject = resp.getJSONObject("result") ?: return
                                    // orderNo is stored before the payment URL is launched, so
                                    // onRestart can check this payment when the user comes back.
                                    orderNo = jsonObject.getString("orderNo")
                                    val uri = Uri.parse(jsonObject.getString("url"))
                                    // ACTION_VIEW hands the URL to whichever app handles it.
                                    // Leaving to that app stops this activity, and returning to it
                                    // triggers onRestart.
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    //注意此处的flag为FLAG_ACTIVITY_NEW_TASK
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    intent.data = uri
                                    startActivity(intent)
                                }

                            } else {
                                val str = resp.optString("errMsg")
                                toast("购买失败：$str")
                            }
                        } catch (e: Exception) {
                            toast("购买失败")
                            HLog.e("购买失败：" + e.message)
                        }

                    }
                })
    }

    /** 查询支付结果  */
    private fun queryPaymentStatus() {
        // Without a pending order number there is nothing to check.
        if (orderNo == null || orderNo!!.isEmpty()) return
        val hashMap = mutableMapOf<String, String>(
            "orderNo" to orderNo!!
        )
        OkGo.post<String>(Urls.tripartiteAlipayCheck())
                .upJson(GsonTools.toJson(hashMap))
            .execute(object : MyHttp.MyStringCallback(this@TripartiteOrderListActivity) {
                override fun onSuccess(response: Response<String>) {
                    // Any reply clears orderNo, so a later restart does not check the same order
                    // again. A failed request keeps it for the next restart.
                    orderNo = null
                    val result = response.body()
                    // The whole response body must equal "success=Y"; any other body counts as a
                    // failed purchase.
                    if ("success=Y" == result) {
                        toast("购买成功")
                        // Clearing the cart and reloading drops the paid orders' ticks from the
                        // list.
                        ShopCart.getInstance().clearData()
                        onRefresh()
                    } else {
                        toast("购买失败")
                    }
                }
            })
    }

    /**
     * Passes the row's applyId and its tick state as "isLock"; isMine is always false from this
     * list.
     */
    private fun toOrderDetail(pos:Int) {
        val orderVo = mAdapter.getItem(pos) as TripartiteOrderVo
        val bundle = Bundle().apply {
            putString("applyId" , orderVo.applyId)
            putBoolean("isLock", orderVo.itemChecked)
            putBoolean("isMine" , false)
        }
        val intent = Intent(context, TripartiteOrderDetailActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        toOrderDetail(position)
    }

    /**
     * Child clicks are the tick box, which toggles the row in the cart, and the detail button,
     * which opens the same detail page as a row tap.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
       val orderVo = adapter?.getItem(position) as TripartiteOrderVo
        when (view?.id) {
            R.id.ivCheckBox ->{
                //点击选择
                orderVo.itemChecked = !orderVo.itemChecked
                mAdapter.setData(position,orderVo)
                ShopCart.getInstance().updateOrder(orderVo)
            }
            R.id.btn_detail ->{
                toOrderDetail(position)
            }
        }
    }
}
