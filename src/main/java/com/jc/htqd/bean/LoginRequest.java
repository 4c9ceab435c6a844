/*
 * Holds a phone number as a bean with a getter and setter.
 */
package com.jc.htqd.bean;

public class LoginRequest {
    String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
