/*
 * Lists the current user's customers in a RecyclerView, loaded from
 * APP_GET_APPLY_LIST_BY_QUEUE_AND_TURNTABLE through OrderListAdapter, which is also handed the
 * nodata view. Tapping an item's 查看 action opens DetailsOnlyShowActivity with the applyId the
 * adapter passes back. The optional title extra sets both the heading and the request parameters.
 */
package com.jc.htqd.main.jump;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.loan.DetailsOnlyShowActivity;
import com.jc.htqd.main.OrderListAdapter;
import com.jc.htqd.values.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 插队、转盘派给我的客户（1077）。带 title（插队客户列表）时只列插队的客户，不带时插队和转盘的都列
 */
public class DialAndJumpListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // A null title both picks the default heading and leaves type out of the request, so this
        // one extra decides what the list contains.
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.title)).setText(title != null ? title : "派单客户列表");
        TextView nodata = findViewById(R.id.nodata);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The callback receives the applyId of the tapped item and only opens the read-only
        // details page; nothing is returned to this list.
        OrderListAdapter adapter = new OrderListAdapter("查看", applyId ->
                startActivity(new Intent(this, DetailsOnlyShowActivity.class).putExtra("applyId", applyId)));
        rv.setAdapter(adapter);

        Map<String, String> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        // type 1 is sent only when a title was passed, which narrows the list to queue-jump
        // customers.
        if (title != null) map.put("type", "1");
        adapter.load(new Requests(Urls.APP_GET_APPLY_LIST_BY_QUEUE_AND_TURNTABLE, map), this, nodata);
    }

    @Override
    public void back(View view) {
        finish();
    }
}
