/*
 * In-app browser: the caller passes a title and a URL as intent extras, and onCreate loads the
 * trimmed URL with JavaScript and DOM storage on. Without a title extra the header follows the
 * page's own title. System back walks the WebView history before leaving, while the header button
 * closes at once.
 */
package com.jc.htqd.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;

/**
 * 网页：标题 TITLE，地址 serviceUrl（http 页面或 file:///android_asset/ 下的页面）
 */
public class WebActivity extends BaseActivity {
    /**
     * Intent extra keys; callers must use these constants for the screen to find its title and
     * URL.
     */
    public final static String TITLE = "TITLE";
    public final static String URL = "serviceUrl";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TextView title = findViewById(R.id.title);
        webView = findViewById(R.id.webView);
        String text = getIntent().getStringExtra(TITLE);
        title.setText(text == null ? "" : text);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A page opened without TITLE (a push link) shows its own title.
                if (text == null) title.setText(pageTitle);
            }
        });
        String url = getIntent().getStringExtra(URL);
        // With no URL extra the WebView stays blank; trim drops stray spaces around the address.
        if (url != null) webView.loadUrl(url.trim());
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    public void back(View view) {
        finish();
    }
}
