/*
 * Runs a recharge purchase screen. onCreate fires three separate requests: one decides which
 * payment radio buttons are visible, one loads recharge packages split into two grids, and one
 * caches push conditions. The user picks one package from either grid, ticks the agreement toggle,
 * and for marking-2 packages picks push-condition ids in a PushConditionsDialog. sendPay then
 * dispatches on the checked radio button: one path runs the Alipay SDK PayTask on a worker thread
 * and reports through mHandler, the other two open a returned URL. The click handlers and sendPay
 * share setId, selectedRecharge, selectedItemId and choicePushCs.
 */
package com.jc.htqd.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.pay.adapter.RechargeTypeAdapter;
import com.jc.htqd.pay.dialog.PushConditionsDialog;
import com.jc.htqd.pay.vo.PayBeforeInitVO;
import com.jc.htqd.pay.vo.PushConditionVO;
import com.jc.htqd.pay.vo.RechargeVO;
import com.jc.htqd.utils.GsonTools;
import com.jc.htqd.utils.HLog;
import com.jc.htqd.utils.IPUtils;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the submit view, for item taps in both package grids (onItemClick) and
 * for the HSelector multi-choice result (onMultiSelectorChanged).
 */
public class PayBeforeActivity extends BaseActivity implements View.OnClickListener
        , BaseQuickAdapter.OnItemClickListener, HSelector.MultiSelectorListener {
    /**
     * recy shows packages with marking 1 and recy2 shows those with marking 2; both grids share
     * onItemClick.
     */
    private RecyclerView recy, recy2;
    private TextView smartMsg;
    private TextView tvMoney;
    /**
     * show_ali_wx sets which of these are visible, and sendPay reads their checked state in the
     * order rbtWecaht, rbtAlipay, rbtAlipayThird.
     */
    private RadioButton rbtWecaht, rbtAlipay, rbtAlipayThird;
    private IWXAPI api;

    private List<RechargeVO> recharges;
    /**
     * Holds the package currently chosen in either grid; onItemClick compares it by reference, and
     * sendPay rejects submission while it is null.
     */
    RechargeVO selectedRecharge;
    private RechargeTypeAdapter mAdapter, mAdapter2;
    /**
     * Filled by getPushConditions; getPushCResp and showPushConditionsDialog map between condition
     * texts and item ids through it.
     */
    private final List<PushConditionVO> conditions = new ArrayList<>();
    /**
     * Texts chosen in HSelector; when non-empty they take precedence over selectedItemId in
     * getPushCResp.
     */
    private final List<String> choicePushCs = new ArrayList<>();
    /**
     * Ids from PushConditionsDialog; each dialog result is appended, and every grid tap clears the
     * list.
     */
    private final List<Integer> selectedItemId = new ArrayList<>();
    /**
     * Positions string reported by HSelector, passed back through setMultiData so reopening the
     * selector preselects the last choice.
     */
    private String choicePushConditions = "";
    /**
     * rechargeId of the selected package, "1" until the package list loads; the s == 1 and s == 3
     * paths parse it with Integer.valueOf, so it must be a decimal integer string there.
     */
    private String setId = "1";


    private ImageView tv_check;
    private TextView noticeText;
    /**
     * Set by show_ali_wx for methods 1 and 2 and passed to Urls.thirdWXPay on the s == 3 path; if
     * the response lists both methods, the one processed last decides.
     */
    private boolean isHuifuPaymentMethod = false;

    @Override
    public void back(View view) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_before);
        noticeText = findViewById(R.id.pay_before_top_notice);
        recy = findViewById(R.id.recy);
        recy2 = findViewById(R.id.recy_2);
        smartMsg = findViewById(R.id.smart_msg);
        tvMoney = findViewById(R.id.tv_money);
        rbtWecaht = findViewById(R.id.rbt_pay_wechat);
        rbtAlipay = findViewById(R.id.rbt_pay_alipay);
        rbtAlipayThird = findViewById(R.id.rbt_pay_alipay_third);
        TextView tvSub = findViewById(R.id.tv_sub);

        tvSub.setOnClickListener(this);

        // The three requests run independently and may finish in any order; initRechargeType
        // creates both adapters in the same call that posts its request, and its success callback
        // relies on them.
        show_ali_wx();
        initPayRule();
        initRechargeType();
        getPushConditions();
    }

    private void initPayRule() {
        tv_check = findViewById(R.id.tv_check);
        // The tag holds the agreement state as a Boolean; it starts false, so sendPay refuses to
        // pay until the user taps once.
        tv_check.setTag(false);
        // Each tap swaps the icon according to the old state and then flips the tag, so the image
        // and the tag stay in step.
        tv_check.setOnClickListener(v -> {
            boolean checked = (boolean) v.getTag();
            if (checked) {
                tv_check.setImageResource(R.drawable.login_uncheck_r);
            } else {
                tv_check.setImageResource(R.drawable.login_check_r);
            }
            v.setTag(!(boolean) v.getTag());
        });
        TextView tvRule = findViewById(R.id.tv_rule);
        tvRule.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("TITLE", "充值协议");
            String rechargeProtocolURL = Urls.pageRoot + "rechargeProtocol.jsp";
            intent.putExtra("serviceUrl", rechargeProtocolURL);
            startActivity(intent);
        });

        // The setting view reuses the rule link's listener, so both open the same agreement page.
        findViewById(R.id.setting).setOnClickListener(v -> {
            tvRule.performClick();
        });
    }

    private void initRechargeType() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("userId", getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests(1092, params), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String data = response.body();
                    JSONObject jsonObject = new JSONObject(data);
                    // When the body has no "result" key, the whole body is parsed instead, so an
                    // unwrapped object response also works.
                    String result = jsonObject.optString("result", response.body());
                    PayBeforeInitVO payBeforeInitVO = GsonTools.fromJson(result, PayBeforeInitVO.class);
                    // A null parse result returns before anything is set, leaving the notice
                    // unchanged and both grids empty.
                    if (payBeforeInitVO == null) return;
                    noticeText.setText(payBeforeInitVO.getNotice());
                    recharges = payBeforeInitVO.getRecharList();
                    if (recharges == null || recharges.isEmpty()) {
                        return;
                    }
                    List<RechargeVO> rechargeVOS = new ArrayList<>();
                    List<RechargeVO> rechargeVOS2 = new ArrayList<>();

                    // Marking 1 goes to the first grid and marking 2 to the second; packages with
                    // any other marking are not shown.
                    for (RechargeVO recharge : recharges) {
                        if (recharge.getMarking() == 1) {
                            rechargeVOS.add(recharge);
                        } else if (recharge.getMarking() == 2) {
                            rechargeVOS2.add(recharge);
                        }
                    }
                    // 默认选中第一个列表的首项，没有时选中第二个列表的首项
                    if (!rechargeVOS.isEmpty()) {
                        // Besides storing the selection, setItemChoice marks it for the adapter's
                        // highlight and the header mirrors it; an amount of 30 shows as "¥30".
                        selectedRecharge = rechargeVOS.get(0);
                        rechargeVOS.get(0).setItemChoice(true);
                        setId = rechargeVOS.get(0).getRechargeId();
                        tvMoney.setText(String.format("¥%s", rechargeVOS.get(0).getAmount()));
                        smartMsg.setText(rechargeVOS.get(0).getDesc());
                    } else if (!rechargeVOS2.isEmpty()) {
                        selectedRecharge = rechargeVOS2.get(0);
                        rechargeVOS2.get(0).setItemChoice(true);
                        setId = rechargeVOS2.get(0).getRechargeId();
                        tvMoney.setText(String.format("¥%s", rechargeVOS2.get(0).getAmount()));
                        smartMsg.setText(rechargeVOS2.get(0).getDesc());
                    }
                    // Data is handed to the adapters after the default choice is flagged, so the
                    // first render already shows it selected.
                    mAdapter.setNewData(rechargeVOS);
                    mAdapter2.setNewData(rechargeVOS2);
                } catch (Exception e) {
                    // Any parse or cast failure only shows a toast; fields keep their earlier
                    // values, including the default setId.
                    Toast.makeText(PayBeforeActivity.this, "服务器开小差了", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        // Two-column grids with nested scrolling off, so both lists scroll with the page instead
        // of on their own.
        mAdapter = new RechargeTypeAdapter();
        mAdapter.bindToRecyclerView(recy);
        mAdapter.setOnItemClickListener(this);
        recy.setHasFixedSize(true);
        recy.setNestedScrollingEnabled(false);
        recy.setLayoutManager(new GridLayoutManager(this, 2));

        mAdapter2 = new RechargeTypeAdapter();
        mAdapter2.bindToRecyclerView(recy2);
        mAdapter2.setOnItemClickListener(this);
        recy2.setHasFixedSize(true);
        recy2.setNestedScrollingEnabled(false);
        recy2.setLayoutManager(new GridLayoutManager(this, 2));
    }

    private void show_ali_wx() {
        MyHttp.post(new Requests(1088), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String data = response.body();
                    JSONObject jsonObject = new JSONObject(data);
                    // getJSONArray throws when "result" is missing or not an array; the catch
                    // shows a toast, and every radio button keeps its layout visibility.
                    JSONArray array = jsonObject.getJSONArray("result");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String payName = obj.optString("payName", "");
                        // An entry without a status counts as enabled, because the default is 1.
                        int status = obj.optInt("status", 1);
                        if (status == 1) {
                            switch (payName) {
                                case "支付宝":
                                    // Method defaults to 0, the first channel; methods 1 and 2
                                    // both reveal rbtAlipayThird and differ only in
                                    // isHuifuPaymentMethod, and other values show nothing.
                                    int method = obj.optInt("method", 0);
                                    switch (method) {
                                        case 0: // 支付宝第一通道
                                            rbtAlipay.setVisibility(View.VISIBLE);
                                            break;
                                        case 1: // 支付宝第二通道
                                            isHuifuPaymentMethod = false;
                                            rbtAlipayThird.setVisibility(View.VISIBLE);
                                            break;
                                        case 2: // 支付宝第三通道
                                            isHuifuPaymentMethod = true;
                                            rbtAlipayThird.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                    break;
                                // payName must match exactly; entries with any other name are
                                // skipped.
                                case "微信":
                                    rbtWecaht.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    toast("服务器开小差了");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the submit view registers this listener, so this is the single path into
            // sendPay from a click.
            case R.id.tv_sub:
                sendPay();
                break;
        }
    }


    private void getPushConditions() {
        // Returns early once conditions are cached, so a second call does not append duplicates.
        if (!conditions.isEmpty()) return;
        MyHttp.get(Urls.getAllPushInfo(), new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // An empty or missing list toasts an error and leaves conditions empty, so the
                    // HSelector has nothing to offer and onMultiSelectorChanged ignores results.
                    List<PushConditionVO> conditionVOS = GsonTools.fromJson(
                            jsonObject.optString("result", ""), new TypeToken<List<PushConditionVO>>() {
                            }.getType());
                    if (conditionVOS == null || conditionVOS.isEmpty()) {
                        toast("订单推送条件获取失败");
                        return;
                    }
                    conditions.addAll(conditionVOS);
                } catch (Exception e) {
                    Toast.makeText(PayBeforeActivity.this, "订单推送条件获取失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks run in a fixed order (package, agreement, push conditions for marking 2, payment
     * method); each failure toasts or opens a dialog and returns before any request.
     * onMultiSelectorChanged also calls this to resubmit.
     */
    private void sendPay() {
        // 判断是否选择充值项目
        if (selectedRecharge == null) {
            toast("请选择充值类型");
            return;
        }
        // 判断是否勾选协议
        if (!(boolean) tv_check.getTag()) {
            toast("请阅读并同意条款");
            return;
        }
        // 判断是否选择推送条件
        if (selectedRecharge.getMarking() == 2 && selectedItemId.isEmpty()) {
            // The dialog only records ids and this call returns at once, so the user must tap
            // submit again to pay.
            new PushConditionsDialog(this, (items) -> {
                selectedItemId.addAll(items);
            }).show();
            return;
        }


        // s encodes the channel as 1, 2 or 3; if more than one button were checked, the earlier
        // test in this chain wins.
        int s = 0;
        if (rbtWecaht.isChecked()) {
            s = 1; // 微信支付
        } else if (rbtAlipay.isChecked()) {
            s = 2; // 支付宝支付-通道1
        } else if (rbtAlipayThird.isChecked()) {
            s = 3; // 支付宝支付-通道2
        }

        if (s == 0) {
            toast("请选择支付方式");
            return;
        }
        // Posts request code 1000 to Urls.pay with setId as a string and ids under "items"; a
        // non-empty errMsg aborts with a toast, and a missing errMsg key makes getString throw
        // into the catch.
        if (s == 2) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", getMyApp().getUserBean().getUserId());
            params.put("payType", 2);
            params.put("serviceType", "0");
            params.put("clientIp", IPUtils.getIPAddress(this));
            params.put("setId", setId);
            params.put("items", getPushCResp());
            MyHttp.post(Urls.pay(),
                    new Requests(1000, params),
                    new MyHttp.MyStringCallback(this) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                String errMsg = jsonObject.getString("errMsg");
                                if (!TextUtils.isEmpty(errMsg)) {
                                    toast(errMsg);
                                    return;
                                }
                                // orderInfo is stored in a field before the thread starts, because
                                // payRunnable reads it from the worker thread.
                                orderInfo = jsonObject.getString("result");
                                // payV2 blocks until the payment flow ends, so it runs off the
                                // main thread, and its result returns through mHandler.
                                new Thread(payRunnable).start();
                            } catch (Exception e) {
                                toast("支付失败");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }

        // Sends raw JSON to Urls.thirdWXPay(isHuifuPaymentMethod); the keys are clientIP, a
        // numeric setId and itemId, not the names used on the s == 2 path.
        if (s == 3) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", getMyApp().getUserBean().getUserId());
            params.put("payType", 2);
            params.put("clientIP", IPUtils.getIPAddress(this));
            params.put("setId", Integer.valueOf(setId));
            params.put("orderName", "会员充值");
            params.put("itemId", getPushCResp());
            HLog.d("请求第三方支付参数：" + GsonTools.toJson(params));
            OkGo.<String>post(Urls.thirdWXPay(isHuifuPaymentMethod))
                    .upJson(GsonTools.toJson(params))
                    .execute(new MyHttp.MyStringCallback(this) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                String body = response.body();
                                JSONObject jsonObject = new JSONObject(body);
                                // optInt returns 0 when "code" is absent, so a response without a
                                // code counts as success.
                                int code = jsonObject.optInt("code");
                                String errMsg = jsonObject.optString("message");

                                if (code == 0) {
                                    // This is a substring test on the serialized object, not a key
                                    // lookup; if it passes with no result key, getString throws
                                    // and the catch toasts.
                                    if (jsonObject.toString().contains("result")) {
                                        String x_url = jsonObject.getString("result");

                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        Uri url = Uri.parse(x_url);
                                        // The URL opens in whatever app handles ACTION_VIEW for
                                        // it, not inside this app.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setData(url);
                                        startActivity(intent);
                                    }
                                } else {
                                    //对话框显示后台返回的信息
                                    AlertDialog.Builder builder = new AlertDialog.Builder(PayBeforeActivity.this);
                                    // optString gives an empty string when "message" is absent, so
                                    // the dialog may show no text.
                                    builder.setMessage(errMsg);
                                    builder.setNegativeButton("关闭", (dialog, which) -> {
                                    });
                                    builder.show();
                                }
                            } catch (Exception e) {
                                toast("支付失败");
                                e.printStackTrace();
                            }
                        }
                    });
        }

        // Same body as the s == 3 path but with payType 1 and thirdWXPay(false) always; the
        // returned URL opens inside ThirdH5PayActivity through the "x_url" extra.
        if (s == 1) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", getMyApp().getUserBean().getUserId());
            params.put("clientIP", IPUtils.getIPAddress(this));
            params.put("setId", Integer.valueOf(setId));
            params.put("orderName", "会员充值");
            params.put("itemId", getPushCResp());
            params.put("payType", 1);
            HLog.d("请求第三方微信支付参数：" + GsonTools.toJson(params));
            OkGo.<String>post(Urls.thirdWXPay(false))
                    .upJson(GsonTools.toJson(params))
                    .execute(new MyHttp.MyStringCallback(this) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                String body = response.body();
                                HLog.d("第三微信支付请求：" + body);
                                // The inner catch handles JSON parse errors and the outer one
                                // anything else; both show the same toast.
                                try {
                                    JSONObject json = new JSONObject(body);
                                    int code = json.optInt("code");
                                    String message = json.optString("message");

                                    if (code == 0) {
                                        // A missing "result" passes an empty string to
                                        // ThirdH5PayActivity and does not stop it from starting.
                                        String h5Url = json.optString("result", "");
                                        Intent intent = new Intent(context, ThirdH5PayActivity.class);
                                        intent.putExtra("TITLE", "支付");
                                        intent.putExtra("x_url", h5Url);
                                        startActivity(intent);
                                    } else {
                                        //对话框显示后台返回的信息
                                        AlertDialog.Builder builder = new AlertDialog.Builder(PayBeforeActivity.this);
                                        builder.setMessage(message);
                                        builder.setNegativeButton("关闭", (dialogInterface, i) -> dialogInterface.dismiss());
                                        builder.show();
                                    }
                                } catch (JSONException e) {
                                    toast("支付失败");
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                toast("支付失败");
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }


    /**
     * Written to Message.what by payRunnable; handleMessage does not check it.
     */
    private static final int SDK_PAY_FLAG = 1;
    private String orderInfo;

    /**
     * Bound to the main looper so the result toasts run on the UI thread; onDestroy nulls it so a
     * late worker result is dropped.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // Only the status string "9000" counts as success; any other value, null included,
            // shows the failure toast.
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(PayBeforeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PayBeforeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Runs on a new Thread started by sendPay, never on the main thread, because payV2 blocks.
     */
    private final Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask(PayBeforeActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.i("msp", result.toString());

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // 页面已销毁时不再回传结果
            Handler handler = mHandler;
            // mHandler is read once into a local, so the null check and the send use the same
            // reference even if onDestroy clears the field between them.
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(payRunnable);
            // Drops result messages still queued, and nulling the field makes a worker that
            // finishes later skip sendMessage.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ids are cleared before the same-item check, so tapping the already selected package also
        // discards the chosen push conditions, and sendPay asks for them again.
        selectedItemId.clear();
        RechargeVO recharge = (RechargeVO) adapter.getItem(position);
        if (recharge == null) return;
        // Reference comparison: a second tap on the selected item changes nothing else.
        if (selectedRecharge == recharge) {
            return;
        }
        selectedRecharge = recharge;
        ((RechargeTypeAdapter) adapter).resetItems(position);
        if (recharge.getMarking() == 1) {
            mAdapter2.clearSelected();
        } else if (recharge.getMarking() == 2) {
            mAdapter.clearSelected();
        }
        setId = recharge.getRechargeId();
        smartMsg.setText(recharge.getDesc());
        tvMoney.setText(String.format("¥%s", recharge.getAmount()));
        // Picking a marking-2 package opens the condition dialog at once; its ids are appended to
        // the list cleared above.
        if (recharge.getMarking() == 2) {
            new PushConditionsDialog(this, (items) -> {
                selectedItemId.addAll(items);
            }).show();
        }
    }

    /**
     * Lists condition texts in conditions order, requires at least two picks, preselects the
     * previous positions, and returns the choice through onMultiSelectorChanged.
     */
    private void showPushConditionsDialog() {
        String[] array = new String[conditions.size()];
        for (int i = 0; i < conditions.size(); i++) {
            array[i] = conditions.get(i).getText();
        }
        HSelector dialog = new HSelector(this);
        dialog.setTag("");
        dialog.setTitle("推送条件设置");
        dialog.setMinSelectLength(2);
        dialog.setMinLimitHint("至少选择2项");
        dialog.setMultiSelectorListener(this);
        dialog.setData(array);
        dialog.setMultiData(choicePushConditions);
        dialog.showMultiOption();
    }

    private List<Integer> getPushCResp() {
        // With nothing chosen in the selector this returns the ids chosen in PushConditionsDialog
        // (empty when none). Ids come out in the order of
        // conditions, not the order chosen. If two conditions share the same text, both ids are
        // added. For example, choosing one text that matches two conditions yields two ids.
        List<Integer> items = new ArrayList<>();
        // Returns the selectedItemId list itself, not a copy, so the request body holds the same
        // list object.
        if (choicePushCs.isEmpty()) return selectedItemId;
        for (PushConditionVO condition : conditions) {
            for (String choicePushC : choicePushCs) {
                if (condition.getText().equals(choicePushC)) {
                    items.add(condition.getItemId());
                }
            }
        }
        return items;
    }

    @Override
    public void onMultiSelectorChanged(String tag, DialogInterface dialogInterface, ArrayList<String> array, String selectedPositions) {
        // 点击了推送条件后调用
        if (conditions.isEmpty()) return;
        // An empty or null selection is ignored, so the earlier choice and positions stay in
        // effect.
        if (array == null || array.isEmpty()) {
            return;
        }
        // Positions are kept so the next showPushConditionsDialog preselects them; the texts
        // replace the previous choice entirely.
        choicePushConditions = selectedPositions;
        choicePushCs.clear();
        choicePushCs.addAll(array);
        // Resubmits right away, and sendPay repeats every check in order before any request goes
        // out.
        sendPay();
    }
}
