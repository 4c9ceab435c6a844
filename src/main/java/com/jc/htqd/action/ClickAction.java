/*
 * Click handling that registers this object as the listener for many views at once, looked up by
 * ID through findViewById.
 */
package com.jc.htqd.action;

import android.view.View;

import androidx.annotation.IdRes;

/**
 *    desc   : 点击意图
 */
public interface ClickAction extends View.OnClickListener {

    @Override default void onClick(View v) {}

    /**
     * 和 setOnClickListener 效果一样
     */
    default void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // Every ID must resolve to a view in the current hierarchy; otherwise findViewById
            // returns null and this line throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * 查找View
     */
    <V extends View> V findViewById(int id);
}
