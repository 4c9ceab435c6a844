/*
 * Animation style resource IDs for choosing how a window or dialog enters and leaves; the value
 * zero stands for no animation.
 */
package com.jc.htqd.action;

import com.jc.htqd.R;

/**
 *    desc   : 动画意图
 */
public interface AnimAction {

    /** 默认动画 和 渐显渐隐缩放动画 */
    int DEFAULT = R.style.ScaleAnimStyle;
    int SCALE = R.style.ScaleAnimStyle;

    /** 方向弹出动画 */
    int IOS = R.style.IOSAnimStyle;
    int TOP = R.style.TopAnimStyle;
    int BOTTOM = R.style.BottomAnimStyle;
    int LEFT = R.style.LeftAnimStyle;
    int RIGHT = R.style.RightAnimStyle;

    /** 吐司动画 */
    int TOAST = android.R.style.Animation_Toast;

    /** 不显示动画 */
    int NO_ANIM = 0;
}
