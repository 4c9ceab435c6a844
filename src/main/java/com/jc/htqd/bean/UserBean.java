/*
 * The logged-in user as Gson reads it from the login result or from the saved JSON. There are no
 * setters, so fields change only by parsing a new copy. userId names the per-user preferences file
 * in SettingActivity, and cityCode goes to the discount and free-order screens.
 */
package com.jc.htqd.bean;

/**
 * 登录用户：登录接口 result 与本地保存的 JSON
 */
public class UserBean {
    private String userId;
    private String tel;
    /** "1" = 体验会员, empty = not recharged yet. */
    private String vip;
    private String city;
    private String cityCode;
    private String province;
    private String provinceCode;

    public String getUserId() {
        return userId;
    }

    public String getTel() {
        return tel;
    }

    public String getVip() {
        return vip;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }
}
