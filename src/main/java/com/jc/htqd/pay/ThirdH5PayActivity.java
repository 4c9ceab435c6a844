/*
 * Opens the x_url page in a WebView with JavaScript and DOM storage on, sending the Referer header
 * kept in headers. Each http or https link is reloaded through loadUrl with the same headers,
 * because the WebView does not add them to navigations it follows itself; any other scheme goes to
 * an outside app through ACTION_VIEW.
 */
package com.jc.htqd.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.values.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方 H5 支付页：标题 TITLE，地址 x_url。页面带 Referer 打开；weixin:// 等非 http 地址交给外部应用（微信）
 */
public class ThirdH5PayActivity extends BaseActivity {
    private WebView webView;
    private final Map<String, String> headers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("TITLE"));
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        headers.put("Referer", Urls.thirdH5PayReferer);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url, headers);
                    // Returning true cancels the WebView's own load, which would go out without
                    // the Referer.
                    return true;
                }
                // 微信支付等：交给能处理该地址的应用
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    toast("未安装支付所需的应用");
                }
                // True in both cases, so the WebView never tries to render a non-web scheme
                // itself.
                return true;
            }
        });
        String url = getIntent().getStringExtra("x_url");
        // With no x_url the page stays blank.
        if (url != null) webView.loadUrl(url, headers);
    }

    @Override
    public void back(View view) {
        finish();
    }
}
