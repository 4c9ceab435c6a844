/*
 * Shows one loan application's details and lets the user favorite it, grab or buy it, unlock it,
 * or ask to swap it. onCreate reads applyId, status and flag from the intent, wires the views,
 * starts getData and builds a DetailsDialog. The dialog's callback maps a numeric type to an
 * action: 1 opens PerfectActivity, 0 opens PayBeforeActivity, 2, 10 and 1000 call vip(), 4 calls
 * displace(), and 14 starts the helper payment. getData fills the shared data field, and setData
 * then pushes it into the layout through DetailsUiHelper. save, vip and displace each post applyId
 * to the server and react to the returned code.
 */
package com.jc.htqd.loan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.base.MyApp;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.center.PerfectActivity;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.helper.DetailsQureyHelper;
import com.jc.htqd.helper.DetailsUiHelper;
import com.jc.htqd.helper.PayDuoTouJieDaiHelper;
import com.jc.htqd.pay.PayBeforeActivity;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import net.qiujuer.genius.blur.StackBlur;

import org.json.JSONObject;

/**
 *    Description：   单 详情
 */
public class DetailsOnlyShowActivity extends BaseActivity {

    private TextView name, time, zone, dk_data, age, salary, iv_save, amount,amount_, deadline, tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, unlock,
            price, qiangdan, tdRules;
    private ImageView pull;
    RelativeLayout qiangdanbtn;
    DetailsUiHelper uiHelper;
    TextView sourceTypeName,tv8_;
    /**
     * Created in getData once details arrive and null until then, which is why dialog type 14
     * checks it first.
     */
    PayDuoTouJieDaiHelper payDuoTouJieDaiHelper;
    DetailsQureyHelper detailsQureyHelper;

    /**
     * Parsed from the "result" object in getData and null until that request succeeds, so the
     * click handlers that read it check for null first.
     */
    private DetailsUiHelper.DetailsBean data;
    private String applyId;
    /**
     * Intent extra "status", default 0; only the value 2 turns the grab button into a buy button
     * in onCreate.
     */
    private int status;
    /**
     * Intent extra "flag", default 0, passed on to detailsDialog.show for types 10 and 1000.
     */
    private int flag;
    private DetailsDialog detailsDialog;

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        applyId = getIntent().getStringExtra("applyId");
        status = getIntent().getIntExtra("status", 0);
        flag = getIntent().getIntExtra("flag", 0);
        findViewById(R.id.zhihuan).setVisibility(View.GONE);
        initView();
        // The response is handled in callbacks, so detailsDialog, built just below, is in place
        // before getData's UI code calls show on it.
        getData();
        detailsDialog = new DetailsDialog(getDecorView(), new DetailsDialog.MyDialogCallback() {
            @Override
            public void onClick(int type) {
                switch (type) {
                    case 1:
                        startActivity(new Intent(getBaseContext(), PerfectActivity.class));
                        break;
                    case 2:
                    case 1000:
                        vip();
                        break;
                    case 0:
                        startActivity(new Intent(getBaseContext(), PayBeforeActivity.class));
                        break;
                    case 4:
                        displace();//置换
                        break;
                    case 10:
                        vip();
                        break;
                    case 14:
                        if (payDuoTouJieDaiHelper != null) payDuoTouJieDaiHelper.pay();
                        break;
                }
            }
        });

        tdRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailsOnlyShowActivity.this, WebActivity.class);
                intent.putExtra("TITLE", "退单规则");
                intent.putExtra("serviceUrl", Urls.backOrderRule());
                startActivity(intent);
            }
        });

        // When status is 2, this listener replaces the one set in initView, so the button opens
        // the dialog with type 1000, which the callback routes to vip(). Otherwise the button
        // keeps the initView listener and only its label changes.
        if (status == 2) {
            qiangdan.setText("立即购买");
            qiangdanbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsDialog.show(1000, flag);
                }
            });
        } else {
            qiangdan.setText("已被抢");
        }
    }

    private void initView() {
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        zone = findViewById(R.id.zone);
        dk_data = findViewById(R.id.dk_data);
        age = findViewById(R.id.age);
        salary = findViewById(R.id.salary);
        iv_save = findViewById(R.id.iv_save);
        amount = findViewById(R.id.amount);
        amount_ = findViewById(R.id.amount_);
        deadline = findViewById(R.id.deadline);
        qiangdan = findViewById(R.id.qiangdan);
        tdRules = findViewById(R.id.tuidan_rules);
        sourceTypeName = findViewById(R.id.sourceTypeName);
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
        pull = findViewById(R.id.pull);
        tv5.setVisibility(View.VISIBLE);
        tv6.setVisibility(View.VISIBLE);
        tv7.setVisibility(View.VISIBLE);
        tv8.setVisibility(View.VISIBLE);
        tv11.setVisibility(View.VISIBLE);
        unlock = findViewById(R.id.unlock);
        unlock.setVisibility(View.VISIBLE);

        price = findViewById(R.id.price);
        qiangdanbtn = findViewById(R.id.qiangdan_btn);
        qiangdanbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vip(view);
            }
        });

        // The dialog callback routes type 10 to vip().
        unlock.setOnClickListener(view -> detailsDialog.show(10, flag));
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data != null) {
                    if (data.getIsFravorite() == 0) {
                        //0--未收藏,1--收藏
                        save(Urls.APP_FAVORITE_CLIENT);
                    } else {
                        save(Urls.APP_REMOVE_FAVORITE);
                    }
                }
            }
        });
    }

    /**
     * Cleared when a favorite request starts and set back on both the success and error paths, so
     * a second tap while a request is in flight is ignored.
     */
    boolean tag = true;//防止重复点击

    /**
     * Posts func with userId and applyId. On code 0 it flips data's favorite flag to match func,
     * shows a toast and redraws through setData; a non-zero code only releases the tag. Callers
     * must make sure data is non-null.
     */
    public void save(final String func) {
        if (!tag) return;
        tag = false;
        MyHttp.post(new Requests(func, getRequesMap()), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    int code = json.getInt("code");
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
                    // A malformed body is sent to onError, so the tag is released and the flag
                    // restored even when parsing fails.
                    onError(response);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                tag = true;
                // Puts the flag back to its state before the request: 0 after a failed add, 1
                // after a failed removal.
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

    /**
     * Sends the grab request for this application. Codes 101 and 103 open the dialog with type 0.
     * Code 0 closes the screen only when the message contains 抢单成功. Code 3 shows a fixed text, and
     * 104 or any other code shows the server message. Exceptions are only printed.
     */
    public void vip() {
        MyHttp.post(new Requests(Urls.APP_GRAB_APPLY, getRequesMap()), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    if (code == 101 || code == 103) {
                        detailsDialog.show(0);
                    } else if (code == 0) {
                        if (message.contains("抢单成功")) {
                            handlerToast("抢单成功，请前往我的客户查看");
                            finish();
                        }
                    } else if (code == 3) {
                        toast("该客户已被抢");
                    } else if (code == 104) {
                        toast(json.getString("message"));
                    } else {
                        toast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void vip(View view) {

    }

    /**
     * Builds the body shared by save, vip and getData: the current user id from MyApp and the
     * applyId from the intent.
     */
    public Map<String, String> getRequesMap() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", ((MyApp) getApplication()).getUserBean().getUserId());
        map.put("applyId", applyId);
        return map;
    }


    public void displace(View view) {
    }

    public void kefu(View view) {
    }

    /**
     * Loads the details and parses "result" into DetailsBean with Gson. Then, on the UI thread, it
     * redraws, applies the blur and alerts, and builds the two helpers that depend on the loaded
     * data.
     */
    public void getData() {
        MyHttp.post(new Requests(Urls.APP_GET_APPLY_INFO, getRequesMap()), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    //根据数据类型解析数据
                    JSONObject json = new JSONObject(response.body());
                    data = new Gson().fromJson(json.getJSONObject("result").toString(), DetailsUiHelper.DetailsBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setData();
                            if (data != null ) {
                                if(data.hide_status==1){
                                    // When hide_status is 1, the parent of the blur view is
                                    // rendered to a bitmap, blurred with radius 20 and set as the
                                    // blur view's background, so the content behind it shows only
                                    // blurred.
                                    View view = findViewById(R.id.blur);
                                    View parrent = (View) view.getParent();
                                    parrent.setDrawingCacheEnabled(true);
                                    parrent.buildDrawingCache();
                                    // The bitmap is made before the drawing cache is disabled on
                                    // the next line, because disabling it can free the cached
                                    // bitmap.
                                    Bitmap bitmap = Bitmap.createBitmap(parrent.getDrawingCache());
                                    parrent.setDrawingCacheEnabled(false);
                                    Bitmap newBitmap = StackBlur.blurNatively(bitmap, 20, false);
                                    view.setBackground(new BitmapDrawable(newBitmap));
                                    // An empty listener still makes the view clickable, so taps on
                                    // the blurred cover are consumed and do not reach the views
                                    // beneath it.
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });
                                }
                                // alert_status 1 opens the dialog with type 1 and 2 opens it with
                                // type 0; other values show nothing.
                                if (data.alert_status == 1) {
                                    detailsDialog.show(1);
                                }
                                if (data.alert_status == 2) {
                                    detailsDialog.show(0);
                                }
                            }
                            // These helpers take values known only after loading, so they are
                            // created here and rebuilt on each successful getData.
                            if (data != null) {
                                price.setText(String.valueOf(data.getPrice()));
                                payDuoTouJieDaiHelper = new PayDuoTouJieDaiHelper(data.creditSwitchStatus,data.creditOrderPriceShow,data.creditPrice,getMyApp().getUserBean().getUserId(),applyId,detailsDialog, DetailsOnlyShowActivity.this, DetailsOnlyShowActivity.this);
                                detailsQureyHelper = new DetailsQureyHelper(findViewById(R.id.query), data.applyId,payDuoTouJieDaiHelper);

                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 客户置换
     */
    public void displace() {
        // Only applications whose loaded status is 2 can be swapped. Otherwise, including before
        // data loads, a toast is shown and no request is sent.
        if (data != null && data.status == 2) {
            Map<String, String> map = new HashMap<>();
            map.put("applyId", data.getApplyId());
            // Sends only the applyId, without the userId that getRequesMap adds. On code 0,
            // DisplaceActivity is opened on the UI thread with the same applyId.
            MyHttp.post(new Requests(Urls.APP_SUBSTITUTION_REQUEST, map), new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject json = new JSONObject(response.body());
                        int code = json.getInt("code");

                        if (code == 0) {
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
     * Creates the UI helper on first use and hands it the activity's content root together with
     * the current data.
     */
    public void setData() {
        if (uiHelper == null) uiHelper = new DetailsUiHelper();
        uiHelper.setUiHelperData(findViewById(android.R.id.content), data);
    }

}
