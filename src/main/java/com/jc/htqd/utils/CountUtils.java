/*
 * Asks the server whether a user is a push member and, when the reply's code is 0, opens the lead
 * reservation web page for the uid the server returns.
 */
package com.jc.htqd.utils;

import android.content.Intent;

import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 推送会员相关
 */
public class CountUtils {
    /**
     * 推送会员（7001）才能进入线索预约页，否则提示服务器的 message
     */
    public static void checkPushMember(BaseActivity activity, String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        MyHttp.post(new Requests(Urls.CHECK_PUSH_MEMBER, map), new MyHttp.MyStringCallback(activity) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.body());
                    // A missing code, result or uid throws and is only printed, so the user sees
                    // no message.
                    if (obj.getInt("code") == 0) {
                        String uid = obj.getJSONObject("result").getString("uid");
                        activity.startActivity(new Intent(activity, WebActivity.class)
                                .putExtra("TITLE", "线索预约")
                                .putExtra("serviceUrl", Urls.leadReservation(uid)));
                    } else {
                        // optString gives an empty string when message is absent.
                        activity.toast(obj.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
