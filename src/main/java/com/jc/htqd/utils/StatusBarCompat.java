/*
 * Paints the status bar in the given color; the window has to draw system bar backgrounds, or
 * setStatusBarColor shows no effect.
 */
package com.jc.htqd.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：设置状态栏颜色
 */
public class StatusBarCompat {
    public static void compat(Activity activity, int statusColor) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(statusColor);
    }
}
