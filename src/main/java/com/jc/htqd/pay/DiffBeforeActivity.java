/*
 * Loads upgrade options with getData(), shows them in a two-column grid and keeps the picked one
 * in selectedRecharge, whose amount and description fill tvMoney and smartMsg. sendPay() checks
 * that an option is picked and the agreement is ticked, asks the server for an Alipay order
 * string, then runs payRunnable on a new thread. The payment outcome comes back through mHandler
 * on the main thread as a toast. orderInfo is the state handed from the request callback to the
 * payment thread.
 */
package com.jc.htqd.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.pay.adapter.RechargeTypeAdapter;
import com.jc.htqd.pay.vo.PayBeforeInitVO;
import com.jc.htqd.pay.vo.RechargeVO;
import com.jc.htqd.utils.GsonTools;
import com.jc.htqd.utils.IPUtils;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 补差价：升级到更高等级的会员，只付与当前等级的差价（1092 type 2 给出可升级的套餐及差价），支付宝支付
 */
public class DiffBeforeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    private TextView tvMoney, smartMsg;
    private ImageView tvCheck;
    private RechargeTypeAdapter mAdapter;
    private RechargeVO selectedRecharge;
    /**
     * Set in sendPay()'s callback just before payRunnable starts, and read by it on the worker
     * thread.
     */
    private String orderInfo;

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diff_before);
        tvMoney = findViewById(R.id.tv_money);
        smartMsg = findViewById(R.id.smart_msg);
        ((TextView) findViewById(R.id.title)).setText("补差价");
        tvCheck = findViewById(R.id.tv_check);
        // 协议勾选状态存在 tag 里
        tvCheck.setTag(false);
        tvCheck.setOnClickListener(v -> {
            boolean checked = !(boolean) v.getTag();
            v.setTag(checked);
            tvCheck.setImageResource(checked ? R.drawable.login_check_r : R.drawable.login_uncheck_r);
        });
        findViewById(R.id.tv_rule).setOnClickListener(v -> startActivity(new Intent(this, WebActivity.class)
                .putExtra("TITLE", "充值协议").putExtra("serviceUrl", Urls.pay_xieyi())));
        findViewById(R.id.tv_sub).setOnClickListener(v -> sendPay());

        RecyclerView recy = findViewById(R.id.recy);
        recy.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new RechargeTypeAdapter();
        mAdapter.bindToRecyclerView(recy);
        mAdapter.setOnItemClickListener(this);
        getData();
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        params.put("userId", getUserBean().getUserId());
        MyHttp.post(new Requests(1092, params), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // If the body has no result key, the whole body is parsed instead.
                    PayBeforeInitVO vo = GsonTools.fromJson(jsonObject.optString("result", response.body()), PayBeforeInitVO.class);
                    List<RechargeVO> list = vo == null ? null : vo.getRecharList();
                    // With no options nothing is selected, so sendPay() later stops at its first
                    // check.
                    if (list == null || list.isEmpty()) {
                        smartMsg.setText("当前已是最高等级，无需补差价");
                        return;
                    }
                    // 默认选中第一项
                    list.get(0).setItemChoice(true);
                    // select() fills the amount and description at once, since no click happens
                    // for the default item.
                    select(list.get(0));
                    mAdapter.setNewData(list);
                } catch (Exception e) {
                    toast("服务器开小差了");
                    e.printStackTrace();
                }
            }
        });
    }

    private void select(RechargeVO recharge) {
        selectedRecharge = recharge;
        tvMoney.setText(String.format("¥%s", recharge.getAmount()));
        smartMsg.setText(recharge.getDesc());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RechargeVO recharge = mAdapter.getItem(position);
        // Tapping the item already selected does nothing; otherwise resetItems(position) runs
        // before the selection moves.
        if (recharge == null || recharge == selectedRecharge) return;
        mAdapter.resetItems(position);
        select(recharge);
    }

    private void sendPay() {
        if (selectedRecharge == null) {
            toast("请选择升级的会员等级");
            return;
        }
        if (!(boolean) tvCheck.getTag()) {
            toast("请阅读并同意条款");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserBean().getUserId());
        params.put("payType", 2);
        params.put("serviceType", "0");
        params.put("clientIp", IPUtils.getIPAddress(this));
        params.put("setId", selectedRecharge.getRechargeId());
        // This call goes to the pay_diff address, not the default service URL, with func 1000 and
        // the selected option as setId.
        MyHttp.post(Urls.pay_diff(), new Requests(1000, params), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // getString throws when errMsg is absent, which lands in the catch and shows
                    // 支付失败; a present but empty errMsg lets payment go on.
                    String errMsg = jsonObject.getString("errMsg");
                    if (!TextUtils.isEmpty(errMsg)) {
                        toast(errMsg);
                        return;
                    }
                    orderInfo = jsonObject.getString("result");
                    // PayTask.payV2 blocks until the Alipay flow ends, so it must run off the main
                    // thread.
                    new Thread(payRunnable).start();
                } catch (Exception e) {
                    toast("支付失败");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 支付结果回到主线程；页面销毁后不再回传
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // A null map from payV2 gives a PayResult with no status, which falls to the failure
            // branch.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // Only status 9000 counts as success; every other status shows 支付失败.
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                Toast.makeText(DiffBeforeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DiffBeforeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private final Runnable payRunnable = () -> {
        Map<String, String> result = new PayTask(DiffBeforeActivity.this).payV2(orderInfo, true);
        // Copied to a local first because onDestroy may null the field on the main thread while
        // this runs; once it is null the result is dropped.
        Handler handler = mHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(1, result));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages and nulling the field means a payment that ends after the page
        // closes shows nothing.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}
