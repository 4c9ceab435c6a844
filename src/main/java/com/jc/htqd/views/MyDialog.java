/*
 * Shows a title-and-confirm overlay by adding one inflated view to the given ViewGroup and
 * removing it again. show wires the confirm button on each call, so the newest callback wins. It
 * also detaches the view from any earlier parent before adding it, since a view can have only one
 * parent. Tapping confirm removes the overlay before the callback runs.
 */
package com.jc.htqd.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jc.htqd.R;

/**
 * 盖在页面上的提示框：标题 + 确定按钮；cancelable 为 true 时点背景也可关闭
 */
public class MyDialog {
    private final ViewGroup viewGroup;
    private final View dialogView;
    private final TextView title;

    public MyDialog(Context context, ViewGroup viewGroup, boolean cancelable) {
        this.viewGroup = viewGroup;
        dialogView = View.inflate(context, R.layout.my_dialog, null);
        title = dialogView.findViewById(R.id.dialog_title);
        // 拦截点击，防止穿透到下层
        dialogView.setOnClickListener(v -> {
            if (cancelable) hide();
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void show(DialogSureBtClick click) {
        dialogView.findViewById(R.id.sure).setOnClickListener(v -> {
            hide();
            click.sure(v);
        });
        if (dialogView.getParent() != null)
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        viewGroup.addView(dialogView);
    }

    private void hide() {
        viewGroup.removeView(dialogView);
    }

    public interface DialogSureBtClick {
        void sure(View view);
    }
}
