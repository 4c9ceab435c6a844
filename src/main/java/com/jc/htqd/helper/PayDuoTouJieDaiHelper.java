/*
 * Gates the multi-lender borrowing result behind a purchase. clickShow() stores the caller's
 * ClickShow and, when the switch is on, sends request 510 to ask whether this user has bought the
 * service for the loan application. If not bought, it shows the price dialog; if bought, it runs
 * the callback. pay() sends request 511 and, on a successful purchase, runs the same stored
 * callback, so clickShow() must have been called first for pay() to open anything. buyStatus is
 * overwritten by both replies.
 */
package com.jc.htqd.helper;

import android.content.Context;
import android.widget.Toast;

import com.jc.htqd.bean.Requests;
import com.jc.htqd.loan.DetailsDialog;
import com.jc.htqd.utils.MyHttp;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：购买“多头借贷”服务，购买后才可查看多头借贷结果
 */
public class PayDuoTouJieDaiHelper {
    /**
     * Only the value 1 turns on the purchase check; any other value shows the result without a
     * request.
     */
    public int creditSwitchStatus;// 多头借贷开关的状态

    public int creditOrderPriceShow; // 是否弹框显示价格

    public int creditPrice; //多头借贷价格

    //0:未购买
    public int buyStatus = 0;

    public Context context;

    public String userId;

    public String loan_apply_id; //贷款申请Id

    //请求进度监听
    public MyHttp.ProgressListener progressListener;

    //多头借贷价格提示框
    public DetailsDialog detailsDialog;

    /**
     * Last callback passed to clickShow(). It is shared with pay() and replaced by each new click.
     */
    ClickShow clickShow;

    public PayDuoTouJieDaiHelper(int creditSwitchStatus, int creditOrderPriceShow, int creditPrice, String userId,
                                 String loan_apply_id, DetailsDialog detailsDialog, Context context, MyHttp.ProgressListener progressListener) {
        this.creditSwitchStatus = creditSwitchStatus;
        this.creditOrderPriceShow = creditOrderPriceShow;
        this.creditPrice = creditPrice;
        this.context = context;
        this.progressListener = progressListener;
        this.loan_apply_id = loan_apply_id;
        this.detailsDialog = detailsDialog;
        this.userId = userId;
    }

    public void clickShow(ClickShow clickShow) {
        this.clickShow = clickShow;

        if (creditSwitchStatus == 1) { //开关打开时先查询购买状态，否则直接显示查询结果

            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            params.put("loan_apply_id", loan_apply_id);
            // A non-zero code, or a body that fails to parse, leaves buyStatus as it was and shows
            // nothing.
            MyHttp.post(new Requests("510", params), new MyHttp.MyStringCallback(progressListener) {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        if (jsonObject.getInt("code") == 0) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            buyStatus = result.getInt("buyStatus");
                            // For example, buyStatus 0 with creditPrice 30 calls show14(30). With
                            // a null detailsDialog, nothing is shown.
                            if (buyStatus == 0) { // 未购买多头借贷
                                if (detailsDialog != null) {
                                    detailsDialog.show14(creditPrice);
                                }
                            } else { // 已购买多头借贷
                                // Runs the callback stored in the field, which is the one passed
                                // to this call unless another click replaced it before the reply.
                                PayDuoTouJieDaiHelper.this.clickShow.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            clickShow.show();
        }
    }


    /**
     * Request "511". buyStatus reads as in "510": the stored callback runs when the reply has a
     * non-zero buyStatus (bought) and clickShow() has set a callback. buyStatus 0 shows "购买失败",
     * and a non-zero code does nothing.
     */
    public void pay(){
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("loan_apply_id", loan_apply_id);
        MyHttp.post(new Requests("511", params), new MyHttp.MyStringCallback(progressListener) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("code") == 0) { //请求成功
                        JSONObject result = jsonObject.getJSONObject("result");
                        buyStatus = result.getInt("buyStatus");
                        if (buyStatus != 0) {
                            if (clickShow != null) {
                                clickShow.show();
                            }
                        } else {
                            Toast.makeText(context,"购买失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    public interface ClickShow {
        void show();
    }
}
