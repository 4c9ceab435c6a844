/*
 * A dialog base class with a fluent Builder. setContentView inflates the layout, the other setters
 * record options and click listeners, and create() builds a BaseDialog with BaseDialogStyle, the
 * default window animation and those listeners bound to their views. show() builds the dialog on
 * first use and reuses it afterwards. setContentView must come before setImageUrl, findViewById
 * and create, since all of them read contentView.
 */
package com.jc.htqd.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.bumptech.glide.Glide;
import com.jc.htqd.R;
import com.jc.htqd.action.AnimAction;
import com.jc.htqd.action.ContextAction;

/**
 * 作用：对话框基类，由 Builder 设置布局、点击事件与动画后显示
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 点击布局中某个 View
     */
    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog dialog, V view);
    }

    /**
     * 对话框的确定
     */
    public interface OnListener {
        void onConfirm(BaseDialog dialog);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder> implements ContextAction {
        private final Context context;
        private BaseDialog dialog;
        private View contentView;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private final SparseArray<OnClickListener<? extends View>> clickArray = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        @Override
        public Context getContext() {
            return context;
        }

        public B setContentView(int layoutId) {
            // Inflating against a throwaway FrameLayout without attaching to it lets the root's
            // layout_width and layout_height take effect.
            contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return (B) this;
        }

        public B setImageUrl(int viewId, String url) {
            // The image loads straight into the content view, so this works before create(); the
            // target view must be an ImageView.
            Glide.with(context).load(url).into((ImageView) findViewById(viewId));
            return (B) this;
        }

        public B setOnClickListener(int viewId, OnClickListener<? extends View> listener) {
            // Listeners are keyed by view id, so a second listener for the same id replaces the
            // first. They are bound only in create(), so listeners added after the dialog exists
            // are never bound.
            clickArray.put(viewId, listener);
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            return contentView.findViewById(id);
        }

        public BaseDialog create() {
            dialog = new BaseDialog(context, R.style.BaseDialogStyle);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // getWindow() can return null, so the animation is set only when a window is present.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setWindowAnimations(AnimAction.DEFAULT);
            }
            for (int i = 0; i < clickArray.size(); i++) {
                // The unchecked cast lets each stored listener receive the clicked view. Each
                // registered id must exist in the content view; otherwise findViewById returns
                // null and create() throws.
                OnClickListener<View> listener = (OnClickListener<View>) clickArray.valueAt(i);
                findViewById(clickArray.keyAt(i)).setOnClickListener(v -> listener.onClick(dialog, v));
            }
            return dialog;
        }

        public BaseDialog show() {
            // create() runs only the first time; later show() calls reuse the same dialog with the
            // options it was built with.
            if (dialog == null) create();
            dialog.show();
            return dialog;
        }

        public void dismiss() {
            // Before the first show or create there is no dialog, so this does nothing.
            if (dialog != null) dialog.dismiss();
        }
    }
}
