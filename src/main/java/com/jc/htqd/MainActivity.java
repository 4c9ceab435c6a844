/*
 * Main screen after login: it restores the signed-in user from stored JSON, then hosts four tab
 * fragments that are added once and switched by hiding and showing. At startup it also checks the
 * server for a newer app version, stores a dictionary value in Values.WX_ID and may show an image
 * dialog. Push data comes as a JSON extra on the launching or a new Intent, is posted through
 * EventBus after 500 ms, and returns to onPushEvent, which opens a web page or routes through
 * jpushClick to a tab, screen or dialog.
 */
package com.jc.htqd;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.base.BaseDialog;
import com.jc.htqd.base.MyApp;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.bean.UserBean;
import com.jc.htqd.center.MyMsgActivity;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.jpush.PushEvent;
import com.jc.htqd.loan.DetailsDialog;
import com.jc.htqd.login.Login_Activity;
import com.jc.htqd.main.dial.MyDialActivity;
import com.jc.htqd.main.jump.DialAndJumpListActivity;
import com.jc.htqd.main.jump.DialJumpForMainDialog;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.utils.StatusBar;
import com.jc.htqd.values.Urls;
import com.jc.htqd.values.Values;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always exceed the 3000 ms window.
     */
    private long back = 0;
    private TextView navHome;
    private TextView navLoan;
    private TextView navCustom;
    private TextView navMy;
    private FragmentManager manager;
    /**
     * The four tab fragments are set either when created in onCreate or, after a recreate, by
     * onAttachFragment; change() and change(int) use all four.
     */
    public HomeFragment homeFragment;
    public LoanFragment loanFragment;
    private CustomerFragment customerFragment;
    public MyFragment myFragment;
    /**
     * Holds the update dialog built in updata; each newer-version response builds a new one in its
     * place.
     */
    DetailsDialog detailsDialog;


    @Override
    public void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //读取登陆信息
        MyApp myApp = getMyApp();
        String json = myApp.getUserJson();
        // With no stored user JSON the login screen is started and onCreate returns at once.
        if (json != null && !json.isEmpty()) {
            Gson gson = new Gson();
            // The stored JSON becomes the app-wide user bean before any layout or request below
            // runs.
            UserBean userBean = gson.fromJson(json, UserBean.class);
            myApp.setUserBean(userBean);
        } else {
            startActivity(new Intent(context, Login_Activity.class));
            finish();
            return;
        }
        // Content is set only after the login check, so the early-return path never inflates the
        // main layout.
        setContentView(R.layout.activity_main);
        //底部导航
        navHome = findViewById(R.id.home);
        navLoan = findViewById(R.id.loan);
        navCustom = findViewById(R.id.custom);
        navMy = findViewById(R.id.my);
        //打开时默认的fragment
        manager = getSupportFragmentManager();
        // On a recreate the restored fragments stay (onAttachFragment has set the fields) and none
        // is added.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            homeFragment = new HomeFragment();
            loanFragment = new LoanFragment();
            customerFragment = new CustomerFragment();
            myFragment = new MyFragment();
            // All four are added to the same container and hidden, then only home is shown, so
            // later tab switches only toggle visibility and keep each fragment's state.
            transaction.add(R.id.vessel, homeFragment);
            transaction.hide(homeFragment);
            transaction.add(R.id.vessel, loanFragment);
            transaction.hide(loanFragment);
            transaction.add(R.id.vessel, customerFragment);
            transaction.hide(customerFragment);
            transaction.add(R.id.vessel, myFragment);
            transaction.hide(myFragment);
            transaction.show(homeFragment);
            transaction.commit();
        }
        // Started on every creation that passes the login check, including recreates, so the
        // update dialog can appear again after the activity is rebuilt.
        updata();
        // Registration comes before onMyNewIntent, whose delayed post needs this activity already
        // subscribed in order to reach onPushEvent.
        EventBus.getDefault().register(this);
        onMyNewIntent(getIntent());
        //设置状态栏为浅色模式
        StatusBar.StatusBarLightMode(this, StatusBar.StatusBarLightMode(this));
        getInfo();
        getMoonActivity();
    }
    //关闭提示
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat events from a held key. Example: a press at
        // 10000 ms finds 10000 - 0 > 3000, toasts and stores 10000; a press at 12000 gives 2000
        // and finishes, while one at 14000 gives 4000 and toasts again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            long ms = System.currentTimeMillis();
            if (ms - back > 3000) {
                toast("再按一次退出程序");
                back = ms;
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default handling that would close the
            // activity is skipped.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Asks for the latest version with os set to 1 and looks only at the first element of result;
     * an empty array means nothing is shown.
     */
    public void updata() {
        Map<String, String> map = new HashMap<>();
        map.put("os", "1");
        MyHttp.post(new Requests(Urls.APP_GET_VERSION_INFO, map), new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    JSONArray jsonArray = object.getJSONArray("result");
                    if (jsonArray.length() == 0) {
                        return;
                    }
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    final String url = jsonObject.getString("fullUrl");
                    String commentTemp = jsonObject.getString("description");
                    int newVer = jsonObject.getInt("preVer");
                    int isKey = jsonObject.getInt("isKey");
                    // The dialog appears only when the server's preVer is strictly greater than
                    // the installed versionCode: preVer 12 against 11 shows it, 11 against 11 does
                    // not. If getVersionCode fails it returns -1, so any preVer of 0 or more shows
                    // it.
                    if (newVer > getVersionCode()) {
                        detailsDialog = new DetailsDialog(getDecorView(), new DetailsDialog.AllListener() {
                            @Override
                            public void cancle() {
                                toast("请及时更新最新版本");
                            }

                            @Override
                            public void affirm(int type) {
                                // 5 is the type passed to show below, so only that confirm opens
                                // the download URL through an ACTION_VIEW intent.
                                if (type == 5) {
                                    // 创建Intent意图
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri data = Uri.parse(url);
                                    intent.setData(data);
                                    // 打开下载地址
                                    startActivity(intent);
                                }
                            }
                        });
                        // An isKey of 1 is the only value that alters the dialog before it is
                        // shown.
                        if (isKey == 1) {
                            detailsDialog.setCancelGray();
                        }
                        // Turns two-character backslash-n sequences from the server text into real
                        // line breaks for the dialog.
                        String comment = commentTemp != null ? commentTemp.replace("\\n", "\n") : commentTemp;
                        detailsDialog.show(5, "立即更新", comment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Reads the installed version code from the package manager, or returns -1 when that lookup
     * throws.
     */
    public int getVersionCode() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (homeFragment == null && fragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) fragment;
        }
        if (loanFragment == null && fragment instanceof LoanFragment) {
            loanFragment = (LoanFragment) fragment;
        }
        if (customerFragment == null && fragment instanceof CustomerFragment) {
            customerFragment = (CustomerFragment) fragment;
        }
        if (myFragment == null && fragment instanceof MyFragment) {
            myFragment = (MyFragment) fragment;
        }
    }

    //选择不同的选项加载不同的fragment（页面）信息
    public void change(int position) {

        change();//设置图标和文字颜色
        FragmentTransaction transaction = manager.beginTransaction();
        switch (position) {
            case 0:
                transaction.show(homeFragment);
                transaction.commit();
                navHome.setTextColor(getResources().getColor(R.color.main_check_blue));
                Drawable drawable1 = getResources().getDrawable(R.mipmap.main_1);
                // setCompoundDrawables draws nothing without bounds, so each drawable first gets
                // its minimum width and height as bounds.
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                //高亮切到另一个页面
                navHome.setCompoundDrawables(null, drawable1, null, null);
                break;
            case 1:
                transaction.show(customerFragment);
                transaction.commit();
                navLoan.setTextColor(getResources().getColor(R.color.main_check_blue));
                Drawable drawable2 = getResources().getDrawable(R.mipmap.loan_1);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                navLoan.setCompoundDrawables(null, drawable2, null, null);
                break;
            case 2:
                transaction.show(loanFragment);
                transaction.commit();
                navCustom.setTextColor(getResources().getColor(R.color.main_check_blue));
                Drawable drawable3 = getResources().getDrawable(R.mipmap.loan_1);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                navCustom.setCompoundDrawables(null, drawable3, null, null);
                break;
            case 3:
                transaction.show(myFragment);
                transaction.commit();
                navMy.setTextColor(getResources().getColor(R.color.main_check_blue));
                Drawable drawable4 = getResources().getDrawable(R.mipmap.my_1);
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                navMy.setCompoundDrawables(null, drawable4, null, null);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    //隐藏底部导航栏所有fragment（页面）和图标颜色切换到灰色
    public void change() {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.hide(homeFragment);
        transaction.hide(loanFragment);
        transaction.hide(customerFragment);
        transaction.hide(myFragment);
        transaction.commit();
        navHome.setTextColor(getResources().getColor(R.color.black));
        navCustom.setTextColor(getResources().getColor(R.color.black));
        navLoan.setTextColor(getResources().getColor(R.color.black));
        navMy.setTextColor(getResources().getColor(R.color.black));
        Drawable drawable1 = getResources().getDrawable(R.mipmap.main);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        navHome.setCompoundDrawables(null, drawable1, null, null);
        Drawable drawable2 = getResources().getDrawable(R.mipmap.loan);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        navLoan.setCompoundDrawables(null, drawable2, null, null);
        Drawable drawable3 = getResources().getDrawable(R.mipmap.loan);
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
        navCustom.setCompoundDrawables(null, drawable3, null, null);
        Drawable drawable4 = getResources().getDrawable(R.mipmap.my);
        drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
        navMy.setCompoundDrawables(null, drawable4, null, null);
    }

    /**
     * main, customer, loan and my each take a View and pass a fixed index to change(int): 0, 1, 2
     * and 3.
     */
    public void main(View v) {
        change(0);
    }

    public void customer(View v) {
        change(1);
    }

    public void loan(View v) {
        change(2);
    }

    public void my(View v) {
        change(3);
    }


    /**
     * 注销EventBus
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 观察者模式接收点击推送（极光消息）之后的操作
     */
    @Subscribe
    public void onPushEvent(PushEvent event) {
        // The type string must be numeric or parseInt throws. Type 1 opens WebActivity with the
        // event's url; jpushClick has no case for 1, so that type does nothing more.
        int type = Integer.parseInt(event.type);
        if (type == 1) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("serviceUrl", event.url);
            startActivity(intent);
        }
        jpushClick(type);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onMyNewIntent(intent);
    }

    /**
     * 接收点击之后的推送内容
     */
    public void onMyNewIntent(Intent intent) {
        // Called for both the launching intent and later ones; only an Intent carrying a jpush
        // string extra is handled.
        if (intent != null) {
            if (intent.getStringExtra("jpush") != null) {
                String content = intent.getStringExtra("jpush");
                // The parse and post wait 500 ms on the activity handler. Type "1" must also carry
                // url; a missing type or url throws JSONException, which is logged, and nothing is
                // posted.
                getHandler().postDelayed(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        String type = jsonObject.getString("type");
                        if ("1".equals(type)) {
                            String url = jsonObject.getString("url");
                            EventBus.getDefault().post(new PushEvent(type, url));
                        } else {
                            EventBus.getDefault().post(new PushEvent(type));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, 500);
            }
        }
    }

    /**
     * 接收点击之后的推送内容转向地址
     */
    public void jpushClick(int type) {
        // Maps push types to destinations: 11 and 12 open the my tab, 21, 22, 31 and 41 call
        // change(2), 10001 opens the message list, 51 and 54 show the jump dialog with false and
        // true, 52 and 55 open the same list with and without a title extra, and 53 opens the dial
        // screen. Other values are ignored.
        switch (type) {
            case 11:
            case 12:
                //我的
                change(3);
                break;
            case 21:
            case 22:
            case 31:
            case 41:
                //借款
                change(2);
                break;
            case 10001:
                //消息列表
                startActivity(new Intent(context, MyMsgActivity.class));
                break;
            case 51:
                //跳转弹单弹窗
                DialJumpForMainDialog dialog = new DialJumpForMainDialog(getDecorView(), false);
                dialog.show();
                break;
            case 52:
                //跳转插队地址
                Intent intent = new Intent(context, DialAndJumpListActivity.class);
                intent.putExtra("title", "插队客户列表");
                startActivity(intent);
                break;
            case 53:
                //弹出订单页面
                startActivity(new Intent(context, MyDialActivity.class));
                break;
            case 54:
                //跳转弹单弹窗
                DialJumpForMainDialog jumpDialog = new DialJumpForMainDialog(getDecorView(), true);
                jumpDialog.show();
                break;
            case 55:
                //跳转插队地址
                startActivity(new Intent(context, DialAndJumpListActivity.class));
                break;
        }
    }

    /**
     * Requests dictionary type 31 and stores result.content in the static Values.WX_ID; a body
     * without that object or key is logged and leaves the old value.
     */
    private void getInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "31");
        MyHttp.post(new Requests(Urls.APP_GET_DIC, map), new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String body = response.body();
                Log.v("abcde", body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    JSONObject object = jsonObject.getJSONObject("result");
                    String result = object.getString("content");
                    if (result != null) {
                        Values.WX_ID = result;
                        Log.v("aaaaa", result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts request 1093; a missing or empty result returns early. Otherwise result is loaded as
     * an image URL into a dialog that back and outside taps cannot close, only its OK button.
     */
    private void getMoonActivity() {
        MyHttp.post(new Requests(1093), new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    String body = response.body();
                    String result = new JSONObject(body).optString("result", "");
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    new BaseDialog.Builder<>(MainActivity.this)
                            .setContentView(R.layout.dialog_main_moon_activity)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setImageUrl(R.id.iv_moon_activity, result)
                            .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, view) -> {
                                dialog.dismiss();
                            })
                            .show();
                } catch (Exception e) {
                    // Any failure while parsing or building the dialog is logged, and no dialog is
                    // shown.
                    Log.e("中秋活动", e.getMessage());
                }
            }
        });
    }
}
