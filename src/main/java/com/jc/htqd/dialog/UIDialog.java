/*
 * Builds a notice dialog on BaseDialog.Builder with a title, up to three content lines and close
 * and confirm buttons. The preset methods pick visible parts through parts, and the generic B lets
 * subclass builders chain setters. Close only dismisses. Confirm starts PayBeforeActivity from the
 * activity given to oneContent or twoContent, then dismisses.
 */
package com.jc.htqd.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jc.htqd.R;
import com.jc.htqd.base.BaseDialog;
import com.jc.htqd.pay.PayBeforeActivity;

/**
 * 提示对话框：标题、至多三行内容、关闭与确定。确定（去升级/去充值）打开充值页
 */
public final class UIDialog {

    /**
     * The casts of this to B assume the concrete builder is a B, as with a subclass declared as
     * Builder of itself.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends UIDialog.Builder> extends BaseDialog.Builder<B> {
        private final TextView title, content, content2, content3, cancel, confirm;
        /**
         * Set only by oneContent and twoContent; while null, confirm just dismisses without
         * starting an activity.
         */
        private Activity activity;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog);
            title = findViewById(R.id.ui_title);
            content = findViewById(R.id.ui_content);
            content2 = findViewById(R.id.ui_content2);
            content3 = findViewById(R.id.ui_content3);
            cancel = findViewById(R.id.ui_cancel);
            confirm = findViewById(R.id.ui_confirm);
            cancel.setOnClickListener(v -> dismiss());
            confirm.setOnClickListener(v -> {
                if (activity != null) activity.startActivity(new Intent(activity, PayBeforeActivity.class));
                dismiss();
            });
        }

        /** 标题 + 确定 */
        public B oneContent(Activity activity) {
            this.activity = activity;
            return parts(false, false, false, true);
        }

        /** 标题 + 关闭 + 确定 */
        public B twoContent(Activity activity) {
            this.activity = activity;
            return parts(false, false, true, true);
        }

        /** 标题 + 内容 + 关闭 */
        public B threeContent() {
            return parts(true, false, true, false);
        }

        /** 标题 + 三行内容 + 关闭 */
        public B fourContent() {
            return parts(true, true, true, false);
        }

        /**
         * Title visibility is never touched here, and content2 and content3 always share one flag.
         * For example, twoContent hides all three content lines and shows both buttons.
         */
        private B parts(boolean content, boolean more, boolean cancel, boolean confirm) {
            this.content.setVisibility(content ? View.VISIBLE : View.GONE);
            content2.setVisibility(more ? View.VISIBLE : View.GONE);
            content3.setVisibility(more ? View.VISIBLE : View.GONE);
            this.cancel.setVisibility(cancel ? View.VISIBLE : View.GONE);
            this.confirm.setVisibility(confirm ? View.VISIBLE : View.GONE);
            return (B) this;
        }

        public B setTitle(CharSequence text) {
            title.setText(text);
            return (B) this;
        }

        public B setContent(CharSequence text) {
            content.setText(text);
            return (B) this;
        }

        public B setContent2(CharSequence text) {
            content2.setText(text);
            return (B) this;
        }

        public B setContent3(CharSequence text) {
            content3.setText(text);
            return (B) this;
        }

        public B setCancel(CharSequence text) {
            cancel.setText(text);
            return (B) this;
        }

        public B setConfirm(CharSequence text) {
            confirm.setText(text);
            return (B) this;
        }

        /**
         * These override a preset, so call them after it; a later preset call would reset content
         * visibility but never the title.
         */
        public B setTitleVisibility(int visibility) {
            title.setVisibility(visibility);
            return (B) this;
        }

        public B setContentVisibility(int visibility) {
            content.setVisibility(visibility);
            return (B) this;
        }
    }
}
