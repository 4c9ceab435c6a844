/*
 * Builds a confirmation overlay for grabbing and buying orders, inflated once and then attached to
 * the given root ViewGroup whenever it is shown. Each show overload first stores its arguments in
 * fields. It then calls setText, which picks the title, message and button texts from the type
 * code, and adds the view to root after detaching it from any current parent. The affirm button
 * reports the code to the AffirmListener and closes the overlay, except for code 5. The cancel
 * button tells listeners that implement AllListener or AllListener_ and then removes the overlay.
 */
package com.jc.htqd.loan;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jc.htqd.R;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.helper.DetailsQureyHelper;
import com.jc.htqd.helper.PayDuoTouJieDaiHelper;
import com.jc.htqd.values.Urls;

/**
 * 订单抢单时弹出的对话框
 */
public class DetailsDialog {
    private ViewGroup root;
    private View dialog;
    private TextView title, msg, cancel, affirm;
    private View coupon, xieyi;
    private RelativeLayout vip_quanxian;
    private ImageView xieyi_check;
    /**
     * Agreement checkbox state, starting true. Affirm is blocked while it is false, but only when
     * the agreement row is visible, which is for codes 6, 7, 11 and 13.
     */
    private boolean xieyi_tag = true;
    /**
     * Current dialog type. It selects the branch in setText and is passed back to the listeners on
     * affirm and on cancel.
     */
    private int code;
    /**
     * Read only by codes 10 and 1000, and written only by show(int, int). Other overloads leave
     * the value from an earlier call, or the default 0.
     */
    private int flag;
    /**
     * Full price. setText compares it exactly with thisyuan, and any difference adds the discount
     * label.
     */
    private float yuan;
    private float thisyuan;
    /**
     * Title and message text used only by codes 5 and 15, both filled by show(int, String,
     * String).
     */
    private String s_title;
    private String s_msg;
    /**
     * Coin amount printed by code 14, set through show14.
     */
    int show14_jindou;
    /**
     * Both helpers must be non-null for the credit surcharge text of codes 2, 8, 9, 10 and 1000.
     * Only the show2, show8, show9 and show10 methods assign them, and no method clears them.
     */
    DetailsQureyHelper detailsQureyHelper;
    PayDuoTouJieDaiHelper payDuoTouJieDaiHelper;
    /**
     * Coupon callback for code 2. Every call to the four-argument show overwrites it, also with
     * null.
     */
    CouponClick couponClick = null;
    /**
     * Removes the overlay without notifying any listener.
     */
    private final View.OnClickListener cancelListener = v -> cancel();

    /**
     * 默认构造方法
     *
     * @param root     root view
     * @param listener 点击确定响应事件
     */
    public DetailsDialog(ViewGroup root, AffirmListener listener) {
        this.root = root;
        // Inflated without a parent. The view is only placed into the hierarchy later, through
        // root.addView in the show methods.
        dialog = View.inflate(root.getContext(), R.layout.details_dialog, null);
        title = dialog.findViewById(R.id.title);
        coupon = dialog.findViewById(R.id.coupon);
        msg = dialog.findViewById(R.id.msg);
        cancel = dialog.findViewById(R.id.cancel);
        affirm = dialog.findViewById(R.id.affirm);
        xieyi = dialog.findViewById(R.id.xieyi);
        vip_quanxian = dialog.findViewById(R.id.vip_quanxian);
        // Opens the dialing-rules page in WebActivity, with the URL taken from Urls.bohao_xieyi().
        xieyi.setOnClickListener(v -> {
            Intent intent = new Intent(xieyi.getContext(), WebActivity.class)
                    .putExtra("TITLE", "火兔抢单拨号规则")
                    .putExtra("serviceUrl", Urls.bohao_xieyi());
            xieyi.getContext().startActivity(intent);
        });
        xieyi_check = dialog.findViewById(R.id.tv_check);
        // The image is chosen from the state before the flip: a true state sets login_check and
        // then becomes false.
        xieyi_check.setOnClickListener(v -> {
            if (xieyi_tag) {
                xieyi_check.setImageResource(R.drawable.login_check);
            } else {
                xieyi_check.setImageResource(R.drawable.login_check_box);
            }
            xieyi_tag = !xieyi_tag;
        });
        affirm.setOnClickListener(v -> {
            // Stops here with a toast, so the listener is not called and the overlay stays open.
            if (xieyi.getVisibility() == View.VISIBLE && !xieyi_tag) {
                Toast.makeText(v.getContext(), "请阅读并同意协议", Toast.LENGTH_SHORT).show();
                return;
            }
            if (listener != null)
                listener.affirm(code);
            // Code 5 stays visible after affirm. It goes away only through cancel, or through
            // another show that re-adds the same view.
            if (code != 5)
                cancel();
        });

        // An empty click listener makes the overlay clickable, so taps on its background are
        // consumed instead of reaching views beneath it in root.
        dialog.setOnClickListener(v -> {
        });
        cancel.setOnClickListener(v -> {
            // A listener that implements both interfaces gets both cancle calls before the overlay
            // is removed.
            if (listener instanceof AllListener) {
                ((AllListener) listener).cancle();
            }
            if (listener instanceof AllListener_) {
                ((AllListener_) listener).cancle(code);
            }
            cancel();
        });
    }

    /**
     * Restyles the cancel button and removes its listener. After this, tapping cancel neither
     * notifies anyone nor closes the overlay.
     */
    public void setCancelGray() {
        cancel.setTextColor(Color.WHITE);
        cancel.setBackgroundResource(R.mipmap.loan_button_);
        cancel.setOnClickListener(null);
    }

    /**
     * show the dialog
     *
     * @param type 对话框的类型
     */
    public void show(int type, int flag) {
        // This is the only overload that sets flag, so call it for codes 10 and 1000 when the
        // half-price text (flag 1) is wanted.
        this.code = type;
        this.flag = flag;
        setText();
        // A View can have only one parent. Detaching it first keeps addView from throwing when
        // show is called while the overlay is already attached.
        if (dialog.getParent() != null) {
            ((ViewGroup) dialog.getParent()).removeView(dialog);
        }
        root.addView(dialog);
    }

    /**
     * 设置弹出窗口属性
     *
     * @param type 弹出框的类型  code
     */
    public void show(int type) {
        this.code = type;
        setText();
        if (dialog.getParent() != null) {
            ((ViewGroup) dialog.getParent()).removeView(dialog);
        }
        root.addView(dialog);
    }

    /**
     * 按扣除金币数显示对话框
     *
     * @param type    弹出框类型    code
     * @param thisyuan 本次扣除金币
     * @param yuan    金币
     */
    public void show(int type, float thisyuan, float yuan) {
        // Passes a null coupon callback, so code 2 shown this way hides the coupon row.
        show(type, thisyuan, yuan, null);
    }

    /**
     * 2 8 9 10 需要detailsQureyHelper 信息
     */
    public void show2(float thisyuan, float yuan, DetailsQureyHelper detailsQureyHelper,
                      PayDuoTouJieDaiHelper payDuoTouJieDaiHelper) {
        // Stores the helpers before showing, because setText reads them to decide on the credit
        // surcharge text.
        this.detailsQureyHelper = detailsQureyHelper;
        this.payDuoTouJieDaiHelper = payDuoTouJieDaiHelper;
        show(2, thisyuan, yuan);
    }

    /**
     * Same as show2 above, and also shows the coupon row with the given callback.
     */
    public void show2(float thisyuan, float yuan, CouponClick couponClick, DetailsQureyHelper detailsQureyHelper,
                      PayDuoTouJieDaiHelper payDuoTouJieDaiHelper) {
        this.detailsQureyHelper = detailsQureyHelper;
        this.payDuoTouJieDaiHelper = payDuoTouJieDaiHelper;
        show(2, thisyuan, yuan, couponClick);
    }

    public void show8(float thisyuan, float yuan, DetailsQureyHelper detailsQureyHelper,
                      PayDuoTouJieDaiHelper payDuoTouJieDaiHelper) {
        this.detailsQureyHelper = detailsQureyHelper;
        this.payDuoTouJieDaiHelper = payDuoTouJieDaiHelper;
        show(8, thisyuan, yuan);
    }

    public void show9(float thisyuan, float yuan, DetailsQureyHelper detailsQureyHelper,
                      PayDuoTouJieDaiHelper payDuoTouJieDaiHelper) {
        this.detailsQureyHelper = detailsQureyHelper;
        this.payDuoTouJieDaiHelper = payDuoTouJieDaiHelper;
        show(9, thisyuan, yuan);
    }

    public void show10(float thisyuan, float yuan, DetailsQureyHelper detailsQureyHelper,
                       PayDuoTouJieDaiHelper payDuoTouJieDaiHelper) {
        this.detailsQureyHelper = detailsQureyHelper;
        this.payDuoTouJieDaiHelper = payDuoTouJieDaiHelper;
        show(10, thisyuan, yuan);
    }

    /**
     * Stores the coin amount before show(14), because setText reads the field.
     */
    public void show14(int jindou) {
        this.show14_jindou = jindou;
        show(14);
    }
    /**
     * code=0 购买失败，余额不足
     * code=1 未认证，请先认证
     * code2  查看此订单将扣除{thisyuan}金币 【查看此订单将扣除{thisyuan}金币(折扣)】
     * code=3  退单申请
     */
    public void show(int type, float thisyuan, float yuan, CouponClick couponClick) {
        // All four values are stored before setText, which reads them while building the message.
        this.couponClick = couponClick;
        this.code = type;
        this.thisyuan = thisyuan;
        this.yuan = yuan;
        setText();
        if (dialog.getParent() != null) {
            ((ViewGroup) dialog.getParent()).removeView(dialog);
        }
        root.addView(dialog);
    }

    /**
     * 弹出的对话框的内容信息
     *
     * @param type   弹出框类型
     * @param title  标题
     * @param msgStr 内容
     */
    public void show(int type, String title, String msgStr) {
        // Used for the server-supplied texts of codes 5 and 15.
        this.code = type;
        this.s_msg = msgStr;
        this.s_title = title;
        setText();
        if (dialog.getParent() != null) {
            ((ViewGroup) dialog.getParent()).removeView(dialog);
        }
        root.addView(dialog);
    }

    //点击取消时的响应方法
    private void cancel() {
        root.removeView(dialog);
    }

    //显示对话框的内容以及属性
    public void setText() {
        // Only these three rows and the affirm button are reset before each show. Title visibility,
        // button texts and msg gravity set by an earlier code carry over when this instance is
        // shown again with another code.
        xieyi.setVisibility(View.GONE);
        coupon.setVisibility(View.GONE);
        vip_quanxian.setVisibility(View.GONE);
        affirm.setVisibility(View.VISIBLE);
        // A code with no case here changes only the rows reset above. Title, message and button
        // texts keep whatever an earlier show set.
        switch (code) {
            case 0: {
                title.setText("购买");
                msg.setText("购买失败，余额不足");
            }
            break;
            case 1: {
                title.setVisibility(View.GONE);
                msg.setText("未认证，请先认证");
                cancel.setText("关闭");
                affirm.setText("去认证");
            }
            break;
            case 17: {
                title.setVisibility(View.GONE);
                msg.setText("未充值，请先充值");
                cancel.setText("关闭");
                affirm.setText("去充值");
            }
            break;
            case 16: {
                title.setVisibility(View.GONE);
                msg.setText("购买成功，前往客户中心查看");
                cancel.setText("立即查看");
                affirm.setText("继续抢单");
            }
            break;
            case 2: {
                title.setText("购买");

                // The exact float comparison chooses the label. For example, thisyuan 8 and yuan
                // 10 give the message for 8.0 coins with the discount suffix, because Java prints
                // a float as 8.0.
                if (thisyuan == yuan) {
                    msg.setText("查看此订单将扣除" + thisyuan + "金币");
                } else {
                    msg.setText("查看此订单将扣除" + thisyuan + "金币(折扣)");
                }

                // The surcharge text applies only when the order is multiple and
                // creditSwitchStatus is 2. With creditOrderPriceShow at 0 the credit price is
                // added into the total, for example 8 plus 2 shows 10.0. At 1 it is named as a
                // separate extra charge. Any other value keeps the base text set above.
                if (detailsQureyHelper != null && payDuoTouJieDaiHelper != null) {
                    if (detailsQureyHelper.isMultiple && payDuoTouJieDaiHelper.creditSwitchStatus == 2) {
                        if (payDuoTouJieDaiHelper.creditOrderPriceShow == 0) {
                            if (thisyuan == yuan) {
                                msg.setText("查看此订单将扣除" + (thisyuan + payDuoTouJieDaiHelper.creditPrice) + "金币");
                            } else {
                                msg.setText("查看此订单将扣除" + (thisyuan + payDuoTouJieDaiHelper.creditPrice) + "金币(折扣)");
                            }
                        } else if (payDuoTouJieDaiHelper.creditOrderPriceShow == 1) {
                            if (thisyuan == yuan) {
                                msg.setText("查看此订单将扣除" + thisyuan + "金币(外加" + payDuoTouJieDaiHelper.creditPrice + "淘币多头借贷认证)");
                            } else {
                                msg.setText("查看此订单将扣除" + thisyuan + "金币(折扣)(外加" + payDuoTouJieDaiHelper.creditPrice + "淘币多头借贷认证)");
                            }
                        }
                    }
                }
                //优惠券
                if (couponClick != null) {
                    // The row is shown again on every code 2 show that has a callback, because
                    // setText hides it at the start.
                    coupon.setVisibility(View.VISIBLE);
                    // Assumes the second child of the coupon layout is a TextView. Its text is
                    // reset to the available label on each show.
                    TextView text = (TextView) (((ViewGroup) coupon).getChildAt(1));
                    text.setText("有可用");
                    // Hands the callback both the label and the message view, so it can rewrite
                    // the price after a coupon is chosen.
                    coupon.setOnClickListener(v -> {
                        couponClick.couponClick(v, text, msg);
                    });
                }
            }
            break;
            case 3: {
                title.setText("退单申请");
                msg.setText("您确定要进行退单操作吗？");
            }
            break;
            case 4: {
                title.setText("置换客户");
                msg.setText("你确定置换该客户吗?");
            }
            break;
            case 5: {
                // Title and message come from show(int, String, String).
                title.setText(s_title);
                // The gravity is not reset, so later codes shown on this instance keep it.
                msg.setGravity(Gravity.NO_GRAVITY);
                msg.setText(s_msg);
                cancel.setText("不更新");
                affirm.setText("更新");
            }
            break;
            case 6: {
                // Shows the agreement row, so affirm now depends on xieyi_tag.
                xieyi.setVisibility(View.VISIBLE);
                title.setText("温馨提示");
                msg.setText("友情提示：所合作经理不得主动询问客户的联系方式和提供自己的联系方式。\n\n为保证服务质量，您的通话将被录音。");
            }
            break;
            case 7: {
                xieyi.setVisibility(View.VISIBLE);
                title.setText("温馨提示");
                msg.setText("您正在解锁真实号码；请注意保留通话录音、通话截图、便于退单申诉使用！");
                cancel.setText("取消");
                affirm.setText("继续");
            }
            break;
            case 8: {
                title.setText("温馨提示");
                if (thisyuan == yuan) {
                    msg.setText("查看此订单将扣除" + thisyuan + "金币");
                } else {
                    msg.setText("查看此订单将扣除" + thisyuan + "金币(折扣)");
                }
                if (detailsQureyHelper != null && payDuoTouJieDaiHelper != null) {
                    if (detailsQureyHelper.isMultiple && payDuoTouJieDaiHelper.creditSwitchStatus == 2) {
                        if (payDuoTouJieDaiHelper.creditOrderPriceShow == 0) {
                            if (thisyuan == yuan) {
                                msg.setText("查看此订单将扣除" + (thisyuan + payDuoTouJieDaiHelper.creditPrice) + "金币");
                            } else {
                                msg.setText("查看此订单将扣除" + (thisyuan + payDuoTouJieDaiHelper.creditPrice) + "金币(折扣)");
                            }
                        } else if (payDuoTouJieDaiHelper.creditOrderPriceShow == 1) {
                            if (thisyuan == yuan) {
                                msg.setText("查看此订单将扣除" + thisyuan + "金币(外加" + payDuoTouJieDaiHelper.creditPrice + "淘币多头借贷认证)");
                            } else {
                                msg.setText("查看此订单将扣除" + thisyuan + "金币(折扣)(外加" + payDuoTouJieDaiHelper.creditPrice + "淘币多头借贷认证)");
                            }
                        }
                    }
                }
            }
            break;
            case 9: {
                // Builds only the price fragment, using the same surcharge rules as code 2, then
                // embeds it in the call-recording message.
                String msg_str;
                if (thisyuan == yuan) {
                    msg_str = (thisyuan) + "金币";
                } else {
                    msg_str = (thisyuan) + "金币(折扣)";
                }
                if (detailsQureyHelper != null && payDuoTouJieDaiHelper != null) {
                    if (detailsQureyHelper.isMultiple && payDuoTouJieDaiHelper.creditSwitchStatus == 2) {
                        if (payDuoTouJieDaiHelper.creditOrderPriceShow == 0) {
                            if (thisyuan == yuan) {
                                msg_str = (thisyuan + payDuoTouJieDaiHelper.creditPrice) + "金币";
                            } else {
                                msg_str = (thisyuan + payDuoTouJieDaiHelper.creditPrice) + "金币(折扣)";
                            }
                        } else if (payDuoTouJieDaiHelper.creditOrderPriceShow == 1) {
                            if (thisyuan == yuan) {
                                msg_str = thisyuan + "金币(外加" + payDuoTouJieDaiHelper.creditPrice + "淘币多头借贷认证)";
                            } else {
                                msg_str = thisyuan + "金币(折扣)(外加" + payDuoTouJieDaiHelper.creditPrice + "淘币多头借贷认证)";
                            }
                        }
                    }
                }
                title.setText("温馨提示");
                msg.setText("拨打电话，将会扣除" + msg_str + "\n\n为保证服务质量，您的通话将被录音。");
            }
            break;
            case 10: {
                String msg_str;
                if (thisyuan == yuan) {
                    msg_str = thisyuan + "金币";
                } else {
                    msg_str = thisyuan + "金币(折扣)";
                }
                if (detailsQureyHelper != null && payDuoTouJieDaiHelper != null) {
                    if (detailsQureyHelper.isMultiple && payDuoTouJieDaiHelper.creditSwitchStatus == 2) {
                        if (payDuoTouJieDaiHelper.creditOrderPriceShow == 0) {
                            if (thisyuan == yuan) {
                                msg_str = (thisyuan + payDuoTouJieDaiHelper.creditPrice) + "金币";
                            } else {
                                msg_str = (thisyuan + payDuoTouJieDaiHelper.creditPrice) + "金币(折扣)";
                            }
                        } else if (payDuoTouJieDaiHelper.creditOrderPriceShow == 1) {
                            if (thisyuan == yuan) {
                                msg_str = thisyuan + "金币(外加" + payDuoTouJieDaiHelper.creditPrice + "淘币多头借贷认证)";
                            } else {
                                msg_str = thisyuan + "金币(折扣)(外加" + payDuoTouJieDaiHelper.creditPrice + "淘币多头借贷认证)";
                            }
                        }
                    }
                }
                title.setText("温馨提示");
                // Flag 0 shows the computed price. Flag 1 shows the half-price text instead. Any
                // other value leaves the message from the previous show.
                if (flag == 0) {
                    msg.setText("解锁电话，将会扣除" + msg_str);
                } else if (flag == 1) {
                    msg.setText("解锁电话，购买此订单将享受半价优惠");
                }
            }
            break;
            case 11: {
                xieyi.setVisibility(View.VISIBLE);
                title.setText("提示");
                msg.setText("您已抢过该订单，再次购买将不会进行退单，您确定要购买吗？");
            }
            break;
            case 12: {
                vip_quanxian.setVisibility(View.VISIBLE);
                // The listeners are set again on every code 12 show. The first child opens the
                // dialer in a new task, and the second opens the VIP rights page.
                vip_quanxian.getChildAt(0).setOnClickListener(view -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000000000000"))
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                });
                vip_quanxian.getChildAt(1).setOnClickListener(view -> {
                    Intent intent = new Intent(view.getContext(), WebActivity.class)
                            .putExtra("TITLE", "权限查看")
                            .putExtra("serviceUrl", Urls.viprights());
                    view.getContext().startActivity(intent);
                });
                title.setText("提示");
                msg.setText("您的vip等级不足，是否立即升级vip？");
            }
            break;
            case 13: {
                xieyi.setVisibility(View.VISIBLE);
                title.setText("提示");
                msg.setText("（系统检测）您未联系客户，暂不支持退单，请及时联系客户。是否立即联系?");
            }
            break;
            case 14: {
                title.setText("提示");
                // Prints show14_jindou as an integer, so no decimal part appears.
                msg.setText("查询多头借贷信息将扣除" + show14_jindou + "金币，立即查看。");
            }
            break;
            case 15: {
                // The labels are swapped compared with the other codes: confirming the price
                // change goes through the cancel button, which notifies only AllListener and
                // AllListener_ implementations.
                cancel.setText("确定调价");
                affirm.setText("考虑一下");
                title.setText(s_title);
                msg.setText(s_msg);
            }
            break;
            case 18: {
                title.setText("提示");
                msg.setText("每个ID账号每天只可免费领取1单");
                // Hidden for this code only: setText shows it again for the next code.
                affirm.setVisibility(View.GONE);
                cancel.setText("确定");
            }
            break;
            case 1000: {
                String msg_str;
                // Same price fragment as code 10, worded for buying the order. Flag 1 replaces it
                // with the half-price text.
                if (thisyuan == yuan) {
                    msg_str = thisyuan + "金币";
                } else {
                    msg_str = thisyuan + "金币(折扣)";
                }
                if (detailsQureyHelper != null && payDuoTouJieDaiHelper != null) {
                    if (detailsQureyHelper.isMultiple && payDuoTouJieDaiHelper.creditSwitchStatus == 2) {
                        if (payDuoTouJieDaiHelper.creditOrderPriceShow == 0) {
                            if (thisyuan == yuan) {
                                msg_str = (thisyuan + payDuoTouJieDaiHelper.creditPrice) + "金币";
                            } else {
                                msg_str = (thisyuan + payDuoTouJieDaiHelper.creditPrice) + "金币(折扣)";
                            }
                        } else if (payDuoTouJieDaiHelper.creditOrderPriceShow == 1) {
                            if (thisyuan == yuan) {
                                msg_str = thisyuan + "金币(外加" + payDuoTouJieDaiHelper.creditPrice + "淘币多头借贷认证)";
                            } else {
                                msg_str = thisyuan + "金币(折扣)(外加" + payDuoTouJieDaiHelper.creditPrice + "淘币多头借贷认证)";
                            }
                        }
                    }
                }
                title.setText("温馨提示");
                if (flag == 0) {
                    msg.setText("购买此订单将会扣除" + msg_str);
                } else if (flag == 1) {
                    msg.setText("购买此订单将享受半价优惠");
                }
            }
            break;
        }
    }

    //点击确定的回调
    public interface AffirmListener {
        /**
         * Receives the code of the dialog whose affirm button was tapped.
         */
        void affirm(int code);
    }

    /**
     * Adds a cancel callback without the code. It is called from the cancel button before the
     * overlay is removed.
     */
    public interface AllListener extends AffirmListener {
        void cancle();
    }

    //取消时带回对话框类型
    public interface AllListener_ extends AffirmListener {
        /**
         * Cancel callback that also receives the current code. It is called after AllListener's
         * cancle if a listener implements both.
         */
        void cancle(int code);
    }

    //点击确定时以 onClick 带回对话框类型
    public interface MyDialogCallback extends AffirmListener {
        void onClick(int type);

        /**
         * Lets a caller implement only onClick. Affirm taps are forwarded with the same code.
         */
        @Override
        default void affirm(int code) {
            onClick(code);
        }
    }

    /**
     * Implemented by callers that offer coupons for code 2. It gets the tapped coupon row, its
     * label and the message view.
     */
    public static abstract class CouponClick {
        public abstract void couponClick(View root, TextView text, TextView msg);
    }

}
