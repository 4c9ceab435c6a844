/*
 * Shows two ranking lists that come from one request: today's entries and history entries,
 * switched by the left and right tab views. getData posts APP_GET_JLW_USER_LIST with no
 * parameters. On a code 0 reply it feeds todayList to adapter0 and historyList to adapter1
 * together, so switching tabs only swaps the RecyclerView's adapter and sends no new request.
 * Pull-to-refresh repeats getData, and load-more is turned off. CouponKingBean and its Today and
 * History classes are the Gson targets for the reply's result object, and the two KItem subclasses
 * each bind one row.
 */
package com.jc.htqd.center;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.base.KHolder;
import com.jc.htqd.base.KItem;
import com.jc.htqd.base.SimpleKAdapter;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.utils.GlideCircleTransform;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class CouponKingActivity extends BaseActivity {
    /**
     * Tab views. Each click restyles both tabs and shows the matching adapter.
     */
    TextView left;
    TextView right;

    RecyclerView recyclerView;
    /**
     * adapter0 holds today's rows and adapter1 the history rows. The same reply fills both.
     */
    SimpleKAdapter adapter0;
    SimpleKAdapter adapter1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_king);

        recyclerView = findViewById(R.id.rv);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter0 = new SimpleKAdapter() {
            @Override
            public KItem createKItem(ViewGroup parent, int viewType) {
                return new CouponKingItem0();
            }
        };
        adapter1 = new SimpleKAdapter() {
            @Override
            public KItem createKItem(ViewGroup parent, int viewType) {
                return new CouponKingItem1();
            }
        };
        // Today's list is shown first, before any tab is clicked.
        recyclerView.setAdapter(adapter0);

        refreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is enabled, because getData sends no page index and has nothing
        // further to load.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        // The first load. Later loads come only from pulling to refresh.
        getData();

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab gets the button background and white text, and the other tab
                // loses its background and turns black. The right tab's handler mirrors this.
                left.setBackgroundResource(R.mipmap.coupon_king_bt_left);
                left.setTextColor(getResources().getColor(R.color.white));
                right.setBackground(null);
                right.setTextColor(getResources().getColor(R.color.black));

                recyclerView.setAdapter(adapter0);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right.setBackgroundResource(R.mipmap.coupon_king_bt_right);
                right.setTextColor(getResources().getColor(R.color.white));
                left.setBackground(null);
                left.setTextColor(getResources().getColor(R.color.black));
                recyclerView.setAdapter(adapter1);
            }
        });
    }

    /**
     * Assigned in onCreate before getData first runs, so both callbacks can stop its indicator.
     */
    private RefreshLayout refreshLayout;
    public void getData(){
        // Posts only the function code, with no params map.
        MyHttp.post(new Requests(Urls.APP_GET_JLW_USER_LIST), new MyHttp.MyStringCallback(this){

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject result = new JSONObject(response.body());
                    // Only code 0 counts as success, and both lists are then replaced from the
                    // "result" object. Other codes end the refresh as a failed request does.
                    if(result.getInt("code")==0) {
                        // Only the inner result object is parsed, so its keys todayList and
                        // historyList must match CouponKingBean's field names.
                        CouponKingBean couponKingBean = new Gson().fromJson(result.getJSONObject("result").toString(), CouponKingBean.class);
                        refreshLayout.finishRefresh();

                        // Both adapters get their data here, so the hidden tab is already current
                        // when the user switches to it.
                        adapter0.notityData(couponKingBean.getTodayList());
                        adapter1.notityData(couponKingBean.getHistoryList());
                    } else {
                        onError(response);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    onError(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Stops the refresh indicator on request failures and on the error codes and parse
                // failures forwarded above.
                super.onError(response);
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Binds one Today entry into the coupon_king_item0 layout, with a medal image for ranks 1 to
     * 3.
     */
    class CouponKingItem0 extends KItem<CouponKingBean.Today> {
        @Override
        protected void bindItem(KHolder kHolder, int position, int itemTypeCount, int rvCount) {
            TextView title = (TextView) kHolder.getView(R.id.title);
            title.setText(""+data.getTodayPhone());
            TextView time = (TextView) kHolder.getView(R.id.time);
            // The empty-string prefix turns each Integer count into text. Passing the Integer
            // alone would unbox it and pick the setText(int) resource-id overload. A null count
            // shows as "null". In this layout the view named time shows the order count and dou
            // shows the JD count.
            time.setText(""+data.getTodayOrderCount());
            TextView dou = (TextView) kHolder.getView(R.id.dou);
            dou.setText(""+data.getTodayJDCount());

            ImageView touxiang = (ImageView) kHolder.getView(R.id.touxiang);
            // The avatar loads from headImg and is cropped round by GlideCircleTransform, with the
            // default avatar image as the placeholder while it loads.
            Glide.with(CouponKingActivity.this).load(data.getHeadImg()).transform(new GlideCircleTransform(CouponKingActivity.this)).placeholder(R.mipmap.coupon_king_item_touxiang).into(touxiang);

            ImageView iv = (ImageView) kHolder.getView(R.id.iv);
            // The switch unboxes the Integer, so a null rank throws. Ranks other than 1 to 3 clear
            // the image, which a recycled row may still show.
            switch (data.getTodayRank()){
                case 1:
                    iv.setImageResource(R.mipmap.coupon_king_item_iv0);
                    break;
                case 2:
                    iv.setImageResource(R.mipmap.coupon_king_item_iv1);
                    break;
                case 3:
                    iv.setImageResource(R.mipmap.coupon_king_item_iv2);
                    break;
                default:
                    iv.setImageDrawable(null);
            }
        }
        @Override
        protected int creatItemRes(int viewType) {
            // Row layout for today's list. viewType is ignored because each adapter has only one
            // kind of row.
            return R.layout.coupon_king_item0;
        }
    }

    /**
     * Binds a History entry with phone, getTime text, JD count and the same round avatar as
     * today's rows, but no rank image.
     */
    class CouponKingItem1 extends KItem<CouponKingBean.History> {
        @Override
        protected void bindItem(KHolder kHolder, int position, int itemTypeCount, int rvCount) {
            TextView title = (TextView) kHolder.getView(R.id.title);
            // The phone and getTime values are Strings and go straight to setText. The JD count is
            // an Integer and needs the same prefix as today's rows.
            title.setText(data.getHistoryPhone());
            TextView time = (TextView) kHolder.getView(R.id.time);
            time.setText(data.getGetTime());
            TextView dou = (TextView) kHolder.getView(R.id.dou);
            dou.setText(""+data.getHistoryJDCount());

            ImageView touxiang = (ImageView) kHolder.getView(R.id.touxiang);
            Glide.with(CouponKingActivity.this).load(data.getHeadImg()).transform(new GlideCircleTransform(CouponKingActivity.this)).placeholder(R.mipmap.coupon_king_item_touxiang).into(touxiang);
        }
        @Override
        protected int creatItemRes(int viewType) {
            // History rows use their own layout, coupon_king_item1.
            return R.layout.coupon_king_item1;
        }
    }


    /**
     * Gson target for the result object. Fields match JSON keys by name, and a list whose key is
     * absent stays null.
     */
    class CouponKingBean{

        private ArrayList<Today> todayList;
        private ArrayList<History> historyList;

        public ArrayList<Today> getTodayList() {
            return todayList;
        }

        public void setTodayList(ArrayList<Today> todayList) {
            this.todayList = todayList;
        }

        public ArrayList<History> getHistoryList() {
            return historyList;
        }

        public void setHistoryList(ArrayList<History> historyList) {
            this.historyList = historyList;
        }

        /**
         * One entry of today's list. The counts and rank are boxed, so an absent key stays null.
         */
        class Today{

            private String headImg;
            private String todayPhone;
            private Integer todayJDCount;
            private Integer todayOrderCount;
            private Integer todayRank;

            public String getTodayPhone() {
                return todayPhone;
            }

            public void setTodayPhone(String todayPhone) {
                this.todayPhone = todayPhone;
            }

            public Integer getTodayOrderCount() {
                return todayOrderCount;
            }

            public void setTodayOrderCount(Integer todayOrderCount) {
                this.todayOrderCount = todayOrderCount;
            }

            public Integer getTodayJDCount() {
                return todayJDCount;
            }

            public void setTodayJDCount(Integer todayJDCount) {
                this.todayJDCount = todayJDCount;
            }

            public Integer getTodayRank() {
                return todayRank;
            }

            public void setTodayRank(Integer todayRank) {
                this.todayRank = todayRank;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }
        }

        /**
         * One entry of the history list. Its JSON key is literally getTime, which is why the
         * getter is named getGetTime.
         */
        class History {

            private String headImg;

            private String historyPhone;
            private Integer historyOrderCount;
            private Integer historyJDCount;
            private Integer historyRank;
            private String getTime;

            public String getHistoryPhone() {
                return historyPhone;
            }

            public void setHistoryPhone(String historyPhone) {
                this.historyPhone = historyPhone;
            }

            public Integer getHistoryOrderCount() {
                return historyOrderCount;
            }

            public void setHistoryOrderCount(Integer historyOrderCount) {
                this.historyOrderCount = historyOrderCount;
            }

            public Integer getHistoryJDCount() {
                return historyJDCount;
            }

            public void setHistoryJDCount(Integer historyJDCount) {
                this.historyJDCount = historyJDCount;
            }

            public Integer getHistoryRank() {
                return historyRank;
            }

            public void setHistoryRank(Integer historyRank) {
                this.historyRank = historyRank;
            }

            public String getGetTime() {
                return getTime;
            }

            public void setGetTime(String getTime) {
                this.getTime = getTime;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }
        }
    }

    @Override
    public void back(View v) {
        finish();
    }
}
