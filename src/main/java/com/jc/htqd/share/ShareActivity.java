/*
 * Shows a web page named by the launching intent under a title, with a share panel that the share
 * button toggles. onCreate loads the page and builds the share text by appending the user id to
 * the link and putting a masked phone number in front of the description. WXQ first sends request
 * 1048 and only posts the invitation to the WeChat timeline when the reply's code is 0. The page
 * can call back through the myAndroid JavaScript bridge, which answers on the main thread through
 * mHandler.
 */
package com.jc.htqd.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.jc.htqd.values.Values;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity {

    public final static String TITLE = "TITLE";
    public final static String URL = "serviceUrl";
    private TextView share, title;
    private WebView webView;
    private View share_root;

    /**
     * Set by the first onPause and never cleared, so every resume after that reloads the page.
     */
    boolean paused = false;
    String share_title = "给信贷经理的年终奖再加1万！多邀多得！";
    String share_con = "又在火兔抢单成了1单，快来领取8888年终奖，限时领取！点击查看";
    String share_url = "http://mobile.share.example/pages/webpage/share/invitation.html";
    String share_img_url = Urls.share_img_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        mHandler = new Handler();
        initView();
        // getStringExtra returns null when the extra is absent; only a null intent falls back to
        // "".
        String title = getIntent() == null ? "" : getIntent().getStringExtra(TITLE);
        String url = getIntent() == null ? "" : getIntent().getStringExtra(URL);
        this.title.setText(title);
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "myAndroid");
        webView.loadUrl(url);

        // Appended once, in onCreate, so the shared link carries the current user's id as userId.
        share_url += "?userId=" + getMyApp().getUserBean().getUserId();
        // Elements at indexes 4 to 7 of the split result become asterisks and all others are
        // copied unchanged, then the masked text is put in front of the share description.
        String[] split = getMyApp().getUserBean().getTel().split("");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            if (i == 4 || i == 5 || i == 6 || i == 7) {
                builder.append( "*");
            } else {
                builder.append(split[i]);
            }
        }
        share_con = builder.toString() + share_con;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate, which has already loaded the page, so the page is
        // reloaded only when returning from a pause.
        if (paused) {
            String url = getIntent() == null ? "" : getIntent().getStringExtra(URL);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    private void initView() {
        title = findViewById(R.id.title);
        webView = findViewById(R.id.webView);
        share = findViewById(R.id.share);
        share_root = findViewById(R.id.share_root);
        // The button's label doubles as its state: the open label shows the panel and switches to
        // the cancel label, and any other label closes the panel through cancel.
        share.setOnClickListener(v -> {
            if (share.getText().toString().equals("立即分享")) {
                share.setText("取消分享");
                share_root.setVisibility(View.VISIBLE);
            } else {
                cancel();
            }
        });
        share_root.setOnClickListener(v -> cancel());
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "myAndroid");
    }

    class MyJavaScriptInterface {
        @JavascriptInterface
        public void show_share_dialog() {
            // JavaScript bridge methods run off the main thread, so the toast is posted to
            // mHandler; if mHandler is null the call does nothing.
            if (mHandler != null) {
                mHandler.post(() -> toast("暂未开通，敬请期待"));
            }
        }
    }

    Handler mHandler;

    /**
     * Restores the open label and hides the panel, which keeps the label-as-state toggle in step
     * with visibility.
     */
    public void cancel() {
        share.setText("立即分享");
        share_root.setVisibility(View.GONE);
    }

    public void WX(View v) {
    }

    /**
     * Shares only after request 1048 succeeds. A body that is not JSON, has no integer code, or
     * has a nonzero code ends the flow with nothing sent.
     */
    public void WXQ(View v) {
        shareBefore(new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                int code;
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    code = jsonObject.getInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                if (code != 0) {
                    return;
                }
                IWXAPI api = WXAPIFactory.createWXAPI(ShareActivity.this.getActivity(), Values.WX_ID);
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = share_url;
                WXMediaMessage msg = new WXMediaMessage(webpageObject);
                msg.title = share_title;
                msg.description = share_con;
                // The bundled share_img is encoded as JPEG at quality 100 to fill the message's
                // thumbnail bytes.
                Bitmap thumb = BitmapFactory.decodeResource(ShareActivity.this.getResources(), R.mipmap.share_img);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                msg.thumbData = baos.toByteArray(); //设置缩略图
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webpage";
                req.message = msg;
                // WXSceneTimeline posts the link to the timeline rather than to a single chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }
        });
    }

    public void QQ(View v) {
    }

    public void QQ_Zone(View v) {
    }


    /**
     * Posts request 1048 with the user id and passes the raw response to the given callback.
     */
    public void shareBefore(MyHttp.MyStringCallback dialogCallback) {
        Map params = new HashMap<>();
        params.put("userId", getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests("1048", params), dialogCallback);
    }


    @Override
    public void back(View v) {
        finish();
    }
}
