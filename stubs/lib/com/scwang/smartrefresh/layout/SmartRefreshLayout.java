// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), written for this project;
// not the original library. Only the members the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Wraps one content view. Dragging down while the content is at its top refreshes; dragging up
 * while it is at its bottom loads more (when enabled). The content follows the finger and springs
 * back on release; the refresh or load-more starts when it was pulled past a threshold. The state
 * stays on until finishRefresh / finishLoadmore.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private final int mTouchSlop;
    private final float mTriggerDistance;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableLoadmore;
    private boolean mManualLoadmore;
    private boolean mDisableContentWhenRefresh;
    private boolean mRefreshing;
    private boolean mLoading;
    /** 0 = not dragging, 1 = pulling down (refresh), -1 = pulling up (load more). */
    private int mDragState;
    private float mDownX;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 50 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Only child 0 is treated as content, and any other child is never measured or laid out here,
     * whereas the library can take extra children as its header and footer.
     */
    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View c = content();
        int w = 0, h = 0;
        int padH = getPaddingLeft() + getPaddingRight(), padV = getPaddingTop() + getPaddingBottom();
        if (c != null && c.getVisibility() != GONE) {
            LayoutParams lp = c.getLayoutParams();
            c.measure(fillSpec(widthMeasureSpec, padH, lp.width), fillSpec(heightMeasureSpec, padV, lp.height));
            w = c.getMeasuredWidth() + padH;
            h = c.getMeasuredHeight() + padV;
        }
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    /** The content fills the available space; only an unbounded spec falls back to its own size. */
    private static int fillSpec(int spec, int padding, int childDimension) {
        if (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED) {
            return getChildMeasureSpec(spec, padding, childDimension);
        }
        return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(spec) - padding), MeasureSpec.EXACTLY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View c = content();
        if (c != null && c.getVisibility() != GONE) {
            c.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + c.getMeasuredWidth(), getPaddingTop() + c.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDisableContentWhenRefresh && (mRefreshing || mLoading)) {
            return true; // the content gets no touches while refreshing or loading
        }
        View c = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDragState == 0 && c != null && !mRefreshing && !mLoading && Math.abs(dy) > mTouchSlop) {
                    float x = mDownX - c.getLeft(), y = mDownY - c.getTop();
                    if (dy > 0 && !canScroll(c, x, y, -1)) {
                        mDragState = 1;
                    } else if (dy < 0 && mEnableLoadmore && !canScroll(c, x, y, 1)) {
                        mDragState = -1;
                    }
                    if (mDragState != 0) { // take the gesture over from the content
                        mDownY = ev.getY();
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mDragState != 0) {
                    float offset = (ev.getY() - mDownY) * DRAG_RATE;
                    c.setTranslationY(offset * mDragState < 0 ? 0 : offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragState != 0) {
                    int state = mDragState;
                    mDragState = 0;
                    float offset = c.getTranslationY();
                    // The content springs back to 0 at once even when a refresh starts, and no
                    // header is drawn, whereas the library keeps its header open until
                    // finishRefresh.
                    c.animate().translationY(0).setDuration(200).start();
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= mTriggerDistance) {
                        if (state > 0) startRefresh();
                        else startLoadmore();
                    }
                    return true;
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        return true; // keep receiving the gesture even when the content does not consume it
    }

    /** Whether v, or a descendant under the point (x, y in v's coordinates), can scroll in dir. */
    private static boolean canScroll(View v, float x, float y, int direction) {
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            float gx = x + g.getScrollX(), gy = y + g.getScrollY();
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View child = g.getChildAt(i);
                if (child.getVisibility() == VISIBLE && gx >= child.getLeft() && gx < child.getRight()
                        && gy >= child.getTop() && gy < child.getBottom()
                        && canScroll(child, gx - child.getLeft(), gy - child.getTop(), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void startRefresh() {
        if (mRefreshing || mLoading) return;
        mRefreshing = true;
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        else mRefreshing = false;
    }

    private void startLoadmore() {
        if (mRefreshing || mLoading || !mEnableLoadmore) return;
        mLoading = true;
        if (mLoadmoreListener != null) mLoadmoreListener.onLoadmore(this);
        else mLoading = false;
    }

    /** Starts a refresh on the next main-loop turn (after attach if not yet attached). */
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) return false;
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        mManualLoadmore = true;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Setting a load-more listener also enables load-more, unless setEnableLoadmore was called. */
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        if (!mManualLoadmore) mEnableLoadmore = listener != null;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadmoreListener(listener);
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        // success is ignored here; in the library it chooses the header's finished or failed look.
        mRefreshing = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(boolean success) {
        // success is ignored here as well, while the library's footer shows it.
        mLoading = false;
        return this;
    }
}
