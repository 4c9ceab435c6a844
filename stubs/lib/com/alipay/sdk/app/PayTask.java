// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, written for this project; not the
// original library. It replaces the served SDK's class: the real one can only talk to Alipay.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 never pays: it answers "cancelled by the user" (resultStatus 6001), unless a test has
 * set the next answer with nextResult, which is then used once.
 */
public class PayTask {

    private static Map<String, String> sNextResult;

    public PayTask(Activity activity) {
    }

    /** For tests: the answer of the next payV2 call (used once). */
    public static synchronized void nextResult(Map<String, String> result) {
        sNextResult = result == null ? null : new HashMap<>(result);
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            if (sNextResult != null) {
                Map<String, String> result = sNextResult;
                sNextResult = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
