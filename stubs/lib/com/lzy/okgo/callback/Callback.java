/* Stand-in for OkGo's callback interface (com.lzy.okgo), written for this project. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    /** Turns the raw HTTP answer into the body type; runs off the main thread. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
