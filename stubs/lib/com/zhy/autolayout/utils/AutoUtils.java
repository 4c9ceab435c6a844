/*
 * Stand-in for autolayout's AutoUtils (com.zhy.autolayout), written for this project. The app's item
 * layouts are written in dp, which Android already scales to the screen, so there is nothing to adjust.
 */
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
    public static void autoSize(View view) {
    }
}
