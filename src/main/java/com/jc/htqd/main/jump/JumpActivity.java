/*
 * Shows the user's queue-jump progress and lets them apply to jump the queue. onCreate starts a
 * queue-info request; its reply sets the progress bar and percentage and, through setJumpBt,
 * decides what the action button does: post an apply request, or reopen the shared MsgDialog. The
 * list and help links open DialAndJumpListActivity and a WebActivity for the explanation page. One
 * MsgDialog instance is reused for every status message, so its text is always the one set last.
 */
package com.jc.htqd.main.jump;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.main.dial.NoDialog;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpActivity extends BaseActivity {

    /**
     * Shared message overlay; each branch sets its text before showing it, and the disabled button
     * reopens it with that text.
     */
    MsgDialog dialog;
    ProgressBar pro;
    TextView pro_num;
    TextView bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump);

        // getData only starts the request; the result is applied later in its callback.
        getData();

        dialog = new MsgDialog(this);
        pro = findViewById(R.id.pro);
        pro_num = findViewById(R.id.pro_num);
        bt = findViewById(R.id.bt);

        findViewById(R.id.list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JumpActivity.this, DialAndJumpListActivity.class);
                intent.putExtra("title", "插队客户列表");
                startActivity(intent);
            }
        });

        findViewById(R.id.msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JumpActivity.this, WebActivity.class);
                intent.putExtra("TITLE", "插队说明");
                intent.putExtra("serviceUrl", Urls.jump());
                startActivity(intent);
            }
        });

    }


    /**
     * Posts the user's id to the queue-info endpoint. On code 0 it reads result.queueBar and
     * result.status; queueBar serves as both the progress value and the label, so 40 gives a bar
     * at 40 and the text "40%".
     */
    public void getData() {

        HashMap<String, String> map = new HashMap();
        map.put("userId", getMyApp().getUserBean().getUserId());
        Requests requests = new Requests(Urls.APP_GET_QUEUE_INFO, map);
        MyHttp.post(requests, new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    Log.e("------1079------", response.body());
                    JSONObject js = new JSONObject(response.body());
                    // A non-zero code shows a generic error and sets no listener on the button.
                    if (js.getInt("code") == 0) {

                        JSONObject re = js.getJSONObject("result");
                        int queueBar = re.getInt("queueBar");
                        int status = re.getInt("status");
                        pro.setProgress(queueBar);
                        pro_num.setText(queueBar + "%");

                        // Status 1 enables applying; statuses 2 to 7 each disable it and show
                        // their own reason. Any other value updates the progress but sets no
                        // button listener and shows nothing.
                        switch (status) {
                            case 1:
                                setJumpBt(queueBar, true);
                                break;
                            case 2:
                                setJumpBt(queueBar, false);
                                dialog.setMsg("忙忙碌碌一天又一天，插队也需要休息一下，请于正常工作日再来，\n谢谢~");
                                dialog.show();
                                break;
                            case 3:
                                setJumpBt(queueBar, false);
                                dialog.setMsg("插队功能正在休养生息~，\n还不能使用");
                                dialog.show();
                                break;
                            case 4:
                                setJumpBt(queueBar, false);
                                dialog.setMsg("您不是会员，请先升级vip再来吧~");
                                dialog.show();
                                break;
                            case 5:
                                setJumpBt(queueBar, false);
                                dialog.setMsg("您不是推送会员，请先升级推送vip再来吧~");
                                dialog.show();
                                break;
                            case 6:
                                setJumpBt(queueBar, false);
                                dialog.setMsg("插队功能6小时只能用一次哦~");
                                dialog.show();
                                break;
                            case 7:
                                setJumpBt(queueBar, false);
                                dialog.setMsg("您还未认证，请先去认证再来吧~");
                                dialog.show();
                                break;
                        }
                    } else {
                        dialog.setMsg("程序员开小差了~~~");
                        dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * When canJump is false, the button just shows dialog again with whatever message was last set.
     */
    public void setJumpBt(int queueBar, boolean canJump) {

        if (!canJump) {
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.show();
                }
            });
        } else {

            // The parameters are built once and captured by the listener, so every click posts
            // this same map; type is fixed to "1" and queueBar starts as the value passed in.
            HashMap<String, String> map = new HashMap();
            map.put("userId", getMyApp().getUserBean().getUserId());
            map.put("type", "1");
            map.put("queueBar", queueBar + "");
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click wraps the shared map in a new Requests, so it picks up any
                    // queueBar written back by earlier replies.
                    Requests requests = new Requests(Urls.APP_OPEN_QUEUE, map);
                    MyHttp.post(requests, new MyHttp.MyStringCallback(JumpActivity.this) {
                        @Override
                        public void onSuccess(Response<String> response) {

                            Log.e("------JumpActivity-----", response.body());

                            try {
                                JSONObject js = new JSONObject(response.body());

                                if (js.getInt("code") == 0) {

                                    int result = js.getJSONObject("result").getInt("queueResult");
                                    int qb = js.getJSONObject("result").getInt("queueBar");
                                    pro.setProgress(qb);
                                    pro_num.setText(qb + "%");
                                    // Writing the returned value into the captured map makes the
                                    // next click send the latest figure: if a click sent "40" and
                                    // the reply carries queueBar 60, the following click sends
                                    // "60".
                                    map.put("queueBar", qb + "");
                                    // queueResult 1 and 2 show OrderDialog and NoDialog, built
                                    // fresh for each reply; 3 and 4 reuse the shared dialog. Other
                                    // values only refresh the progress.
                                    switch (result) {
                                        case 1:
                                            OrderDialog  orderDialog= new OrderDialog(JumpActivity.this);
                                            orderDialog.setMsg("24小时内将会把客户派送到您的帐号，请留意您的插队客户列表");
                                            orderDialog.show();
                                            break;
                                        case 2:
                                            NoDialog       noDialog= new NoDialog(JumpActivity.this);
                                            noDialog.setMsg("您未成功申请插队，\n请于6小时后重新申请");
                                            noDialog.show();

                                            break;
                                        case 3:
                                            dialog.setMsg("插队功能6小时只能用一次哦~");
                                            dialog.show();
                                            break;
                                        case 4:
                                            dialog.setMsg("正在为您筛选订单中，请耐心等待");
                                            dialog.show();
                                            break;
                                    }
                                } else {
                                    dialog.setMsg("程序员开小差了~~~");
                                    dialog.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }

    }

    @Override
    public void back(View view) {
        finish();
    }
}
