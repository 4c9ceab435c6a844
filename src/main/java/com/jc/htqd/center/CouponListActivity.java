/*
 * Lists the user's coupons with pull-to-refresh and paged load-more, and also works as a picker
 * when started with a "select" extra. Every getData call reuses the map built in onCreate and only
 * updates pageIndex and whether before posting. The shared callback uses isloadmore and pageIndex
 * to decide whether to append to alData or replace it. In picker mode a tapped row's CouponBean
 * goes back as JSON with result 1001, and otherwise a tap finishes with 1005. The coupon_msg view
 * opens CouponMsgActivity.
 */
package com.jc.htqd.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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
import com.jc.htqd.helper.CouponDialogHelper;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CouponListActivity extends BaseActivity {
    RecyclerView recyclerView;
    SimpleKAdapter adapter;
    /**
     * Request parameters built once in onCreate (userId, type, pageSize), plus pageIndex and
     * whether, which getData sets before each post.
     */
    Map<String,Object> map;
    /**
     * Non-null only when the caller passed a "select" extra. It switches both the request type and
     * what a row tap does.
     */
    String select;

    /**
     * Rows handed to the adapter. A refresh replaces them and a load-more appends to them.
     */
    ArrayList<CouponDialogHelper.CouponBean> alData=new ArrayList<CouponDialogHelper.CouponBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        if(getIntent()!=null){
            select = getIntent().getStringExtra("select");
        }
        coupon_msg = findViewById(R.id.coupon_msg);
        coupon_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CouponListActivity.this, CouponMsgActivity.class));
            }
        });
        recyclerView = findViewById(R.id.rv);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleKAdapter() {
            @Override
            public KItem createKItem(ViewGroup parent, int viewType) {
                return new CouponItem();
            }
        };
        recyclerView.setAdapter(adapter);

        map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        // Picker mode sets 1001 with an empty intent up front, so leaving by back still returns
        // 1001 but with no CouponBean extra. Picker mode asks for type "1" and the plain list asks
        // for type "2".
        if(select!=null){
            setResult(1001, new Intent());
            map.put("type", "1");
        } else {
            map.put("type", "2");
        }
        // The page size goes as the string "20", while whether goes as the int 0.
        map.put("pageSize", "20");

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // pageIndex moves forward before the call, and onError steps it back if the call
                // fails. On page 2, for example, load-more asks for page 3.
                pageIndex++;
                map.put("pageIndex", "" + pageIndex);
                isloadmore = true;
                getData();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and leaves isloadmore false, so the reply replaces
                // the rows.
                pageIndex = 1;
                map.put("pageIndex", "" + pageIndex);
                getData();
            }
        });
        getData();
    }

    View coupon_msg;

    /**
     * Set only by load-more and cleared when its reply or error arrives, so the shared callback
     * can tell the two kinds of request apart.
     */
    boolean isloadmore=false;
    private RefreshLayout refreshLayout;
    private int pageIndex = 1;

    public void getData(){
        // Writes pageIndex again even though the listeners already set it, so the first call from
        // onCreate also sends page 1.
        map.put("pageIndex", "" + pageIndex);
        map.put("whether", 0);
        MyHttp.post(new Requests(Urls.APP_GET_USER_JOIN_VOUCHERS_LIST, map), new MyHttp.MyStringCallback(this){

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject result = new JSONObject(response.body());
                    if(result.getInt("code")==0) {
                        // Rows come from result.avResult, parsed as a list of
                        // CouponDialogHelper.CouponBean.
                        ArrayList<CouponDialogHelper.CouponBean> alSet = new Gson().fromJson(result.getJSONObject("result").getJSONArray("avResult").toString(), new TypeToken<ArrayList<CouponDialogHelper.CouponBean>>(){}.getType());

                        if (isloadmore) {
                            isloadmore = false;
                            // An empty page ends load-more as failed and leaves alData unchanged,
                            // while pageIndex keeps its increased value.
                            if (alSet != null && alSet.size() != 0) {
                                refreshLayout.finishLoadmore();
                                alData.addAll(alSet);
                            } else {
                                refreshLayout.finishLoadmore(false);
                            }
                        } else {
                            // A refresh takes the parsed list itself as alData, so later pages are
                            // appended to that same list.
                            alData = alSet;
                            refreshLayout.finishRefresh();
                        }
                        // The adapter gets the full alData through runOnUiThread, whichever branch
                        // ran.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notityData(alData);
                            }
                        });
                    } else {
                        onError(response);
                    }
                }catch (Exception e){
                    // Parse errors, like error codes, reuse onError so both indicators stop.
                    e.printStackTrace();
                    onError(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Stops both refresh and load-more because the failed call could have been either
                // one. A failed load-more is undone, so the next reply replaces the rows again and
                // the next load-more asks for the same page.
                super.onError(response);
                if (isloadmore) {
                    isloadmore = false;
                    pageIndex--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    class CouponItem extends KItem<CouponDialogHelper.CouponBean>{
        @Override
        protected void bindItem(KHolder kHolder, int position, int itemTypeCount, int rvCount) {
            // CouponDialogHelper.setViewData fills the row's views from this coupon.
            CouponDialogHelper.setViewData(kHolder.itemView, data);
            if(select!=null){
                kHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The bean travels as Gson JSON under "CouponBean", and the caller must
                        // parse it back into CouponDialogHelper.CouponBean.
                        Intent dataIntent = new Intent();
                        dataIntent.putExtra("CouponBean",new Gson().toJson(data));
                        setResult(1001,dataIntent);
                        finish();
                    }
                });
            } else {
                kHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Outside picker mode a tap closes the list with result 1005 and no data.
                        setResult(1005);
                        finish();
                    }
                });
            }
        }
        @Override
        protected int creatItemRes(int viewType) {
            return R.layout.coupon_list_item;
        }
    }

    @Override
    public void back(View v) {
        finish();
    }
}
