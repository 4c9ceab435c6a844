/*
 * Callbacks that LoginPre uses to hand login and captcha results back to the screen and to read
 * the SMS login fields from it.
 */
package com.jc.htqd.login;

import com.lzy.okgo.model.Response;

import java.util.Map;

public interface LoginI {
    void loginSuccess(Response<String> response);

    Map<String, Object> getSmsMap();

    void getImageCodeSucc(Map<String, String> map);

    void toast(String tips);
}
