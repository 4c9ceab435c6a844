/*
 * Shows the details of one loan application, picked by the applyId extra, and lets the user
 * favourite it, buy it, apply a coupon or ask for a substitution. onCreate reads the extras, binds
 * the views, starts getData and builds three dialogs. getData stores the server result in data,
 * and setData renders it and builds the two payment helpers. A purchase goes from the button to
 * judgeLevel (membership level), then vip(View) (approval state and price dialog), then the
 * dialog's affirm type 2, then vip(), which posts the grab and opens PaySuccActivity. data,
 * couponBean and the helpers are shared state: most handlers read data, so they depend on getData
 * having finished first.
 */
package com.jc.htqd.loan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.base.MyApp;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.center.CouponListActivity;
import com.jc.htqd.center.PerfectActivity;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.helper.CouponDialogHelper;
import com.jc.htqd.helper.DetailsQureyHelper;
import com.jc.htqd.helper.DetailsUiHelper;
import com.jc.htqd.helper.PayDuoTouJieDaiHelper;
import com.jc.htqd.newadd.OrderTypeActivity;
import com.jc.htqd.pay.DiffBeforeActivity;
import com.jc.htqd.pay.PayBeforeActivity;
import com.jc.htqd.utils.HLog;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import net.qiujuer.genius.blur.StackBlur;

import org.json.JSONObject;

public class DetailsActivity extends BaseActivity {

    private ImageView pull;

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Any non-null value turns off the coupon variant of the price dialog in vip(View). The exact
     * value "miaosha" also hides the zhihuan view.
     */
    String miaosha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Missing int extras default to -1. A levelStatus of -2 makes vip(View) show dialog type
        // 12 instead of the price dialog.
        applyId = getIntent().getStringExtra("applyId");
        miaosha = getIntent().getStringExtra("miaosha");
        levelStatus = getIntent().getIntExtra("levelStatus", -1);
        orderType = getIntent().getIntExtra("orderType", -1);

        if (miaosha != null && miaosha.equals("miaosha")) {
            findViewById(R.id.zhihuan).setVisibility(View.GONE);
        }
        // initView must run before getData, because setData and boon write into the views bound
        // there once the response arrives.
        initView();
        getData();
        // The main dialog. Every flow in this activity shows it with a type code, and affirm
        // routes that code to the next step.
        detailsDialog = new DetailsDialog(getDecorView(), new DetailsDialog.AllListener() {
            @Override
            public void affirm(int type) {

                // 0 and 17 open PayBeforeActivity, 1 opens PerfectActivity, 2 runs the grab
                // request vip(), 4 runs the substitution request, 12 opens DiffBeforeActivity and
                // 14 pays through the helper. Any other type does nothing.
                switch (type) {
                    case 0:
                        startActivity(new Intent(getBaseContext(), PayBeforeActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getBaseContext(), PerfectActivity.class));
                        break;
                    case 2:
                        vip();
                        break;
                    case 4:
                        displace();
                        break;
                    case 12:
                        startActivity(new Intent(DetailsActivity.this, DiffBeforeActivity.class));
                        break;
                    case 14:
                        // The helper is only built after getData succeeds, so a confirm before
                        // that is ignored.
                        if (payDuoTouJieDaiHelper != null) {
                            payDuoTouJieDaiHelper.pay();
                        }
                        break;
                    case 17://去开通会员支付页面
                        startActivity(new Intent(DetailsActivity.this, PayBeforeActivity.class));
                        break;
                }

            }

            @Override
            public void cancle() {
                // Cancelling drops the chosen coupon, so the next map from getRequesMap carries a
                // null vouchersId.
                couponBean = null;
            }
        });
        // setData shows this dialog with type 11 when data.iHave is 1. Cancelling it closes the
        // page, and affirm does nothing.
        detailsDialog_11 = new DetailsDialog(getDecorView(), new DetailsDialog.AllListener() {
            @Override
            public void cancle() {
                finish();
            }

            @Override
            public void affirm(int type) {

            }
        });

        // Cancel opens OrderTypeActivity with type "2" and closes this page. Affirm only closes
        // this page.
        detailsDialog_16 = new DetailsDialog(getDecorView(), new DetailsDialog.AllListener() {
            @Override
            public void cancle() {
                Intent intent = new Intent(DetailsActivity.this, OrderTypeActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                finish();
            }

            @Override
            public void affirm(int type) {
                finish();
            }
        });
    }

    private void initView() {
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        zone = findViewById(R.id.zone);
        age = findViewById(R.id.age);
        salary = findViewById(R.id.salary);
        dk_data = findViewById(R.id.dk_data);
        iv_save = findViewById(R.id.iv_save);
        amount = findViewById(R.id.amount);
        amount_ = findViewById(R.id.amount_);
        deadline = findViewById(R.id.deadline);
        price = findViewById(R.id.price);
        qiangdan = findViewById(R.id.qiangdan);
        sourceTypeName = findViewById(R.id.sourceTypeName);
        tdRules = findViewById(R.id.tuidan_rules);

        tv0 = findViewById(R.id.tv0);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);
        tv7 = findViewById(R.id.tv7);
        tv8 = findViewById(R.id.tv8);
        tv8_ = findViewById(R.id.tv8_);
        tv9 = findViewById(R.id.tv9);
        tv10 = findViewById(R.id.tv10);
        tv11 = findViewById(R.id.tv11);
        tv_age = findViewById(R.id.tv_age);
        pull = findViewById(R.id.pull);



        // These rows are forced visible whatever the layout's default is.
        tv5.setVisibility(View.VISIBLE);
        tv6.setVisibility(View.VISIBLE);
        tv7.setVisibility(View.VISIBLE);
        tv8.setVisibility(View.VISIBLE);
        tv11.setVisibility(View.VISIBLE);


        qiangdanbtn = findViewById(R.id.qiangdan_btn);
        // The purchase chain always starts with the membership-level check, not with the grab
        // itself.
        qiangdanbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judgeLevel(v);

            }
        });
        tdRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailsActivity.this, WebActivity.class);
                intent.putExtra("TITLE", "退单规则");
                intent.putExtra("serviceUrl", Urls.backOrderRule());
                startActivity(intent);
            }
        });
        // Clicks are ignored until data is loaded. setData rebinds the same toggle after every
        // render.
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    if (data.getIsFravorite() == 0) {
                        save(Urls.APP_FAVORITE_CLIENT);
                    } else {
                        save(Urls.APP_REMOVE_FAVORITE);
                    }
                }
            }
        });
    }

    /**
     * Guards save() against overlapping favourite requests. It is set back to true on any code or
     * in onError.
     */
    boolean tag = true;

    /**
     * Posts func (add or remove favourite) with the map from getRequesMap. On code 0 it flips
     * data.isFravorite and re-renders through setData. Any other code leaves the state as it was
     * and only reopens the guard.
     */
    public void save(final String func) {
        // A second tap while a request is in flight returns at once, so add and remove calls
        // cannot overlap.
        if (!tag) return;
        {
            tag = false;
            MyHttp.post(new Requests(func, getRequesMap()), new MyHttp.MyStringCallback(this) {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response.body());
                        final int code = jsonObject.getInt("code");
                        // setData touches views, so the state change and the re-render are posted
                        // to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (code == 0) {
                                    if (func.equals(Urls.APP_FAVORITE_CLIENT)) {
                                        data.setIsFravorite(1);
                                        toast("收藏成功");
                                    } else {
                                        data.setIsFravorite(0);
                                        toast("取消收藏成功");
                                    }
                                    setData();
                                }
                                tag = true;
                            }
                        });
                    } catch (Exception e) {
                        // A body that fails to parse is handled like a network error: the guard
                        // reopens and the flag is put back to its value before the request.
                        onError(response);
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    tag = true;
                    // For example, a failed add leaves isFravorite at 0, and a failed remove
                    // leaves it at 1.
                    if (func.equals(Urls.APP_FAVORITE_CLIENT)) {
                        data.setIsFravorite(0);
                        toast("收藏失败");
                    } else {
                        data.setIsFravorite(1);
                        toast("取消收藏失败");
                    }

                }
            });
        }
    }

    int levelStatus;

    /**
     * Asks for the user's balance and level. An empty level or "0" shows type 17, which leads to
     * the membership pay page. Any other level moves on to vip(v). A missing code counts as 1, so
     * nothing happens; parse errors are only logged.
     */
    private void judgeLevel(final View v) {
        Map map = new HashMap();
        map.put("userId", ((MyApp) getApplication()).getUserBean().getUserId());
        MyHttp.post(new Requests(Urls.APP_GET_BALANCEANDLEVEL_INFO, map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.optInt("code", 1);
                    if (code == 0) {
                        String messages = jsonObject.optString("result", "");
                        // result is read as a string and parsed a second time. This works whether
                        // the server sends an object or an encoded JSON string.
                        String level = new JSONObject(messages).optString("level", "");
                        if (TextUtils.isEmpty(level) || level.equals("0")) {
                            detailsDialog.show(17);
                        } else {
                            vip(v);
                        }
                    }
                } catch (Exception e) {
                    HLog.d("ERROR:" + e.getMessage());
                }
            }
        });
    }


    /**
     * The coupon picked in CouponListActivity. It is set in onActivityResult, cleared by the
     * dialog's cancel, and sent as vouchersId by getRequesMap.
     */
    CouponDialogHelper.CouponBean couponBean;
    int orderType;

    /**
     * Checks the user's approval state first. isCheck 0 asks the user to complete their profile
     * (type 1), 1 means under review, 3 means rejected, and any other value opens the price step.
     */
    public void vip(final View view) {
        Map map = new HashMap();
        map.put("userId", ((MyApp) getApplication()).getUserBean().getUserId());

        MyHttp.post(new Requests(Urls.APP_GET_USER_APPROVE_INFO, map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject json = jsonObject.getJSONObject("result");
                        int isCheck = json.getInt("isCheck");
                        if (isCheck == 0) {
                            detailsDialog.show(1);
                        } else if (isCheck == 1) {
                            toast("您的认证信息正在审核中...不能执行此操作");
                        } else if (isCheck == 3) {
                            toast("您的认证信息未通过...不能执行此操作");
                        } else {
                            // The branch order decides which dialog wins: levelStatus -2 first,
                            // then an available coupon (outside miaosha), then a discount, then
                            // the plain price.
                            if (levelStatus == -2) {
                                detailsDialog.show(12);
                            } else {
                                // Only this variant gets the coupon click handler. The other two
                                // show the discounted price or thisPrice against price, without
                                // coupon selection.
                                if (data.getHaveVouchers() == 1&&miaosha==null) {//有可用优惠券
                                    detailsDialog.show2(data.getThisPrice(), data.getPrice(), click, detailsQureyHelper, payDuoTouJieDaiHelper);
                                } else if (data.getDiscount() == 1) {//有折扣
                                    detailsDialog.show2(data.getDisPrice(), data.getPrice(), detailsQureyHelper, payDuoTouJieDaiHelper);
                                } else {//优惠券和折扣都没有的情况
                                    detailsDialog.show2(data.getThisPrice(), data.getPrice(), detailsQureyHelper, payDuoTouJieDaiHelper);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
        ;
    }

    /**
     * Keeps the dialog's amount and message views so that onActivityResult can rewrite them after
     * the user picks a coupon in request 1001.
     */
    DetailsDialog.CouponClick click = new DetailsDialog.CouponClick() {
        @Override
        public void couponClick(View view, TextView text, TextView msg) {
            couponTv = text;
            couponMsg = msg;
            //打开优惠券界面  选择优惠券
            Intent intent = new Intent(DetailsActivity.this, CouponListActivity.class);
            intent.putExtra("select", "select");
            startActivityForResult(intent, 1001);
        }
    };

    TextView couponTv;
    TextView couponMsg;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The coupon list answers with resultCode equal to the request code 1001. Any other result
        // leaves the dialog as it is.
        if (requestCode == resultCode && requestCode == 1001) {
            String stringExtra = data.getStringExtra("CouponBean");
            couponBean = new Gson().fromJson(stringExtra, CouponDialogHelper.CouponBean.class);
            //刷新付款界面
            if (couponTv != null && couponBean != null) {
                couponTv.setText(couponBean.getVouchersAmount() + "金币");
                // The charge is thisPrice minus the voucher, floored at 0 when shown. For example,
                // 30 - 10 shows 20, and 30 - 50 shows 0.
                float coupon = this.data.getThisPrice() - couponBean.getVouchersAmount();
                // A thisPrice that differs from the list price marks a discounted order, so "(折扣)"
                // is appended.
                if (this.data.getThisPrice() == this.data.getPrice()) {
                    couponMsg.setText("查看此订单将扣除" + (coupon < 0 ? 0 : coupon) + "金币");
                } else {
                    couponMsg.setText("查看此订单将扣除" + (coupon < 0 ? 0 : coupon) + "金币(折扣)");
                }
            } else {
                couponTv.setText("有可用");
                if (this.data.getThisPrice() == this.data.getPrice()) {
                    couponMsg.setText("查看此订单将扣除" + this.data.getThisPrice() + "金币");
                } else {
                    couponMsg.setText("查看此订单将扣除" + this.data.getThisPrice() + "金币(折扣)");
                }
            }
            //多头借贷改变价格
            if (detailsQureyHelper != null && payDuoTouJieDaiHelper != null) {//支持多头借贷
                if (detailsQureyHelper.isMultiple && payDuoTouJieDaiHelper.creditSwitchStatus == 2) {
                    // creditOrderPriceShow 0 folds creditPrice into the single total. A value of 1
                    // keeps the total without it and adds creditPrice as a separate note.
                    if (payDuoTouJieDaiHelper.creditOrderPriceShow == 0) {
                        if (couponTv != null && couponBean != null) {
                            couponTv.setText(couponBean.getVouchersAmount() + "金币");
                            // The floor applies after adding the credit fee. For example,
                            // thisPrice 30, voucher 10 and creditPrice 5 show 25; thisPrice 30,
                            // voucher 50 and creditPrice 5 show 0.
                            float coupon = this.data.getThisPrice() - couponBean.getVouchersAmount() + payDuoTouJieDaiHelper.creditPrice;
                            if (this.data.getThisPrice() == this.data.getPrice()) {
                                couponMsg.setText("查看此订单将扣除" + (coupon < 0 ? 0 : coupon) + "金币");
                            } else {
                                couponMsg.setText("查看此订单将扣除" + (coupon < 0 ? 0 : coupon) + "金币(折扣)");
                            }
                        } else {
                            couponTv.setText("有可用");
                            if (this.data.getThisPrice() == this.data.getPrice()) {
                                couponMsg.setText("查看此订单将扣除" + (this.data.getThisPrice() + payDuoTouJieDaiHelper.creditPrice) + "金币");
                            } else {
                                couponMsg.setText("查看此订单将扣除" + (this.data.getThisPrice() + payDuoTouJieDaiHelper.creditPrice) + "金币(折扣)");
                            }
                        }
                    } else if (payDuoTouJieDaiHelper.creditOrderPriceShow == 1) {
                        if (couponTv != null && couponBean != null) {
                            couponTv.setText(couponBean.getVouchersAmount() + "金币");
                            float coupon = this.data.getThisPrice() - couponBean.getVouchersAmount();
                            if (this.data.getThisPrice() == this.data.getPrice()) {
                                couponMsg.setText("查看此订单将扣除" + (coupon < 0 ? 0 : coupon) + "金币(外加" + payDuoTouJieDaiHelper.creditPrice + "淘币多头借贷认证)");
                            } else {
                                couponMsg.setText("查看此订单将扣除" + (coupon < 0 ? 0 : coupon) + "金币(折扣)(外加" + payDuoTouJieDaiHelper.creditPrice + "淘币多头借贷认证)");
                            }
                        } else {
                            couponTv.setText("有可用");
                            if (this.data.getThisPrice() == this.data.getPrice()) {
                                couponMsg.setText("查看此订单将扣除" + this.data.getThisPrice() + "金币(外加" + payDuoTouJieDaiHelper.creditPrice + "淘币多头借贷认证)");
                            } else {
                                couponMsg.setText("查看此订单将扣除" + this.data.getThisPrice() + "金币(折扣)(外加" + payDuoTouJieDaiHelper.creditPrice + "淘币多头借贷认证)");
                            }
                        }
                    }
                }
            }
        }
        // Request 1041 is the success page opened by vip(). Whatever it returns, this page closes.
        // When the result is not 1041 itself, 2002 is set as this page's result first.
        if (requestCode == resultCode && requestCode == 1041) {
            finish();
        } else if (requestCode == 1041) {
            setResult(2002);
            finish();
        }
    }

    /**
     * Posts the grab for this application. Codes 101 and 103 lead to the membership page (type 0).
     * Code 0 counts as success only if the message contains "抢单成功". Code 3 means the customer is
     * gone, and any other code shows the server message.
     */
    public void vip() {
        Map<String, String> requesMap = getRequesMap();
        // repOrder sends data.iHave as a string, so this needs data to be loaded.
        requesMap.put("repOrder", "" + data.iHave);
        MyHttp.post(new Requests(Urls.APP_GRAB_APPLY, requesMap), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    if (code == 101 || code == 103) {
                        detailsDialog.show(0);//去开通会员
                    } else if (code == 0) {//抢单成功
                        String message = jsonObject.getString("message");
                        if (message.contains("抢单成功")) {
                            handlerToast("购买成功，前往客户中心查看");
                            // 2002 is set as this page's result before the success page opens, so
                            // a caller that reads results sees the purchase even if that page
                            // returns something else.
                            setResult(2002);
                            //支付多头借贷
                            if (detailsQureyHelper != null && payDuoTouJieDaiHelper != null) {
                                // The multi-lender fee is charged only after a successful grab,
                                // and only under the same condition that onActivityResult uses to
                                // show it.
                                if (detailsQureyHelper.isMultiple && payDuoTouJieDaiHelper.creditSwitchStatus == 2) {
                                    payDuoTouJieDaiHelper.pay();
                                }
                            }
                            // 购买成功页（含新人券弹窗），它返回时由 onActivityResult 的 1041 关闭本页
                            startActivityForResult(new Intent(DetailsActivity.this, PaySuccActivity.class).putExtra("isShow", true), 1041);
                        }
                    } else if (code == 3) {
                        toast("该客户已走丢...");
                    } else if (code == 104) {
                        toast(jsonObject.getString("message"));
                    } else {
                        toast(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds a fresh map on every call, so a caller such as vip() can add its own keys without
     * touching other requests. vouchersId is always present and holds null when no coupon is
     * chosen.
     */
    public Map<String, String> getRequesMap() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", ((MyApp) getApplication()).getUserBean().getUserId());
        map.put("applyId", applyId);
        if (couponBean != null) {
            map.put("vouchersId", couponBean.getId());
        } else {
            map.put("vouchersId", null);
        }


        return map;
    }

    private DetailsDialog detailsDialog;
    private DetailsDialog detailsDialog_11;
    private DetailsDialog detailsDialog_16;

    /**
     * Loads the application. Each success replaces data and rebuilds both helpers. If result is
     * missing or fails to parse, the exception is only printed and data keeps its previous value.
     */
    public void getData() {
        MyHttp.post(new Requests(Urls.APP_GET_APPLY_INFO, getRequesMap()), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    final JSONObject jsonObject = new JSONObject(response.body());
                    data = new Gson().fromJson(jsonObject.getJSONObject("result").toString(), DetailsUiHelper.DetailsBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // setData runs first, so dialog type 11 for an already-owned order is
                            // shown before the blur and alert steps.
                            setData();
                            if (data != null) {
                                if (data.hide_status == 1) {
                                    // blur a snapshot of the parent view behind the blocking overlay
                                    View view = DetailsActivity.this.findViewById(R.id.blur);
                                    View parent = (View) view.getParent();
                                    parent.setDrawingCacheEnabled(true);
                                    parent.buildDrawingCache();
                                    Bitmap bitmap = Bitmap.createBitmap(parent.getDrawingCache());
                                    parent.setDrawingCacheEnabled(false);
                                    Bitmap newBitmap = StackBlur.blurNatively(bitmap, 20, false);
                                    view.setBackground(new BitmapDrawable(newBitmap));
                                    // The empty listener makes the overlay take every tap, so the
                                    // content under it cannot be clicked.
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                }
                                // alert_status 1 asks the user to complete their profile and 2
                                // offers membership. Any other value shows nothing.
                                if (data.alert_status == 1) {
                                    detailsDialog.show(1);
                                }
                                if (data.alert_status == 2) {
                                    detailsDialog.show(0);
                                }
                            }
                            if (data != null) {
                                // Both helpers get the freshly loaded fees and ids. Until this
                                // line runs they are null, which is why the dialog and result
                                // handlers test them first.
                                payDuoTouJieDaiHelper = new PayDuoTouJieDaiHelper(data.creditSwitchStatus, data.creditOrderPriceShow, data.creditPrice, getMyApp().getUserBean().getUserId(), applyId, detailsDialog, DetailsActivity.this, DetailsActivity.this);
                                detailsQureyHelper = new DetailsQureyHelper(findViewById(R.id.query), data.applyId, payDuoTouJieDaiHelper);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    PayDuoTouJieDaiHelper payDuoTouJieDaiHelper;
    DetailsQureyHelper detailsQureyHelper;

    public void kefu(View view) {
    }

    private TextView name;

    private TextView time;
    private TextView zone;
    private TextView age;
    private TextView salary;
    private TextView dk_data;
    private TextView iv_save;
    private TextView amount;
    private TextView amount_;
    private TextView deadline;
    private TextView price;
    private TextView qiangdan;
    private TextView tv0;
    private TextView sourceTypeName;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private TextView tv8_;
    private TextView tv9;
    private TextView tv10;
    private TextView tv11;
    private String applyId;
    /**
     * null until the first successful getData. setData, vip(), save and onActivityResult
     * dereference it directly.
     */
    private DetailsUiHelper.DetailsBean data;
    private RelativeLayout qiangdanbtn;
    private TextView tv_age;
    private TextView tdRules;

    /**
     * Created on the first setData call and reused on every later render.
     */
    DetailsUiHelper uiHelper;

    /**
     * Runs the same approval check as vip(View). Only an approved user with a data.status of 2
     * gets dialog type 4, whose confirm calls displace().
     */
    public void displace(View view) {
        Map map = new HashMap();
        map.put("userId", ((MyApp) getApplication()).getUserBean().getUserId());
        MyHttp.post(new Requests(Urls.APP_GET_USER_APPROVE_INFO, map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject json = jsonObject.getJSONObject("result");
                        int isCheck = json.getInt("isCheck");
                        if (isCheck == 0) {
                            detailsDialog.show(1);
                        } else if (isCheck == 1) {
                            toast("您的认证信息正在审核中...不能执行此操作");
                        } else if (isCheck == 3) {
                            toast("您的认证信息未通过...不能执行此操作");
                        } else {
                            if (data != null && data.status == 2) {
                                detailsDialog.show(4);
                            } else {
                                toast("sorry,此单已经不能被置换了");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        })
        ;
    }

    public void displace() {
        // The status is checked again here, because data may have been reloaded after the dialog
        // was shown.
        if (data != null && data.status == 2) {
            Map<String, String> requesMap = new HashMap<>();
            requesMap.put("applyId", data.getApplyId());
            // Only applyId is sent. userId and vouchersId from getRequesMap are not included in
            // this request.
            MyHttp.post(new Requests(Urls.APP_SUBSTITUTION_REQUEST, requesMap), new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // Code 0 opens DisplaceActivity for the same application. Any other code,
                        // or a body that fails to parse, only shows a toast.
                        if (jsonObject.getInt("code") == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(getBaseContext(), DisplaceActivity.class);
                                    intent.putExtra("applyId", data.getApplyId());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            handlerToast("sorry,此单已经不能被置换了");
                        }
                    } catch (Exception e) {
                        handlerToast("sorry,程序员开小差了...");
                        e.printStackTrace();
                    }
                }
            });
        } else {
            toast("sorry,此单已经不能被置换了");
        }


    }

    /**
     * Needs data to be non-null. It shows the already-owned dialog, renders every field through
     * uiHelper, and shows the discount block only when discount is 1.
     */
    public void setData() {
        if (data.iHave == 1) {
            if (detailsDialog_11 != null) {
                detailsDialog_11.show(11);
            }
        }
        if (uiHelper == null)
            uiHelper = new DetailsUiHelper();
        uiHelper.setUiHelperData(findViewById(android.R.id.content), data);
        price.setText("" + data.getPrice());
        if (data.getDiscount() == 1) {
            boon(data.getPrice(), data.getDiscountRate(), data.getDisPrice());
        }
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    if (data.getIsFravorite() == 0) {
                        save(Urls.APP_FAVORITE_CLIENT);
                    } else {
                        save(Urls.APP_REMOVE_FAVORITE);
                    }
                }
            }
        });
    }

    /**
     * Shows the original price, the rate and the discounted price. For example, boon(50f, 8f, 40f)
     * shows "原价\n50.0金币", "8.0折" and "40.0金币" on the buy button text.
     */
    public void boon(float olPrice, float sale, float price) {
        RelativeLayout rl = findViewById(R.id.boon_price);
        rl.setVisibility(View.VISIBLE);
        // This relies on the first child of boon_price being a TextView; any other view type makes
        // this cast fail.
        TextView tv = (TextView) rl.getChildAt(0);
        tv.setText("原价\n" + olPrice + "金币");
        findViewById(R.id.boon_tv).setVisibility(View.VISIBLE);
        TextView discountTv = findViewById(R.id.boon_discount);
        discountTv.setVisibility(View.VISIBLE);
        discountTv.setText(sale + "折");
        qiangdan.setText(price + "金币");
    }

}
