/*
 * Daily check-in screen: onCreate binds the sign button and the streak label, and sign posts the
 * current user id to the check-in endpoint. The reply's message is toasted, and only a result
 * whose signed field is 1 disables the button and shows the streak. Any other reply leaves the
 * screen unchanged.
 */
package com.jc.htqd.center;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 每日签到（1008）：签到得金币，显示连续签到天数；当天已签到时服务器返回 code 1 与天数
 */
public class SignActivity extends BaseActivity {
    /**
     * Bound in onCreate and written only by the sign callback, so they are null until onCreate has
     * run.
     */
    private TextView sign, days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ((TextView) findViewById(R.id.title)).setText("每日签到");
        sign = findViewById(R.id.sign);
        days = findViewById(R.id.days);
    }

    //签到
    public void sign(View view) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getUserBean().getUserId());
        // The callback runs once the request returns. The reply is read with opt accessors, so
        // missing keys give empty text, null or 0 instead of throwing.
        MyHttp.post(new Requests(Urls.APP_USER_SIGE, map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.body());
                    toast(obj.optString("message"));
                    JSONObject result = obj.optJSONObject("result");
                    // A missing result or a signed value other than 1 keeps the button enabled.
                    // For example signed=1 with signDays=5 shows a disabled button and a 5-day
                    // streak.
                    if (result != null && result.optInt("signed") == 1) {
                        sign.setText("已签到");
                        sign.setEnabled(false);
                        days.setText("已连续签到" + result.optInt("signDays") + "天");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void back(View view) {
        finish();
    }
}
