/*
 * Lists the user's favorite customers. onResume reloads the whole list from APP_MY_FAVORITE, and
 * SimpleKAdapter binds each row through a SaveItem. Tapping a row opens DetailsActivity with its
 * applyId. The remove button posts APP_REMOVE_FAVORITE and, on success, reloads the list the same
 * way.
 */
package com.jc.htqd.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.base.KHolder;
import com.jc.htqd.base.KItem;
import com.jc.htqd.base.SimpleKAdapter;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.loan.DetailsActivity;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的收藏（1009）：点一行看客户详情，取消收藏（1011）
 */
public class MySaveActivity extends BaseActivity {
    private SimpleKAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_save);
        ((TextView) findViewById(R.id.title)).setText("我的收藏");
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each holder gets a new SaveItem. As an inner class it can call startActivity and remove
        // on this activity.
        adapter = new SimpleKAdapter() {
            @Override
            public KItem createKItem(ViewGroup parent, int viewType) {
                return new SaveItem();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 详情页里可能取消了收藏，回来时重新加载
        getData();
    }

    public void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getUserBean().getUserId());
        // A single page of 10000 rows asks for everything at once. There is no load-more, so rows
        // beyond that count would not show.
        map.put("pageSize", 10000);
        map.put("pageIndex", 1);
        MyHttp.post(new Requests(Urls.APP_MY_FAVORITE, map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.body());
                    // On a non-zero code the old rows stay. A missing code or result makes the get
                    // calls throw JSONException, which is caught below with the same effect.
                    if (obj.getInt("code") == 0) {
                        ArrayList<SaveBean> list = new Gson().fromJson(obj.getJSONObject("result").getJSONArray("applyList").toString(),
                                new TypeToken<ArrayList<SaveBean>>() {
                                }.getType());
                        // An empty applyList clears the rows; the parsed list is handed over
                        // without copying.
                        adapter.notityData(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //取消收藏
    private void remove(String applyId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getUserBean().getUserId());
        map.put("applyId", applyId);
        MyHttp.post(new Requests(Urls.APP_REMOVE_FAVORITE, map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.body());
                    // The server's message is shown on success and failure alike.
                    toast(obj.optString("message"));
                    if (obj.getInt("code") == 0) {
                        // The list is fetched again rather than dropping the row locally, so it
                        // matches the server.
                        getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class SaveItem extends KItem<SaveBean> {
        @Override
        protected void bindItem(KHolder kHolder, int position, int itemTypeCount, int rvCount) {
            ((TextView) kHolder.getView(R.id.name)).setText(data.name);
            ((TextView) kHolder.getView(R.id.amount)).setText(data.amount + "元");
            ((TextView) kHolder.getView(R.id.info)).setText(data.city + " " + data.zone + " | " + data.occupationName + " | " + data.deadline);
            ((TextView) kHolder.getView(R.id.time)).setText(data.applyTime);
            // Both listeners are set again on every bind, so a recycled holder always opens or
            // removes the row it now shows.
            final String applyId = data.applyId;
            kHolder.itemView.setOnClickListener(v -> startActivity(new Intent(MySaveActivity.this, DetailsActivity.class).putExtra("applyId", applyId)));
            kHolder.getView(R.id.remove).setOnClickListener(v -> remove(applyId));
        }

        @Override
        protected int creatItemRes(int viewType) {
            return R.layout.item_my_save;
        }
    }

    /**
     * 收藏的客户：与首页列表同样的行
     */
    static class SaveBean {
        /**
         * Filled by Gson from each applyList entry by field name. amount is kept as text and shown
         * with 元 appended.
         */
        String applyId;
        String name;
        String amount;
        String deadline;
        String applyTime;
        String city;
        String zone;
        String occupationName;
    }

    @Override
    public void back(View view) {
        finish();
    }
}
