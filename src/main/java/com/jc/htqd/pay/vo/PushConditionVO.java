/*
 * A push condition's label and numeric id, with getters only.
 */
package com.jc.htqd.pay.vo;

/**
 * 推送条件：名称与编号
 */
public class PushConditionVO {
    private String text;
    private int itemId;

    public String getText() {
        return text;
    }

    public int getItemId() {
        return itemId;
    }
}
