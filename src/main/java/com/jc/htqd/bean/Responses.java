package com.jc.htqd.bean;

/**
 * Holds the last answer a screen keeps, e.g. the image captcha {bs, code}.
 */
public class Responses {
    private Object result;

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
