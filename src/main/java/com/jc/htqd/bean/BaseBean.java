package com.jc.htqd.bean;

/**
 * The code and message every answer carries; code 0 is success.
 */
public class BaseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
