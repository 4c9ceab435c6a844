/*
 * Schedules Runnables on one main-thread Handler shared by every implementer. Each post is tagged
 * with the implementing object as its token, so removeCallbacks() cancels only that object's
 * pending work.
 */
package com.jc.htqd.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 *    desc   : 执行意图
 */
public interface HandlerAction {

    /** 主线程Handler */
    Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 获取 Handler 对象
     */
    default Handler getHandler() {
        // Static and shared: every implementer gets the same main-looper Handler.
        return HANDLER;
    }

    /**
     * 延迟执行
     */
    default boolean post(Runnable r) {
        // Goes through postDelayed and postAtTime so the post carries this object's token.
        return postDelayed(r, 0);
    }

    /**
     * 延迟一段时间执行
     */
    default boolean postDelayed(Runnable r, long delayMillis) {

        // A negative delay is clamped to zero, so the Runnable runs as soon as possible instead of
        // at a past time.
        if (delayMillis < 0) {
            delayMillis = 0;
        }

        return postAtTime(r, SystemClock.uptimeMillis() + delayMillis);
    }

    /**
     * 在某个时间执行
     */
    default boolean postAtTime(Runnable r, long uptimeMillis) {
        // 发送和这个对象相关的消息回调
        return HANDLER.postAtTime(r, this, uptimeMillis);
    }

    /**
     * 移除消息
     */
    default void removeCallbacks() {
        // 移除和这个对象相关的消息回调
        HANDLER.removeCallbacksAndMessages(this);
    }
}
