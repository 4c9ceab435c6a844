/*
 * Collects name, ID number and organization for real-name verification and posts them to
 * APP_SHIMING_APPROVE along with the user's id. submit() checks the two required fields first, and
 * the screen closes only when the server answers with code 0.
 */
package com.jc.htqd.center;

import android.os.Bundle;
import android.text.TextUtils;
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
 * 实名认证：填写姓名、身份证号、所在机构，提交后进入审核（1007）
 */
public class PerfectActivity extends BaseActivity {
    private EditText name, idCard, company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect);
        ((TextView) findViewById(R.id.title)).setText("实名认证");
        name = findViewById(R.id.name);
        idCard = findViewById(R.id.idCard);
        company = findViewById(R.id.company);
    }

    //提交认证
    public void submit(View view) {
        String n = name.getText().toString().trim();
        String id = idCard.getText().toString().trim();
        // Name is checked before ID number, so only the first missing one is reported. The
        // organization is optional and is sent even when empty.
        if (TextUtils.isEmpty(n)) {
            toast("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(id)) {
            toast("请输入身份证号");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getUserBean().getUserId());
        map.put("name", n);
        map.put("idCard", id);
        map.put("company", company.getText().toString().trim());
        MyHttp.post(new Requests(Urls.APP_SHIMING_APPROVE, map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.body());
                    // The message is shown whatever the code; on failure the form stays open with
                    // its input.
                    toast(obj.optString("message"));
                    // 提交成功后状态为审核中，返回上一页
                    if (obj.getInt("code") == 0) {
                        finish();
                    }
                } catch (Exception e) {
                    // A body that is not JSON or lacks code ends here, leaving the screen open.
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
