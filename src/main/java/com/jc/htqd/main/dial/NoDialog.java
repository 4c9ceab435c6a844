/*
 * Shows the no_dialog layout as a MsgDialog over the given activity.
 */
package com.jc.htqd.main.dial;

import android.app.Activity;

import com.jc.htqd.R;
import com.jc.htqd.main.jump.MsgDialog;

/**
 * 申请未成功的提示，盖在整个窗口上；bt 关闭
 */
public class NoDialog extends MsgDialog {

    public NoDialog(Activity mContext) {
        super(mContext, R.layout.no_dialog);
    }
}
