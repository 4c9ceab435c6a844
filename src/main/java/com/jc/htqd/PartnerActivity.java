/*
 * Shows the plain layout titled "城市合伙人" with no data loaded; the back button just finishes the
 * activity.
 */
package com.jc.htqd;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jc.htqd.base.BaseActivity;

/**
 * 城市合伙人
 */
public class PartnerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.title)).setText("城市合伙人");
    }

    @Override
    public void back(View view) {
        finish();
    }
}
