/*
 * Darkens status-bar icons on Android 6.0 and later. The one-argument method reports the supported
 * type, 3 or 0, and the two-argument method sets the light flag only when given that type.
 */
package com.jc.htqd.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏浅色模式（深色图标）
 */
public class StatusBar {
    /** Android 6.0+ light status bar. */
    public static final int TYPE_ANDROID_M = 3;

    /**
     * Returns the light-mode type this system supports, 0 when none.
     */
    public static int StatusBarLightMode(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? TYPE_ANDROID_M : 0;
    }

    public static void StatusBarLightMode(Activity activity, int type) {
        if (type != TYPE_ANDROID_M) return;
        View decor = activity.getWindow().getDecorView();
        // The flag is OR-ed in, so other system UI flags already set stay set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
