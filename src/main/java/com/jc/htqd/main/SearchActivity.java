/*
 * Search result list: reads a keyword or a category condition from the intent and posts one
 * request for up to 100 home-list orders, filtered by whichever is present. OrderListAdapter shows
 * the result. Tapping a row opens DetailsActivity with that row's applyId, and an empty result
 * shows the nodata view.
 */
package com.jc.htqd.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.loan.DetailsActivity;
import com.jc.htqd.values.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果：按关键字 keyWord 或分类 condition（1013 的关键字 id）查首页订单（1012）
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        String keyWord = getIntent().getStringExtra("keyWord");
        // -1 stands for no condition; only other values are added to the request.
        int condition = getIntent().getIntExtra("condition", -1);
        ((TextView) findViewById(R.id.title)).setText(keyWord != null ? keyWord : "搜索结果");
        TextView nodata = findViewById(R.id.nodata);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        OrderListAdapter adapter = new OrderListAdapter("抢单", applyId ->
                startActivity(new Intent(this, DetailsActivity.class).putExtra("applyId", applyId)));
        rv.setAdapter(adapter);

        Map<String, Object> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        // A single first page of 100 rows; no further pages are requested.
        map.put("pageIndex", 1);
        map.put("pageSize", 100);
        // Both filters are sent when the intent carries both; with neither, only the user and
        // paging fields go out.
        if (keyWord != null) map.put("keyWord", keyWord);
        if (condition != -1) map.put("condition", condition);
        adapter.load(new Requests(Urls.APP_HOME_LIST, map), this, nodata);
    }

    @Override
    public void back(View view) {
        finish();
    }
}
