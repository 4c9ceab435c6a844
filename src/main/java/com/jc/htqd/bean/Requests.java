/*
 * Pairs a function code with an optional params object, which the center screens pass to
 * MyHttp.post. Every constructor stores the code as a String and keeps params as given.
 */
package com.jc.htqd.bean;

import java.util.Map;

public class Requests {
    String func;

    /**
     * An int code becomes decimal text through func+"", so 1001 is stored as "1001".
     */
    public Requests(int func) {
        this.func = func+"";
    }

    public Requests(String func) {
        this.func = func;
    }

    /**
     * The Map overloads do the same as the Object ones, and a null params stays null.
     */
    public Requests(String func, Map params) {
        this.func = func;
        this.params = params;
    }

    public Requests(int func, Map params) {
        this.func = func+"";
        this.params = params;
    }

    public Requests(String func, Object params) {
        this.func = func;
        this.params = params;
    }

    public Requests(int func, Object params) {
        this.func = func+"";
        this.params = params;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }
    private Object params;
}
