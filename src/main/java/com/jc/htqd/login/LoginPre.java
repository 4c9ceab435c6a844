/*
 * Sends the login and captcha network requests and routes each outcome to a LoginI callback.
 * Password login posts once and passes the raw response on. SMS login takes two steps:
 * checkMapCode has the server validate the image captcha, and only a code of 0 triggers a second
 * post built from LoginI.getSmsMap(). Captcha fetching puts the image data and the answer into a
 * map for the screen. Each failure path ends in a toast through the same interface.
 */
package com.jc.htqd.login;

import com.jc.htqd.bean.Requests;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginPre {

    private final LoginI loginI;

    public LoginPre(LoginI loginI) {
        this.loginI = loginI;
    }

    /**
     * Passes the response to loginSuccess without inspecting it, so the screen decides from the
     * JSON code whether login worked. Only transport errors reach onError and its generic failure
     * toast.
     */
    public void loginByAccount(Map<String, Object> map, MyHttp.ProgressListener progressListener) {
        MyHttp.post(Urls.login_password(), new Requests(Urls.APP_PW_LOGIN, map), new MyHttp.MyStringCallback(progressListener) {
            @Override
            public void onSuccess(Response<String> response) {
                loginI.loginSuccess(response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loginI.toast("登录失败");
            }
        });
    }

    public void checkMapCode(Map<String, Object> map, MyHttp.ProgressListener progressListener) {
        MyHttp.post(Urls.login_code(), new Requests(Urls.APP_YZM_LOGIN, map), new MyHttp.MyStringCallback(progressListener) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    int code = json.getInt("code");
                    // Server code 0 means the image captcha was accepted. Any other code shows the
                    // server's message and stops the login.
                    if (code == 0) {
                        smsLogin();
                    } else {
                        loginI.toast(json.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed JSON or a missing field is routed into the same failure toast as a
                    // network error.
                    onError(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loginI.toast("登录失败");
            }
        });
    }

    /**
     * Runs only after checkMapCode gets code 0. It uses the MyHttp.post overload without a URL
     * argument and without a progress listener. The fields are read from the screen at the moment
     * it is called.
     */
    private void smsLogin() {
        MyHttp.post(new Requests(Urls.APP_YZM_LOGIN, loginI.getSmsMap()), new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loginI.loginSuccess(response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loginI.toast("登录失败");
            }
        });
    }

    public void getImageCode(MyHttp.ProgressListener progressListener) {
        MyHttp.post(Urls.getImageCode(), new Requests(Urls.APP_SEND_MAP_CODE),
                new MyHttp.MyStringCallback(progressListener) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            Map<String, String> map = new HashMap<>();
                            // bs carries the Base64 image and code carries the captcha answer. If
                            // either key is missing, getString throws and the catch reports a
                            // network failure.
                            map.put("bs", json.getString("bs"));
                            map.put("code", json.getString("code"));
                            loginI.getImageCodeSucc(map);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onError(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loginI.toast("网络不给力，点击刷新图片验证码");
                    }
                }
        );
    }
}
