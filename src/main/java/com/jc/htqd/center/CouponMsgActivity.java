/*
 * Shows the activity_coupon_msg layout and sends no requests of its own. Its back handler just
 * closes the screen.
 */
package com.jc.htqd.center;

import android.os.Bundle;
import android.view.View;

import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;

public class CouponMsgActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_msg);
    }

    @Override
    public void back(View v) {
        finish();
    }
}
