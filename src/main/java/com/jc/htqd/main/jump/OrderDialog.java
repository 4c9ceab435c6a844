package com.jc.htqd.main.jump;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jc.htqd.R;

/**
 * 插队成功的提示，盖在整个窗口上；bt 关闭
 */
public class OrderDialog {

    ViewGroup viewGroup;
    View view;
    TextView msg;

    public OrderDialog(Activity mContext) {
        viewGroup = (ViewGroup) mContext.getWindow().getDecorView();
        view = View.inflate(mContext, R.layout.order_dialog, null);
        view.findViewById(R.id.bt).setOnClickListener(v -> viewGroup.removeView(view));
        msg = view.findViewById(R.id.msg);
        // 挡住下面的页面
        view.setOnClickListener(v -> {
        });
    }

    public void show() {
        viewGroup.removeView(view);
        viewGroup.addView(view);
    }

    public void setMsg(String str) {
        msg.setText(str);
    }
}
