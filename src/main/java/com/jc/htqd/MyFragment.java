/*
 * Builds the user center screen and sends its taps on to other screens. Each verification-gated
 * entry posts the user id to APP_GET_USER_APPROVE_INFO on every tap and picks a dialog, a toast or
 * a screen from the returned isCheck value. onResume refreshes the verification label and the
 * balance, and onHiddenChanged decides whether the new-message dot shows by comparing the server's
 * message count with a stored count. Results from the settings and coupon screens come back
 * through onActivityResult. Push events reach onPushEvent through EventBus, which registers the
 * fragment in onCreateView and unregisters it in onDestroy.
 */
package com.jc.htqd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jc.htqd.base.BaseFragment;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.center.BalanceActivity;
import com.jc.htqd.center.CouponListActivity;
import com.jc.htqd.center.LeaguerActivity;
import com.jc.htqd.center.MembershipTicketsActivity;
import com.jc.htqd.center.MyMsgActivity;
import com.jc.htqd.center.MySaveActivity;
import com.jc.htqd.center.PerfectActivity;
import com.jc.htqd.center.SettingActivity;
import com.jc.htqd.center.SignActivity;
import com.jc.htqd.center.VoiceActivity;
import com.jc.htqd.center.YouShiActivity;
import com.jc.htqd.center.leaguer.ServiceActivity;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.complain.ComplainActivity;
import com.jc.htqd.jpush.PushEvent;
import com.jc.htqd.loan.DetailsDialog;
import com.jc.htqd.pay.DiffBeforeActivity;
import com.jc.htqd.pay.PayBeforeActivity;
import com.jc.htqd.share.ShareActivity;
import com.jc.htqd.utils.CountUtils;
import com.jc.htqd.utils.GlideCircleTransform;
import com.jc.htqd.utils.GsonTools;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {
    /**
     * Clickable rows that onViewCreated looks up and binds. They stay null until that method runs,
     * so every handler and callback below expects the view to exist.
     */
    private View balance, sign, leaguer, myMsg, mySave, tv_pay, share, kefu, youshi, voice, coupon, complain;
    private View tv_pay_copy;
    private View setting, pingjia, vip_root, msg;
    private TextView up_vip, vip, perfect_tv;
    /**
     * Built in onViewCreated with the decor view of the host activity. Every show call in this
     * class passes 1.
     */
    DetailsDialog detailsDialog;
    private TextView perfect;
    private View root;
    private TextView ticket, settingCenter, privacyAgreement, userAgreement, wenti, xdrz;
    /**
     * New-message dot. showRedc sets it from the server count, and a tap on myMsg hides it.
     */
    View red_c;
    private TextView vip_updata;
    /**
     * This field initializer only creates the lambda, so baseActivity and detailsDialog are read
     * when a tap happens, after onViewCreated has set them. Only a response code of 0 acts. Here
     * status 3 and any verified status both open PerfectActivity, where the other gated entries
     * show a toast for 3. A non-zero code shows nothing.
     */
    final View.OnClickListener perfect_listener = v -> {
        Map<String, String> param = new HashMap<>();
        param.put("userId", baseActivity.getUserBean().getUserId());
        Requests requests = new Requests(Urls.APP_GET_USER_APPROVE_INFO, param);
        MyHttp.post(requests, new MyHttp.MyStringCallback(baseActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.body());
                    if (obj.getInt("code") == 0) {
                        int isCheck = obj.getJSONObject("result").getInt("isCheck");
                        //0:未认证；1：认证审核中；3：认证被拒；其他：已认证
                        if (isCheck == 0) {
                            detailsDialog.show(1);
                        } else if (isCheck == 1) {
                            toast("您的认证信息正在审核中...不能执行此操作");
                        } else if (isCheck == 3) {
                            startActivity(new Intent(requireContext(), PerfectActivity.class));
                        } else {
                            startActivity(new Intent(requireContext(), PerfectActivity.class));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered only in onDestroy, so onPushEvent can fire from view
        // creation until the fragment is destroyed.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_center, container, false);
        // Kept so later lookups in onViewCreated can use root. It is the same view that
        // onViewCreated receives.
        root = view;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback index chooses the screen: 0 opens PayBeforeActivity and 1 opens
        // PerfectActivity. Any other index does nothing.
        detailsDialog = new DetailsDialog(baseActivity.getDecorView(), which -> {
            switch (which) {
                case 0:
                    startActivity(new Intent(getContext(), PayBeforeActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(getContext(), PerfectActivity.class));
                    break;
            }
        });
        perfect = view.findViewById(R.id.perfect);
        red_c = view.findViewById(R.id.red_c);
        setting = view.findViewById(R.id.setting);
        balance = view.findViewById(R.id.balance);
        sign = view.findViewById(R.id.sign);
        leaguer = view.findViewById(R.id.leaguer);
        myMsg = view.findViewById(R.id.myMsg);
        mySave = view.findViewById(R.id.mySave);
        wenti = view.findViewById(R.id.wenti);
        tv_pay = view.findViewById(R.id.tv_pay);
        tv_pay_copy = view.findViewById(R.id.tv_pay_copy);
        share = view.findViewById(R.id.share);
        youshi = view.findViewById(R.id.youshi);
        coupon = view.findViewById(R.id.coupon);
        vip = view.findViewById(R.id.vip);
        boon = view.findViewById(R.id.boon);
        vip_iv = view.findViewById(R.id.vip_iv);
        up_vip = view.findViewById(R.id.up_vip);
        kefu = view.findViewById(R.id.kefu);
        pingjia = view.findViewById(R.id.pingjia);
        perfect_tv = view.findViewById(R.id.perfect_tv);
        vip_root = view.findViewById(R.id.vip_root);
        vip_updata = view.findViewById(R.id.vip_updata);
        complain = view.findViewById(R.id.complain);
        voice = view.findViewById(R.id.voice);
        // root and view are the same inflated layout, so these lookups match the view-based ones
        // above.
        msg = root.findViewById(R.id.msg_update);
        num = root.findViewById(R.id.num);
        ticket = root.findViewById(R.id.ticket);
        settingCenter = root.findViewById(R.id.setting_center);
        privacyAgreement = root.findViewById(R.id.privacy_agreement);
        userAgreement = root.findViewById(R.id.user_agreement);
        xdrz = root.findViewById(R.id.xdrz);

        //邀请好友
        view.findViewById(R.id.invite_friends).setOnClickListener(v -> startActivity(new Intent(requireContext(), WebActivity.class).putExtra("TITLE", "邀请好友").putExtra("serviceUrl", Urls.getInviteFriendsUrl(baseActivity.getUserBean().getUserId()))));
        // Hands the current user id to CountUtils.checkPushMember. This fragment does no status
        // check of its own for this entry.
        view.findViewById(R.id.lead_reservation).setOnClickListener(v -> {
            String userId = baseActivity.getUserBean().getUserId();
            CountUtils.checkPushMember(baseActivity, userId);
        });
        //平台隐私政策
        privacyAgreement.setOnClickListener(v -> startActivity(new Intent(requireContext(), WebActivity.class).putExtra("TITLE", "平台隐私政策").putExtra("serviceUrl", Urls.login_item3())));
        //平台服务协议
        userAgreement.setOnClickListener(v -> startActivity(new Intent(requireContext(), WebActivity.class).putExtra("TITLE", "平台服务协议").putExtra("serviceUrl", Urls.login_item0())));

        //常见问题
        wenti.setOnClickListener(v -> startActivity(new Intent(requireContext(), WebActivity.class).putExtra("TITLE", "常见问题").putExtra("serviceUrl", Urls.pageRoot + "layxyk/problem.html")));
        //平台客服
        root.findViewById(R.id.customer).setOnClickListener(v -> startActivity(new Intent(requireContext(), CustomerActivity.class)));
        msg.setOnClickListener(v -> startActivity(new Intent(requireContext(), MyMsgActivity.class)));


        // vip, vip_root and tv_pay all run perfect(), which opens PayBeforeActivity once the user
        // is verified.
        vip.setOnClickListener(v -> {
            perfect();
        });
        vip_root.setOnClickListener(v -> {
            perfect();
        });

        kefu.setOnClickListener(v -> startActivity(new Intent(requireContext(), ServiceActivity.class)));

        ticket.setOnClickListener(v -> startActivity(new Intent(requireContext(), MembershipTicketsActivity.class)));
        pingjia.setOnClickListener(v -> startActivity(new Intent(requireContext(), WebActivity.class).putExtra("TITLE", "评价").putExtra("serviceUrl", Urls.pingjia())));


        // Uses the same status gate as perfect(), but a verified user goes to DiffBeforeActivity.
        // Status 3 only shows a toast, and a non-zero code shows nothing.
        up_vip.setOnClickListener(v -> {
            Map<String, String> param = new HashMap<>();
            param.put("userId", baseActivity.getUserBean().getUserId());
            Requests requests = new Requests(Urls.APP_GET_USER_APPROVE_INFO, param);
            MyHttp.post(requests, new MyHttp.MyStringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        if (obj.getInt("code") == 0) {
                            int isCheck = obj.getJSONObject("result").getInt("isCheck");
                            //0:未认证；1：认证审核中；3：认证被拒；其他：已认证
                            if (isCheck == 0) {
                                detailsDialog.show(1);
                            } else if (isCheck == 1) {
                                toast("您的认证信息正在审核中...不能执行此操作");
                            } else if (isCheck == 3) {
                                toast("您的认证信息未通过...不能执行此操作");
                            } else {
                                startActivity(new Intent(requireContext(), DiffBeforeActivity.class));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        });
        // boon is the field declared at the end of the class. It opens the push rules page in
        // WebActivity.
        boon.setOnClickListener(v -> startActivity(new Intent(requireContext(), WebActivity.class).putExtra("TITLE", "推送规则").putExtra("serviceUrl", Urls.push_rule())));
        youshi.setOnClickListener(v -> startActivity(new Intent(requireContext(), YouShiActivity.class)));
        voice.setOnClickListener(v -> startActivity(new Intent(requireContext(), VoiceActivity.class)));
        // Request code 1005 is matched in onActivityResult, which switches the host screen only
        // when the result code is also 1005.
        coupon.setOnClickListener(v -> startActivityForResult(new Intent(requireContext(), CouponListActivity.class), 1005));
        touxiang = view.findViewById(R.id.touxiang);
        // The avatar address is read from a preferences file named after the user id, under the
        // key TOUXIANG. onActivityResult repeats the same read after settings return, and the
        // placeholder drawable shows until Glide finishes loading.
        SharedPreferences sp_id = baseActivity.getSharedPreferences(baseActivity.getUserBean().getUserId(), Activity.MODE_PRIVATE);
        String TX = sp_id.getString("TOUXIANG", "");
        Glide.with(requireContext())
                .load(TX)
                .centerCrop()
                .transform(new GlideCircleTransform(requireContext()))
                .placeholder(R.mipmap.center_touxiang_def)
                .into(touxiang);
        name = view.findViewById(R.id.name);
        // Shows the user's phone number from getTel as the display name.
        name.setText(baseActivity.getUserBean().getTel());
        balance.setOnClickListener(v -> startActivity(new Intent(requireContext(), BalanceActivity.class)));
        // Three views share one listener, so they behave the same on a tap.
        perfect_tv.setOnClickListener(perfect_listener);
        perfect.setOnClickListener(perfect_listener);
        xdrz.setOnClickListener(perfect_listener);
        // Both settings entries use request code 2000. Result 2000 reloads the avatar, and result
        // 1001 finishes the host activity.
        setting.setOnClickListener(v -> startActivityForResult(new Intent(baseActivity, SettingActivity.class), 2000));
        settingCenter.setOnClickListener(v -> startActivityForResult(new Intent(baseActivity, SettingActivity.class), 2000));


        // The user id here comes from the application's user bean rather than
        // BaseActivity.getUserBean(). A verified user opens the sign screen; a non-zero code shows
        // nothing.
        sign.setOnClickListener(v -> {
            Map<String, String> param = new HashMap<>();
            param.put("userId", baseActivity.getMyApp().getUserBean().getUserId());
            Requests requests = new Requests(Urls.APP_GET_USER_APPROVE_INFO, param);
            MyHttp.post(requests, new MyHttp.MyStringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        if (obj.getInt("code") == 0) {
                            int isCheck = obj.getJSONObject("result").getInt("isCheck");
                            //0:未认证；1：认证审核中；3：认证被拒；其他：已认证
                            if (isCheck == 0) {
                                detailsDialog.show(1);
                            } else if (isCheck == 1) {
                                toast("您的认证信息正在审核中...不能执行此操作");
                            } else if (isCheck == 3) {
                                toast("您的认证信息未通过...不能执行此操作");
                            } else {
                                Intent intent = new Intent(baseActivity, SignActivity.class);
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        });

        leaguer.setOnClickListener(v -> {
            Intent intent = new Intent(baseActivity, LeaguerActivity.class);
            startActivity(intent);
        });


        myMsg.setOnClickListener(v -> {
            Intent intent = new Intent(baseActivity, MyMsgActivity.class);
            startActivity(intent);
            // The dot is hidden as soon as the message screen opens, without asking the server.
            // onHiddenChanged can show it again if the count is still above the stored tag.
            red_c.setVisibility(View.GONE);
        });

        mySave.setOnClickListener(v -> {
            Intent intent = new Intent(baseActivity, MySaveActivity.class);
            startActivity(intent);
        });

        tv_pay.setOnClickListener(v -> {
            perfect();
        });

        tv_pay_copy.setOnClickListener(v -> {
            Dialog dialog = cityDialog = new Dialog(requireContext());
            // Kept in fields so onDestroyView can dismiss and detach it. Each click inflates a new
            // view and replaces the fields, so only the latest one is dismissed and detached.
            cityDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_city, null);
            dialog.setCancelable(true);
            dialog.setContentView(cityDialogView);
            // Called after setContentView and before show, so the window first appears centered at
            // full width.
            setDialogWindowAttr(dialog, getActivity());
            dialog.show();
            // Each button starts its status request and then dismisses the dialog at once. The
            // request callbacks never touch the dialog, so closing it does not cancel them.
            cityDialogView.findViewById(R.id.multiple).setOnClickListener(button -> {
                multipleCities();
                dialog.dismiss();
            });
            cityDialogView.findViewById(R.id.single).setOnClickListener(button -> {
                singleCity();
                dialog.dismiss();
            });
        });
        // Opens ShareActivity with a title and a web address that ends with the current user id as
        // a query value.
        share.setOnClickListener(v -> startActivity(new Intent(requireContext(), ShareActivity.class).putExtra("TITLE", "分享有礼").putExtra("serviceUrl", "http://mobile.share.example/pages/webpage/share/share.html?userId=" + baseActivity.getUserBean().getUserId())));
        complain.setOnClickListener(v -> startActivity(new Intent(requireContext(), ComplainActivity.class)));
    }


    /**
     * Posts to APP_GET_BALANCEANDLEVEL_INFO and reads result.balance as a string. The response
     * code is not checked. A missing result or balance throws JSONException, which is only
     * printed, so num keeps its previous text.
     */
    public void userBalance() {
        Map<String, String> param = new HashMap<>();
        param.put("userId", baseActivity.getUserBean().getUserId());
        Requests requests = new Requests(Urls.APP_GET_BALANCEANDLEVEL_INFO, param);
        MyHttp.post(requests, new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    JSONObject result = object.getJSONObject("result");
                    String balance = result.getString("balance");
                    // Only zero cents are dropped, e.g. "128.00" becomes "128", while "128.50" and
                    // "0.99" stay as they are. The dot is escaped because replaceAll takes a regular
                    // expression.
                    if (balance.contains(".")) {
                        num.setText(balance.replaceAll("\\.0+$", ""));
                    } else {
                        num.setText(balance);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the verification label on every resume, so a status changed on another screen
        // shows up when the user comes back.
        Map<String, String> param = new HashMap<>();
        param.put("userId", baseActivity.getUserBean().getUserId());
        Requests requests = new Requests(Urls.APP_GET_USER_APPROVE_INFO, param);
        MyHttp.post(requests, new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.body());
                    if (obj.getInt("code") == 0) {
                        int isCheck = obj.getJSONObject("result").getInt("isCheck");
                        //0:未认证；1：认证审核中；3：认证被拒；其他：已认证
                        if (isCheck == 0) {
                            perfect_tv.setText("未认证");
                            perfect_tv.setBackgroundResource(R.drawable.round_center_blue);
                        } else if (isCheck == 1) {
                            perfect_tv.setText("认证审核中");
                            perfect_tv.setBackgroundResource(R.drawable.round_center_blue);
                        } else if (isCheck == 3) {
                            perfect_tv.setText("认证被拒");
                            perfect_tv.setBackgroundResource(R.drawable.round_center_blue);
                        } else {
                            perfect_tv.setText("已认证");
                            perfect_tv.setBackgroundResource(R.drawable.round_center_yellow);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs right after the status request is posted, so two requests are in flight at once and
        // either may answer first. They update different views, so the order does not matter.
        userBalance();
    }

    /**
     * Verification gate for payment. A verified user opens PayBeforeActivity, and status 0 shows
     * detailsDialog with index 1.
     */
    public void perfect() {
        Map<String, String> param = new HashMap<>();
        param.put("userId", baseActivity.getUserBean().getUserId());
        Requests requests = new Requests(Urls.APP_GET_USER_APPROVE_INFO, param);
        MyHttp.post(requests, new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.body());
                    if (obj.getInt("code") == 0) {
                        int isCheck = obj.getJSONObject("result").getInt("isCheck");
                        //0:未认证；1：认证审核中；3：认证被拒；其他：已认证
                        if (isCheck == 0) {
                            detailsDialog.show(1);
                        } else if (isCheck == 1) {
                            toast("您的认证信息正在审核中...不能执行此操作");
                        } else if (isCheck == 3) {
                            toast("您的认证信息未通过...不能执行此操作");
                        } else {
                            startActivity(new Intent(baseActivity, PayBeforeActivity.class));
                        }
                    } else {
                        toast(obj.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the same gate and branches as perfect(), but a verified user opens PartnerActivity. The
     * single button in the city dialog calls it.
     */
    public void singleCity() {
        Map<String, String> param = new HashMap<>();
        param.put("userId", baseActivity.getUserBean().getUserId());
        Requests requests = new Requests(Urls.APP_GET_USER_APPROVE_INFO, param);
        MyHttp.post(requests, new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.body());
                    if (obj.getInt("code") == 0) {
                        int isCheck = obj.getJSONObject("result").getInt("isCheck");
                        //0:未认证；1：认证审核中；3：认证被拒；其他：已认证
                        if (isCheck == 0) {
                            detailsDialog.show(1);
                        } else if (isCheck == 1) {
                            toast("您的认证信息正在审核中...不能执行此操作");
                        } else if (isCheck == 3) {
                            toast("您的认证信息未通过...不能执行此操作");
                        } else {
                            Intent intent = new Intent(baseActivity, PartnerActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        toast(obj.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the same gate as singleCity. A verified user opens WebActivity with a fixed title and a
     * fixed page address instead of a native screen.
     */
    public void multipleCities() {
        Map<String, String> param = new HashMap<>();
        param.put("userId", baseActivity.getUserBean().getUserId());
        Requests requests = new Requests(Urls.APP_GET_USER_APPROVE_INFO, param);
        MyHttp.post(requests, new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.body());
                    if (obj.getInt("code") == 0) {
                        int isCheck = obj.getJSONObject("result").getInt("isCheck");
                        //0:未认证；1：认证审核中；3：认证被拒；其他：已认证
                        if (isCheck == 0) {
                            detailsDialog.show(1);
                        } else if (isCheck == 1) {
                            toast("您的认证信息正在审核中...不能执行此操作");
                        } else if (isCheck == 3) {
                            toast("您的认证信息未通过...不能执行此操作");
                        } else {
                            Intent intent = new Intent(requireContext(), WebActivity.class)
                                    .putExtra("TITLE", "多城市")
                                    .putExtra("serviceUrl", " http://www.cities.example/web/");
                            startActivity(intent);
                        }
                    } else {
                        toast(obj.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three checks are separate ifs, not else-ifs. The avatar reload needs the result code
        // to equal the request code 2000, for example request 2000 with result 2000.
        if (requestCode == resultCode && requestCode == 2000) {
            SharedPreferences sp_id = baseActivity.getSharedPreferences(baseActivity.getUserBean().getUserId(), Activity.MODE_PRIVATE);
            String sp = sp_id.getString("TOUXIANG", "");
            Glide.with(requireContext())
                    .load(sp)
                    .centerCrop()
                    .transform(new GlideCircleTransform(requireContext()))
                    .placeholder(R.mipmap.center_touxiang_def)
                    .into(touxiang);
        }
        // Settings returning result 1001 closes the whole host activity, not only this fragment.
        if (requestCode == 2000 && resultCode == 1001) {
            baseActivity.finish();
        }
        // Needs both codes to be 1005. getActivity() is cast to MainActivity, so this branch
        // expects that host, and it calls change with index 1.
        if (requestCode == resultCode && requestCode == 1005) {
            ((MainActivity) getActivity()).change(1);
        }
    }


    /**
     * These fields are declared here but are visible throughout the class. onViewCreated assigns
     * them, and userBalance and onActivityResult use them.
     */
    private TextView name, num;
    private ImageView touxiang;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The stored count is read from the MSG_TAG preferences file, key MSG_TAG, with 0 as
            // the default. It is read once, before the request, and the callback compares against
            // it.
            int MSG_TAG = baseActivity.getSharedPreferences("MSG_TAG", Context.MODE_PRIVATE).getInt("MSG_TAG", 0);
            Map<String, String> param = new HashMap<>();
            param.put("userId", baseActivity.getUserBean().getUserId());
            Requests requests = new Requests(Urls.APP_GET_USER_MESSAGE_NOTIFY, param);
            MyHttp.post(requests, new MyHttp.MyStringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        // The result array is read before the code check. A response without an
                        // array under result throws, the catch prints the error, and the dot stays
                        // as it was.
                        JSONArray arr = obj.getJSONArray("result");
                        if (obj.getInt("code") == 0) {
                            ArrayList<MyMsgActivity.MsgBean> list = (ArrayList<MyMsgActivity.MsgBean>) GsonTools.fromJson(arr.toString(), new TypeToken<ArrayList<MyMsgActivity.MsgBean>>() {
                            }.getType());
                            //对比已读消息数，有新消息时显示红点
                            if (list.size() > MSG_TAG) {
                                showRedc(View.VISIBLE);
                            } else {
                                showRedc(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }


    /**
     * Sets the dot to the visibility passed in, which callers give as View.VISIBLE or View.GONE.
     * red_c must already be bound by onViewCreated.
     */
    public void showRedc(int vis) {
        red_c.setVisibility(vis);
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreateView. It runs before super.onDestroy, so no event
        // arrives during or after teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onPushEvent(PushEvent msg) {
        // type must be a decimal integer string, because parseInt throws NumberFormatException
        // otherwise and nothing here catches it. Only type 12 acts, by opening PerfectActivity.
        // Every other type is ignored.
        if (Integer.parseInt(msg.type) == 12) {
            //实名认证
            startActivity(new Intent(requireContext(), PerfectActivity.class));
        }
    }

    /**
     * Both stay null until the first tap on tv_pay_copy. The null checks in onDestroyView depend
     * on that.
     */
    View cityDialogView;
    Dialog cityDialog;

    @Override
    public void onDestroyView() {
        // Dismisses the city dialog and removes its content view from its window parent when this
        // fragment's view is torn down. This only applies if the dialog was opened at least once.
        if (cityDialog != null) cityDialog.dismiss();
        if (cityDialogView != null) {
            // A dialog's content view is held by a ViewGroup in its window, so the cast holds
            // whenever a parent exists.
            ViewGroup parent = (ViewGroup) cityDialogView.getParent();
            if (parent != null) {
                parent.removeView(cityDialogView);
            }
        }
        super.onDestroyView();
    }

    /**
     * Static helper that changes only the window of the dialog passed in. It centers the window,
     * makes it fill the screen width and sets its height to fit the content, then writes the
     * attributes back with setAttributes.
     */
    public static void setDialogWindowAttr(Dialog dlg, Context context) {
        //获取窗口对象
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗口
        dlg.getWindow().setAttributes(lp);
    }

    /**
     * boon opens the push rules page. vip_iv is looked up in onViewCreated along with the other
     * views.
     */
    private View boon;
    private ImageView vip_iv;
}
