/*
 * Member-centre menu whose handlers each start one screen. The customer-service handler opens
 * ServiceActivity. Every other handler opens WebActivity with a TITLE extra for its header and a
 * serviceUrl extra for the page to load.
 */
package com.jc.htqd.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.center.leaguer.ServiceActivity;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.values.Urls;

//会员中心:联系客服,等级介绍,退费流程,常见问题
public class LeaguerActivity extends BaseActivity {

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaguer);
    }

    //联系客服
    public void service(View view) {
        // Each handler takes a single View, the signature an android:onClick layout attribute
        // calls, so a renamed handler must also be renamed wherever a layout refers to it.
        startActivity(new Intent(this, ServiceActivity.class));
    }

    //等级介绍
    public void dengji(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "等级介绍");
        intent.putExtra("serviceUrl", Urls.dengji());
        startActivity(intent);
    }

    //常见问题
    public void wenti(View view) {
        // The page path is appended directly to Urls.pageRoot, so pageRoot must end with its
        // separator for the URL to be valid.
        startActivity(new Intent(this, WebActivity.class).putExtra("TITLE", "常见问题").
                putExtra("serviceUrl", Urls.pageRoot + "example/problem.html"));
    }

    //退费流程
    public void tuifei(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "退费流程");
        intent.putExtra("serviceUrl", Urls.tuifei());
        startActivity(intent);
    }

    //产品介绍
    public void chanpinjieshao(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "产品介绍");
        intent.putExtra("serviceUrl", Urls.chanpinjieshao());
        startActivity(intent);
    }

    private String item1 = "file:///android_asset/信易客信贷经理公约.html";
    private String item2 = "file:///android_asset/信易客信贷员行为规范.html";

    //信贷公约
    public void xindaigongyue(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "明达信贷经理公约");
        intent.putExtra("serviceUrl", item1);
        startActivity(intent);
    }

    //信贷员行为规范
    public void xindaiyuan(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("TITLE", "明达信贷员行为规范");
        intent.putExtra("serviceUrl", item2);
        startActivity(intent);
    }
}
