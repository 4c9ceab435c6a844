/*
 * Presents the rules of a limited-time activity and lets the user switch it on. The rules come
 * from a LimitedBean passed in the launching intent and are listed by LimitedAdapter. The begin
 * button asks for confirmation first, and only a confirmed tap calls conform, which posts the
 * switch request and moves on to MyOrderTypeActivity on success.
 */
package com.jc.htqd.main.jump;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jc.htqd.R;
import com.jc.htqd.adapter.LimitedAdapter;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.BaseBean;
import com.jc.htqd.bean.LimitedBean;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.newadd.MyOrderTypeActivity;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class LimitActivity extends BaseActivity{
    private TextView mTitle;
    private LinearLayout mTemp;
    private TextView mTextview2;
    private RecyclerView mRvLimited;
    private Button mBtnBegin;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.limited_dialog);
       initViews();

        // The launching intent is expected to carry a serialized LimitedBean under "bean"; the
        // rules in its result feed the list.
        LimitedBean bean = ( LimitedBean) getIntent().getSerializableExtra("bean");
        LimitedAdapter adapter = new LimitedAdapter(this,bean.getResult().getRules());
        // A RecyclerView lays out no rows without a layout manager; this one stacks the rules
        // vertically.
        mRvLimited.setLayoutManager(new LinearLayoutManager(this));
        mRvLimited.setAdapter(adapter);
    }

    @Override
    public void back(View view) {
        finish();
    }

    private void initViews() {
        mTitle = findViewById(R.id.title);
        mTemp = findViewById(R.id.temp);
        mTextview2 = findViewById(R.id.textView2);
        mRvLimited = findViewById(R.id.rv_limited);
        mBtnBegin = findViewById(R.id.btn_begin);
        // The confirmation warns that the activity cannot be turned off once started, so the
        // request is sent only from the positive button; the negative button just dismisses.
        mBtnBegin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//弹出确定Dialog
                AlertDialog dialog = new AlertDialog.Builder(LimitActivity.this)
                        .setMessage("新年活动开启后不可关闭，您确定要开启吗？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //确定开启对限时活动。
                              conform();
                                dialog.dismiss();
                            }
                        }).setNegativeButton("我在想想", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
        });
    }

    //调接口
    public void conform(){
        // Only the user's id is sent to the switch endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("userId",getMyApp().getUserBean().getUserId());
        Requests requests = new Requests(Urls.LIMITED_ACTIVITIES_SWITCH, map);
        MyHttp.post(requests, new MyHttp.MyStringCallback(LimitActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                // Gson returns null for an empty body, and then nothing happens. Otherwise the
                // server message is toasted in both branches; code 0 also opens
                // MyOrderTypeActivity with type "1" and finishes this screen, so back does not
                // return to the rules.
                BaseBean bean = new Gson().fromJson(response.body(),BaseBean.class);
                if (bean != null) {
                    if (bean.getCode() == 0) {
                         toast(bean.getMessage());
                        Intent intent = new Intent(LimitActivity.this, MyOrderTypeActivity.class);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                        finish();
                    }else {
                        toast(bean.getMessage());
                    }

                }
            }
        });
    }
}
