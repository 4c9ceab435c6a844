/*
 * Gson target for the limited-time activity answer. HomeFragment reads status to choose a screen,
 * and otherwise passes the bean on as an Intent extra.
 */
package com.jc.htqd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 限时活动（2024）：作为 extra "bean" 传给 LimitActivity
 */
public class LimitedBean implements Serializable {
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Result must also be Serializable, because it travels inside the bean extra.
     */
    public static class Result implements Serializable {
        /** 活动规则，逐条显示 */
        private List<String> rules;
        /** 1 = 已开启 */
        private int status;

        public List<String> getRules() {
            return rules;
        }

        public int getStatus() {
            return status;
        }
    }
}
