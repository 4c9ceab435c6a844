/*
 * Sets a new password from phone, SMS code and password, and works without a login. After its
 * phone check, the code button sends the phone and a client IP to APP_SEND_SMS_CODE. Once the
 * server accepts, a 60-second countdown disables the button. submit() validates all three fields,
 * posts them to APP_SET_PW and closes on code 0; onDestroy cancels any running timer.
 */
package com.jc.htqd.center;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.base.MyApp;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.bean.UserBean;
import com.jc.htqd.utils.GetCodeListener;
import com.jc.htqd.utils.IPUtils;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置密码：手机号 + 短信验证码（1005）+ 新密码（1003）；未登录时也可进入
 */
public class SettingPasswordActivity extends BaseActivity {
    private EditText phone, code, password;
    private TextView getcode;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        ((TextView) findViewById(R.id.title)).setText("设置密码");
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        password = findViewById(R.id.password);
        getcode = findViewById(R.id.getcode);
        UserBean user = getUserBean();
        // With no logged-in user the phone field starts empty and must be typed.
        if (user != null) {
            phone.setText(user.getTel());
        }
        getcode.setOnClickListener(new GetCodeListener() {
            @Override
            public void click(View v) {
                // The server-seen IP is preferred; while it is still empty, the device's own
                // address from IPUtils is sent instead.
                String clientIP = MyApp.globalClientIP;
                if (TextUtils.isEmpty(clientIP)) {
                    clientIP = IPUtils.getIPAddress(context);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("IP", clientIP);
                map.put("phone", phone.getText().toString().trim());
                MyHttp.post(new Requests(Urls.APP_SEND_SMS_CODE, map), new MyHttp.MyStringCallback(SettingPasswordActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject obj = new JSONObject(response.body());
                            if (obj.getInt("code") == 0) {
                                toast("验证码发送成功");
                                // The countdown starts only after the server accepts; on failure
                                // the button stays usable for another try.
                                countDown();
                            } else {
                                toast(obj.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public boolean getTag() {
                // The phone must be exactly 11 digits, so a 10-digit entry fails; getTag returns
                // false after the toast.
                if (!phone.getText().toString().trim().matches("\\d{11}")) {
                    toast("请输入正确手机号");
                    return false;
                }
                return true;
            }
        });
    }

    //60 秒内不能再次获取验证码
    private void countDown() {
        getcode.setEnabled(false);
        // The timer runs 60000 ms in 1000 ms steps. The label is the remaining time divided by
        // 1000, so 42500 ms left shows "42s".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getcode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // At the end the button is enabled again and its label restored.
                getcode.setEnabled(true);
                getcode.setText("获取验证码");
            }
        }.start();
    }

    //确定
    public void submit(View view) {
        String p = phone.getText().toString().trim();
        String c = code.getText().toString().trim();
        String pw = password.getText().toString().trim();
        // Checks run in the order phone, code, password and stop at the first failure. The
        // password needs at least 6 characters after trimming, so "12345" is refused.
        if (!p.matches("\\d{11}")) {
            toast("请输入正确手机号");
            return;
        }
        if (TextUtils.isEmpty(c)) {
            toast("请输入验证码");
            return;
        }
        if (pw.length() < 6) {
            toast("密码长度不能少于6位");
            return;
        }
        // Only phone, code and password are sent, with no userId, so the request does not depend
        // on a logged-in user.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", p);
        map.put("smsCode", c);
        map.put("password", pw);
        MyHttp.post(new Requests(Urls.APP_SET_PW, map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.body());
                    // The server message is shown either way; the screen closes only on code 0.
                    toast(obj.optString("message"));
                    if (obj.getInt("code") == 0) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from updating the label after the activity is gone.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    public void back(View view) {
        finish();
    }
}
