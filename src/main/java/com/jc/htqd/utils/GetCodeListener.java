/*
 * A click listener that forwards taps to click() only while the subclass's getTag() returns true.
 */
package com.jc.htqd.utils;

import android.view.View;

/**
 * 获取验证码按钮：getTag() 检查通过时才执行 click()
 */
public abstract class GetCodeListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (getTag()) click(v);
    }

    public abstract void click(View v);

    public abstract boolean getTag();
}
