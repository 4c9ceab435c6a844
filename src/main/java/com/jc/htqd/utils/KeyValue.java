/*
 * A name with an untyped value, exposed through getters only.
 */
package com.jc.htqd.utils;

/**
 * 回显的一项：名称与取值
 */
public class KeyValue {
    private String key;
    private Object value;

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
