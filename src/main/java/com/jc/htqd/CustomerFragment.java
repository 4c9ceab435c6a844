/*
 * Shows a two-tab customer service page in one WebView: the first tab loads Urls.kefu() and the
 * second loads Urls.wenti(). Both the tab buttons and outside callers go through change(), which
 * stores the page and redraws through show() once the views exist. onViewCreated always ends with
 * show(), so a page chosen before the view was built is applied then.
 */
package com.jc.htqd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jc.htqd.base.BaseFragment;
import com.jc.htqd.values.Urls;

/**
 * 客服中心：两页网页，1 联系客服（Urls.kefu()），2 常见问题（Urls.wenti()）
 */
public class CustomerFragment extends BaseFragment {
    private TextView kefu, wenti;
    private WebView webView;
    /**
     * 当前页：1 或 2
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        kefu = view.findViewById(R.id.kefu);
        wenti = view.findViewById(R.id.wenti);
        webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        kefu.setOnClickListener(v -> change(11));
        wenti.setOnClickListener(v -> change(21));
        show();
    }

    /**
     * code 为页码后接一位数字，如 "1" + "1" = 11 显示第一页；视图未建好时先记下，建好后显示
     */
    public void change(int code) {
        // Integer division drops the last digit, so 11 / 10 = 1 and 21 / 10 = 2; any code from 20
        // to 29 selects the second page.
        page = code / 10;
        if (webView != null) show();
    }

    private void show() {
        kefu.setSelected(page == 1);
        wenti.setSelected(page == 2);
        // Any page other than 2 falls back to the first URL.
        webView.loadUrl(page == 2 ? Urls.wenti() : Urls.kefu());
    }
}
