/*
 * Sends a Requests object to the server as Gson JSON in a single form field, either to
 * Urls.serviceUrl or to a given address, and hands the reply to an OkGo StringCallback.
 * MyStringCallback ties that callback to a page's ProgressListener: myStart when the call begins,
 * a fixed toast on error and myFinish at the end, while subclasses supply onSuccess. get() sends a
 * plain request without the json wrapping.
 */
package com.jc.htqd.utils;

import com.google.gson.Gson;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 作用：网络请求。每个请求以表单字段 json={"func","params"} 发给服务器
 */
public class MyHttp {

    /**
     * 进度与提示：由页面实现
     */
    public interface ProgressListener {
        void myStart();

        void myFinish();

        void toast(String text);
    }

    /**
     * Shows the listener's progress while the call runs and toasts when it fails; with no
     * listener it shows nothing.
     */
    public static abstract class MyStringCallback extends StringCallback {
        private final ProgressListener listener;

        public MyStringCallback() {
            this(null);
        }

        public MyStringCallback(ProgressListener listener) {
            this.listener = listener;
        }

        @Override
        public void onStart(Request<String, ? extends Request> request) {
            super.onStart(request);
            // myStart here and myFinish in onFinish bracket each call, so a page's progress
            // indicator opens and closes once per request.
            if (listener != null) listener.myStart();
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // The toast text is fixed; nothing from the failed response is shown.
            if (listener != null) listener.toast("网络不给力，请稍后重试");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (listener != null) listener.myFinish();
        }
    }

    public static void post(Requests requests, StringCallback callback) {
        post(Urls.serviceUrl, requests, callback);
    }

    public static void post(String url, Requests requests, StringCallback callback) {
        OkGo.<String>post(url)
                .params("json", new Gson().toJson(requests))
                .execute(callback);
    }

    public static void get(String url, StringCallback callback) {
        OkGo.get(url).execute(callback);
    }
}
