/*
 * Shows the order_dialog layout as a MsgDialog over the given activity.
 */
package com.jc.htqd.main.jump;

import android.app.Activity;

import com.jc.htqd.R;

/**
 * 插队成功的提示，盖在整个窗口上；bt 关闭
 */
public class OrderDialog extends MsgDialog {

    public OrderDialog(Activity mContext) {
        super(mContext, R.layout.order_dialog);
    }
}
