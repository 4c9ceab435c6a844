/*
 * Shows a one-time voucher dialog for a user. The constructor inflates the layout, posts the
 * userId to the vouchers-info endpoint and hands the parsed reply to show(). show() fills the view
 * through setViewData, wires the close controls and adds the view to the container vp.
 * finishListener.myFinish() is how the caller learns the dialog was skipped or closed: it fires
 * when the reply is rejected or unparsable, when the amount is not one that is shown, or when the
 * user closes the dialog through hite(). setViewData is static, so it can fill any view that holds
 * the same ids.
 */
package com.jc.htqd.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jc.htqd.R;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新人代豆券弹框
 */

public class CouponDialogHelper {
    FinishListener finishListener;
    ViewGroup vp;
    View x;
    View bt;
    View view;//弹框布局
    TextView title;

    /**
     * Starts the request at once, and the dialog, if any, appears later from the callback. The
     * caller should wait for myFinish rather than assume the dialog is showing when the
     * constructor returns. vp supplies the Context for inflating, so it must be non-null here.
     */
    public CouponDialogHelper(final FinishListener finishListener, ViewGroup vp, String userId, MyHttp.ProgressListener progressListener) {
        this.finishListener= finishListener;
        this.vp = vp;
        view = View.inflate(vp.getContext(), R.layout.coupon_dialog, null);

        Map<String, Object> params = new HashMap<>();
        params.put("userId",userId);

        MyHttp.post(new Requests(Urls.APP_GET_VOUCHERS_INFO, params), new MyHttp.MyStringCallback(progressListener) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.body());
                    // Only code 0 leads to show(). Any other code, such as 1, skips the dialog and
                    // calls myFinish() at once.
                    if (obj.getInt("code") == 0) {
                        //可正常请求
                        CouponBean couponBean =  new Gson().fromJson(obj.getString("result"), CouponBean.class);
                        // show() decides again whether anything is displayed, so a code-0 reply
                        // can still end without a dialog.
                        show(couponBean);
                    }else{
                        CouponDialogHelper.this.finishListener.myFinish();
                    }
                } catch (JSONException e) {
                    // Reached when the body is not JSON or lacks code or result. Finishing here
                    // keeps the caller from waiting for a dialog that never comes.
                    CouponDialogHelper.this.finishListener.myFinish();
                    e.printStackTrace();
                }
            }
        });
    }

    private void show(CouponBean couponBean) {
        // Nothing is shown for a null bean, a zero amount, or an amount other than 1, 2, 5, 10,
        // 20, 30 or 88. These paths call finishListener, so the caller goes on without the dialog.
        if (couponBean == null || couponBean.vouchersAmount == 0){
            finishListener.myFinish();
            return;
        }
        // For example, an amount of 20 passes and shows the dialog, while 50 falls to the else
        // branch and only finishes.
        if (couponBean.vouchersAmount == 1
                || couponBean.vouchersAmount == 2
                || couponBean.vouchersAmount == 5
                || couponBean.vouchersAmount == 10
                || couponBean.vouchersAmount == 20
                || couponBean.vouchersAmount == 30
                || couponBean.vouchersAmount == 88
                ) {

            x = view.findViewById(R.id.x);
            bt = view.findViewById(R.id.bt);
            title = view.findViewById(R.id.title);
            // The amount goes straight into the title, e.g. 5 gives 恭喜您已获得5元代豆券.
            title.setText("恭喜您已获得"+couponBean.vouchersAmount+"元代豆券");
            setViewData(view,couponBean);

            // Both close controls share this listener, so either one finishes and removes the
            // dialog the same way.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hite();
                }
            };
            bt.setOnClickListener(onClickListener);
            x.setOnClickListener(onClickListener);

            // 拦截点击，防止穿透到下层
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            if (vp == null) {
                return;
            }
            // addView throws if the view already has a parent, so the view is detached from any
            // earlier container first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            vp.addView(view);
        } else {
            finishListener.myFinish();
        }
    }

    /**
     * Calls myFinish() before removing the view, so the listener runs while the dialog is still
     * attached. With a null vp only the finish happens.
     */
    private void hite() {
        finishListener.myFinish();
        if (vp != null) vp.removeView(view);
    }

    /**
     * @param view 对应选项的view
     * @param couponBean
     */
    public static void setViewData(View view, CouponBean couponBean) {
        // Views are looked up by id in the given view, so any layout passed in must hold the time,
        // status and number ids, or setText fails on null.
        TextView time = view.findViewById(R.id.time);
        TextView num = view.findViewById(R.id.num);
        TextView status = view.findViewById(R.id.status);
        TextView num_yuan = view.findViewById(R.id.number);

        time.setText("有效期至："+couponBean.expiryDate);
        status.setText("立即使用");
        // Every branch writes the amount as text, so e.g. 10 gives "10" and an unlisted 50 gives
        // "50" through the default.
        switch (couponBean.vouchersAmount){
            case 1:
                num_yuan.setText("1");
                break;
            case 2:
                num_yuan.setText("2");
                break;
            case 5:
                num_yuan.setText("5");
                break;
            case 10:
                num_yuan.setText("10");
                break;
            case 20:
                num_yuan.setText("20");
                break;
            case 30:
                num_yuan.setText("30");
                break;
            case 88:
                num_yuan.setText("88");
                break;
            default:
                num_yuan.setText(String.valueOf(couponBean.vouchersAmount));
                break;
        }
        // whether is checked before valid, so a voucher that is both used and expired (whether 1,
        // valid 2) shows 已经使用. With neither flag set, status stays 立即使用.
        if (couponBean.whether == 1){
            switch (couponBean.vouchersAmount){
                case 1:
                    num_yuan.setText("1");
                    break;
                case 2:
                    num_yuan.setText("2");
                    break;
                case 5:
                    num_yuan.setText("5");
                    break;
                case 10:
                    num_yuan.setText("10");
                    break;
                case 20:
                    num_yuan.setText("20");
                    break;
                case 30:
                    num_yuan.setText("30");
                    break;
                case 88:
                    num_yuan.setText("88");
                    break;
                default:
                    num_yuan.setText(String.valueOf(couponBean.vouchersAmount));
                    break;
            }
            status.setText("已经使用");
        }else if (couponBean.valid == 2){
            switch (couponBean.vouchersAmount){
                case 1:
                    num_yuan.setText("1");
                    break;
                case 2:
                    num_yuan.setText("2");
                    break;
                case 5:
                    num_yuan.setText("5");
                    break;
                case 10:
                    num_yuan.setText("10");
                    break;
                case 20:
                    num_yuan.setText("20");
                    break;
                case 30:
                    num_yuan.setText("30");
                    break;
                case 88:
                    num_yuan.setText("88");
                    break;
                default:
                    num_yuan.setText(String.valueOf(couponBean.vouchersAmount));
                    break;
            }
            status.setText("已经过期");
        }
    }

    /**
     * Implemented by the caller to carry on after the dialog is skipped or closed.
     */
    public interface FinishListener{
        void myFinish();
    }

    /**
     * Gson fills these fields by name from the result object, so renaming a field breaks its
     * mapping to the JSON key.
     */
    public class CouponBean{
        String id;//Id
        private int vouchersAmount;//代豆券额度
        private String effectiveDate;//有效期开始日期
        private String expiryDate;//有效期结束日期
        private int valid;//是否有效标识(2：过期失效)
        private int type;//优惠类型
        private int whether;//是否使用(1：已使用)

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getVouchersAmount() {
            return vouchersAmount;
        }

        public void setVouchersAmount(int vouchersAmount) {
            this.vouchersAmount = vouchersAmount;
        }

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public void setEffectiveDate(String effectiveDate) {
            this.effectiveDate = effectiveDate;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public int getValid() {
            return valid;
        }

        public void setValid(int valid) {
            this.valid = valid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getWhether() {
            return whether;
        }

        public void setWhether(int whether) {
            this.whether = whether;
        }
    }
}
