/*
 * Writes debug and error messages to Logcat under the single tag htqd.
 */
package com.jc.htqd.utils;

import android.util.Log;

/**
 * 日志
 */
public class HLog {
    private static final String TAG = "htqd";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
