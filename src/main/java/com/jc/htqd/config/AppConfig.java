package com.jc.htqd.config;

import android.os.Build;

/**
 * 机型相关的配置
 */
public class AppConfig {
    /**
     * Huawei and Honor phones, whose system picker hands back no usable path for audio files.
     */
    public static boolean isHuaWei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
