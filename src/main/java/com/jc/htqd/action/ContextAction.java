/*
 * Convenience methods that build on getContext() to reach resources, strings, drawables, colours,
 * system services and Activity launching. Implementers supply only the Context; every other method
 * derives from it.
 */
package com.jc.htqd.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 *    desc   : 上下文意图
 */
public interface ContextAction {

    /**
     * 获取上下文对象
     */
    Context getContext();

    /**
     * 获取资源对象
     */
    default Resources getResources() {
        return getContext().getResources();
    }

    /**
     * 获取字符串
     */
    default String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    /**
     * 获取字符串
     */
    default String getString(@StringRes int id, Object... formatArgs) {
        // Formats through Resources, so format placeholders in the string are filled from
        // formatArgs.
        return getResources().getString(id, formatArgs);
    }

    /**
     * 获取 Drawable 对象
     */
    default Drawable getDrawable(@DrawableRes int id) {
        // ContextCompat resolves the drawable correctly on both old and new API levels.
        return ContextCompat.getDrawable(getContext(), id);
    }

    /**
     * 获取颜色
     */
    default int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * 启动 Activity
     */
    default void startActivity(Class<? extends Activity> clazz) {
        // Builds an explicit Intent for the class and passes it to the Intent overload, which
        // applies the task-flag rule.
        startActivity(new Intent(getContext(), clazz));
    }

    /**
     * 启动 Activity
     */
    default void startActivity(Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a non-Activity
        // context, such as an Application or Service.
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    /**
     * 获取系统服务
     */
    default <S> S getSystemService(Class<S> clazz) {
        return ContextCompat.getSystemService(getContext(), clazz);
    }
}
