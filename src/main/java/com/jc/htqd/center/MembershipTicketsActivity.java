/*
 * Lists the user's vouchers under two tabs, unused and expired. A tap on either tab restyles the
 * tab headers, sets valid and calls initData. initData posts one request for that state, with a
 * page big enough to return every voucher at once. The reply is parsed with Gson and, if it still
 * matches the tab shown, wrapped in a fresh MyAdapter. That adapter captures the tab value and
 * styles every row by it. onCreate loads the unused tab first, because valid starts at 0.
 */
package com.jc.htqd.center;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.MembershipTicketsBean;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MembershipTicketsActivity extends BaseActivity {

    private ListView mListView;
    private TextView useful, useless;
    private View line1,line2;
    /**
     * Sent as "whether" in the request. A reply for a tab left meanwhile is dropped, and each
     * adapter keeps the value its rows were fetched with.
     */
    private int valid=0;//0表示未使用，1表示已失效
    List<MembershipTicketsBean.ResultBean.AvResultBean> avResultBeans1 = new ArrayList<>();
    List<MembershipTicketsBean.ResultBean.AvResultBean> avResultBeans2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_tickets);
        initView();
        initData();
    }

    @Override
    public void back(View view) {
        finish();
    }

    private void initView() {
        mListView = findViewById(R.id.mListView);
        useful = findViewById(R.id.useful);
        useless = findViewById(R.id.useless);
        line1=findViewById(R.id.line1);
        line2=findViewById(R.id.line2);

        // Tapping the tab already shown still reloads it. The tab headers only change text colour
        // and which underline is visible.
        useful.setOnClickListener(v -> {
            useful.setTextColor(Color.parseColor("#333333"));
            useless.setTextColor(Color.parseColor("#888888"));

            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.INVISIBLE);
            valid=0;//可用状态
            initData();
        });
        useless.setOnClickListener(v -> {
            useful.setTextColor(Color.parseColor("#888888"));
            useless.setTextColor(Color.parseColor("#333333"));

            line1.setVisibility(View.INVISIBLE);
            line2.setVisibility(View.VISIBLE);
            valid=1;//已失效
            initData();
        });
    }

    private void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getMyApp().getUserBean().getUserId());
        params.put("whether", valid);
        // pageIndex 0 with pageSize 10000 asks for everything in one page, so there is no paging,
        // and any rows past the ten-thousandth would not appear.
        params.put("pageSize", 10000);
        params.put("pageIndex", 0);
        params.put("type", 2);
        final int whether = valid;
        Requests requests = new Requests(Urls.MEMBER_SHIP_TICKETS, params);
        MyHttp.post(requests, new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // Gson maps the whole body onto MembershipTicketsBean, and only result.avResult is
                // used.
                MembershipTicketsBean membershipTicketsBean = new Gson().fromJson(response.body(), MembershipTicketsBean.class);
                // Example: tap expired (valid 1, request sent with whether 1), then tap unused
                // before the reply arrives. valid is now 0, so the late reply fails this check and
                // is dropped.
                if (whether != valid || membershipTicketsBean.getResult() == null) return;
                // A new adapter is built for every reply to the tab shown, so the list shows the one
                // that arrived last.
                MyAdapter myAdapter = new MyAdapter(membershipTicketsBean.getResult().getAvResult());
                mListView.setAdapter(myAdapter);
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    private class MyAdapter extends BaseAdapter {
        /**
         * Copied when the adapter is built. That happens only after the check above found valid
         * equal to the request's whether, so the value names the tab these rows belong to even if
         * valid changes later.
         */
        private final int valid = MembershipTicketsActivity.this.valid;
        private List<MembershipTicketsBean.ResultBean.AvResultBean> avResultBeans;
        private ViewHolder holder;

        public MyAdapter(List<MembershipTicketsBean.ResultBean.AvResultBean> avResult) {
            this.avResultBeans = avResult;
        }

        @Override
        public int getCount() {
            // Count and items come straight from the list the server returned. The adapter does
            // not copy or change that list.
            return avResultBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return avResultBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its views looked up once. A recycled row reads the same
            // holder back from its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with a null parent means the root layout_ attributes of my_ticket_item
                // are not applied.
                convertView = LayoutInflater.from(MembershipTicketsActivity.this).inflate(R.layout.my_ticket_item, null);
                holder.num = convertView.findViewById(R.id.num);
                holder.date = convertView.findViewById(R.id.date);
                holder.status = convertView.findViewById(R.id.status);
                holder.tv = convertView.findViewById(R.id.tv);
                holder.linear_bg = convertView.findViewById(R.id.linear_bg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Styling follows the adapter's valid, the tab its rows were fetched for.
            if (valid == 0) {//未使用
                // Amount and expiry text are the same in both branches. Only the status text,
                // colours and background differ.
                holder.num.setText(avResultBeans.get(position).getVouchersAmount() + "元");
                holder.date.setText("有效期至：" + avResultBeans.get(position).getExpiryDate());
                holder.status.setText("未使用");
                holder.status.setTextColor(Color.parseColor("#0083FF"));
                holder.linear_bg.setBackgroundResource(R.mipmap.my_ticket_bg);
                holder.tv.setTextColor(Color.parseColor("#333333"));
            } else {//已失效
                holder.num.setText(avResultBeans.get(position).getVouchersAmount() + "元");
                holder.date.setText("有效期至：" + avResultBeans.get(position).getExpiryDate());
                holder.status.setText("已失效");
                holder.status.setTextColor(Color.parseColor("#888888"));
                holder.linear_bg.setBackgroundResource(R.mipmap.my_ticket_bg2);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView num, date, status, tv;
            private LinearLayout linear_bg;
        }
    }
}
