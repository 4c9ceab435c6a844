/*
 * Reuses the order details screen under another title but sends refunds to ChargebackActivity
 * instead of the dialog. Only request code 2000 together with result code 2000 from that page
 * makes this screen return 6000 and close; any other result leaves it open.
 */
package com.jc.htqd.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jc.htqd.R;
import com.jc.htqd.newadd.ChargebackActivity;

/**
 * 推送订单详情：退单在 ChargebackActivity 里办（2000），退单成功后以 6000 返回
 */
public class MinePushDetailsActivity extends MineDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent has already set the layout and its own title, so this call overrides that
        // title.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText("推送订单详情");
    }

    @Override
    public void refund(View view) {
        Intent intent = new Intent(this, ChargebackActivity.class)
                .putExtra("applyId", applyId)
                .putExtra("id", id)
                .putExtra("getType", getType);
        startActivityForResult(intent, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == 2000) {
            setResult(6000);
            finish();
        }
    }
}
