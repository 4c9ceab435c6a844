/*
 * Swipe-to-reveal row: measuring makes the first child full width and lays the other children out
 * to its right, so they start off screen. Horizontal drags scroll the group between 0 and the
 * menus' total width. On release it snaps fully open past half that width and closes otherwise.
 * While open, a touch on the visible content is intercepted so it only closes the row.
 */
package com.jc.htqd.complain

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup

/**
 * 侧滑删除的行：第一个子 View 是内容（占满宽度），其后的子 View 是菜单。左滑露出菜单，
 * 右滑或点一下内容收起。
 */
class CstSwipeDelMenuViewGroup(context: Context) : ViewGroup(context) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Sum of the menu children's measured widths, recomputed on each measure; it is the largest
     * scrollX a drag can reach.
     */
    private var menuWidth = 0
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var dragging = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var height = 0
        if (childCount > 0) {
            val content = getChildAt(0)
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.layoutParams.height))
            height = content.measuredHeight
        }
        menuWidth = 0
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            // Menus are measured at most the row width wide and exactly the content's height tall.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, menu.layoutParams.width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
            menuWidth += menu.measuredWidth
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.layout(x, 0, x + child.measuredWidth, child.measuredHeight)
            x += child.measuredWidth
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // Visible content spans x from 0 to width minus scrollX; with width 1080 and scrollX
            // 200, a down at x 500 is captured while one at 900 lands on the menu and passes to
            // it.
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastX = ev.x
                dragging = false
                // 菜单打开时点内容区只收起，不传给内容
                return scrollX > 0 && ev.x < width - scrollX
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = Math.abs(ev.x - downX)
                // A move becomes a drag only past the system touch slop and when more horizontal
                // than vertical, so vertical list scrolling still reaches the parent; once
                // dragging, the parent is told not to intercept.
                if (dx > touchSlop && dx > Math.abs(ev.y - downY)) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                dragging = true
                // Moving the finger left raises scrollX by the distance since the last event,
                // clamped to 0..menuWidth; for example scrollX 50, lastX 300 and x 260 give 90.
                scrollTo(Math.max(0, Math.min(menuWidth, (scrollX + lastX - ev.x).toInt())), 0)
                lastX = ev.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A tap without a drag always closes. Otherwise, with menuWidth 200, release at
                // scrollX 101 opens fully and release at 100 closes.
                if (dragging && scrollX > menuWidth / 2) scrollTo(menuWidth, 0) else close()
                dragging = false
            }
        }
        // Returning true keeps this view receiving the rest of the gesture, whether it started
        // here or was intercepted.
        return true
    }

    fun close() {
        scrollTo(0, 0)
    }
}
