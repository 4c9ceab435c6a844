/*
 * Replacement-request form: onCreate keeps the applyId extra, and submit posts it with the user id
 * and the trimmed reason. The server message is toasted, and the screen closes only when code is
 * 0, so a rejected request keeps the typed reason for another try.
 */
package com.jc.htqd.loan;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
 * 客户置换：填写原因后提交置换申请（1017）
 */
public class DisplaceActivity extends BaseActivity {
    private EditText reason;
    /**
     * Read once from the intent in onCreate; stays null if the caller passed no applyId.
     */
    private String applyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_displace);
        ((TextView) findViewById(R.id.title)).setText("客户置换");
        applyId = getIntent().getStringExtra("applyId");
        reason = findViewById(R.id.reason);
    }

    public void submit(View view) {
        String text = reason.getText().toString().trim();
        // Whitespace-only input counts as empty and sends nothing.
        if (text.isEmpty()) {
            toast("请填写置换原因");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        map.put("applyId", applyId);
        map.put("reason", text);
        MyHttp.post(new Requests(Urls.APP_SUBSTITUTION_SUBMIT, map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    // getString and getInt throw when a key is missing, and the catch absorbs it,
                    // so such a reply neither toasts nor closes the screen.
                    toast(json.getString("message"));
                    if (json.getInt("code") == 0) finish();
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
