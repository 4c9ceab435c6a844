/*
 * Inflates the push-rule dialog and adds it to vp at once. The rule background and the button both
 * open WebActivity with the push-rule page and then remove the dialog. The close icon only removes
 * it, and clicks elsewhere on the overlay are swallowed.
 */
package com.jc.htqd.helper;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jc.htqd.R;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.values.Urls;

/**
 * 类描述：推送规则弹框
 */
public class PushRuleDialogHelper {

    public PushRuleDialogHelper(final ViewGroup vp) {
        final View view = View.inflate(vp.getContext(), R.layout.dialog_push_rule, null);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(vp.getContext(), WebActivity.class);
                intent.putExtra("TITLE", "推送规则");
                intent.putExtra("serviceUrl", Urls.push_rule());
                vp.getContext().startActivity(intent);
                // Removing the view after startActivity means the dialog is gone when the user
                // returns from the page.
                vp.removeView(view);
            }
        };

//        点击查看推送规则
        view.findViewById(R.id.push_rule_bg).setOnClickListener(listener);
//        拦截点击，防止穿透到下层
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
//  关闭
        view.findViewById(R.id.push_rule_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.removeView(view);
            }
        });
//      查看推送规则
        view.findViewById(R.id.push_rule_bt).setOnClickListener(listener);

        vp.addView(view);

    }

}
