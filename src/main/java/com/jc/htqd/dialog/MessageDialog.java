/*
 * Builds a message dialog on BaseDialog.Builder. The constructor inflates the layout, looks up the
 * title, message and cancel views, and wires both buttons. The setters then fill in text and
 * behaviour before the dialog is shown. Cancel always dismisses; confirm dismisses first when
 * autoDismiss is on, then calls the listener if one is set.
 */
package com.jc.htqd.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jc.htqd.R;
import com.jc.htqd.base.BaseDialog;

/**
 * 消息对话框：标题、内容、取消与确定；确定交给 setListener 的监听器
 */
public final class MessageDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {
        private final TextView titleView;
        private final TextView messageView;
        private final View cancelView;
        /**
         * Defaults to true, so confirm closes the dialog unless customDialog turns it off.
         */
        private boolean autoDismiss = true;
        private BaseDialog.OnListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_message);
            titleView = findViewById(R.id.tv_message_title);
            messageView = findViewById(R.id.tv_message_message);
            cancelView = findViewById(R.id.tv_message_cancel);
            setOnClickListener(R.id.tv_message_cancel, (dialog, view) -> dialog.dismiss());
            // The click reads autoDismiss and listener when it fires, so values set after
            // construction still apply; with autoDismiss false and no listener, confirm does
            // nothing.
            setOnClickListener(R.id.tv_message_confirm, (dialog, view) -> {
                if (autoDismiss) dialog.dismiss();
                if (listener != null) listener.onConfirm(dialog);
            });
        }

        /**
         * @param showTitle   显示标题
         * @param hideCancel  只留确定按钮
         * @param autoDismiss 点确定后自动关闭；false 时由监听器自己关闭
         */
        public Builder customDialog(boolean showTitle, boolean hideCancel, boolean autoDismiss) {
            titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            cancelView.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            titleView.setText(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            messageView.setText(message);
            return this;
        }

        public Builder setListener(BaseDialog.OnListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
