/*
 * Shows the payment-success screen and offers two ways out. On creation it can open a coupon
 * dialog for the current user. One button reports result code 1041 to the caller and opens the
 * customer screen; the other button and back simply close.
 */
package com.jc.htqd.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jc.htqd.CustomerActivity;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.helper.CouponDialogHelper;

public class PaySuccActivity extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_succ);
        Intent intent = getIntent();
        if (intent != null) {
            // The coupon dialog appears only when the launching intent carries isShow=true; a
            // missing extra defaults to false. The dialog's finish callback does nothing.
            boolean isShow = intent.getBooleanExtra("isShow", false);
            if (isShow) {
                new CouponDialogHelper(new CouponDialogHelper.FinishListener() {
                    @Override
                    public void myFinish() {
                    }
                }, getDecorView(), getMyApp().getUserBean().getUserId(), PaySuccActivity.this);
            }
        }

        this.findViewById(R.id.bt0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish() so the caller receives 1041 when this screen
                // closes.
                PaySuccActivity.this.setResult(1041);
                PaySuccActivity.this.startActivity(new Intent(getActivity(),CustomerActivity.class));
                finish();
            }
        });

        this.findViewById(R.id.bt1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void back(View view) {
        finish();
    }
}
