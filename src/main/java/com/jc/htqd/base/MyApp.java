package com.jc.htqd.base;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jc.htqd.bean.UserBean;

/**
 * 作用：Application，保存登录用户，下次启动时由 getUserJson() 取回
 */
public class MyApp extends Application {
    /**
     * Client IP as the server saw it; empty until something sets it, and then IPUtils is asked.
     */
    public static String globalClientIP = "";
    private static final String PREFS = "login";
    private static final String KEY_USER = "user";
    private UserBean userBean;

    public UserBean getUserBean() {
        if (userBean == null) {
            String json = getUserJson();
            if (json != null && !json.isEmpty()) userBean = new Gson().fromJson(json, UserBean.class);
        }
        return userBean;
    }

    /**
     * Keeps the user and stores its JSON; null logs out and clears the stored login.
     */
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
        SharedPreferences.Editor editor = getSharedPreferences(PREFS, MODE_PRIVATE).edit();
        if (userBean == null) editor.remove(KEY_USER);
        else editor.putString(KEY_USER, new Gson().toJson(userBean));
        editor.apply();
    }

    public String getUserJson() {
        return getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_USER, "");
    }
}
