/*
 * Shows the signed-in user's balance and account log on one screen. onCreate looks up the views,
 * then sends two separate posts through MyHttp, both keyed by the app's user id: one for the
 * balance text and one for up to 10000 log rows in a single page. Neither call waits for the
 * other, so the replies can arrive in either order. The log reply replaces accListBeans and
 * installs a fresh MyAdapter, which reads that list for every row.
 */
package com.jc.htqd.center;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.DetailedAccountBean;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceActivity extends BaseActivity {


    private TextView num;
    private ListView mListView;
    private String balance;
    /**
     * Starts empty, and each log reply replaces it with the server's accList rather than adding to
     * it.
     */
    private List<DetailedAccountBean.ResultBean.AccListBean> accListBeans = new ArrayList<>();

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        num = findViewById(R.id.num);
        mListView = findViewById(R.id.mListView);
        // Both requests start here and run side by side. Nothing else in the class starts them
        // again, so the screen does not reload while it is open.
        userBalance();
        initData();
    }

    public void userBalance(){
        Map<String,Object> map=new HashMap<>();
        map.put("userId",getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests(Urls.APP_GET_BALANCEANDLEVEL_INFO,map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // A parse failure is only printed, so the num view keeps its layout text.
                    JSONObject jsonObject=new JSONObject(response.body());
                    JSONObject obj=jsonObject.getJSONObject("result");
                    balance=obj.getString("balance");
                    // The unit text is appended. With a decimal point the cents stay, so "12.50" shows
                    // as "12.50元", and only zero cents are dropped: "500.00" shows as "500元".
                    if (balance.contains(".")) {
                        num.setText(balance.replaceAll("\\.0+$", "") + "元");
                    }else{
                        num.setText(balance+"元");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        Map<String,Object> map=new HashMap<>();
        map.put("userId",getMyApp().getUserBean().getUserId());
        // One page of up to 10000 rows, so the whole log comes back in one call with no paging.
        map.put("pageSize",10000);
        map.put("pageIndex",1);
        MyHttp.post(new Requests(Urls.APP_GET_USER_ACCOUNT_LOG,map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // Gson maps the whole body. A reply without a result object leaves the list and
                // any earlier adapter as they were.
                DetailedAccountBean detailedAccountBean = new Gson().fromJson(response.body(), DetailedAccountBean.class);
                //返回json
                if(detailedAccountBean.getResult()!=null){
                    accListBeans = detailedAccountBean.getResult().getAccList();
                    // A new adapter is built for each reply instead of notifying an old one, and
                    // it reads the freshly assigned accListBeans.
                    mListView.setAdapter(new MyAdapter());
                }

            }
        });
    }

    /**
     * Reads the accListBeans field directly, so its count and rows follow whatever list the field
     * holds when the ListView asks.
     */
    private class MyAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            return accListBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return accListBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Shared by all getView calls but set again at the start of each one, so it only holds the
         * row being bound.
         */
        private ViewHolder holder;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated once and its three text views are cached in a ViewHolder
            // kept in the tag. A recycled view gets its holder back from the tag and skips
            // findViewById.
            if (convertView==null) {
                holder=new ViewHolder();
                convertView=LayoutInflater.from(BalanceActivity.this).inflate(R.layout.balance_details_item,null);
                holder.num=convertView.findViewById(R.id.num);
                holder.type=convertView.findViewById(R.id.type);
                holder.time=convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder) convertView.getTag();
            }
            // The symbol alone picks the style. "-" gives red text with a minus prefix, and any
            // other symbol gives green text with a plus, so symbol "+" with amount 20 shows "+20".
            if (accListBeans.get(position).getSymbol().equals("-")) {
                holder.num.setTextColor(Color.parseColor("#FD493D"));
                holder.num.setText("-"+accListBeans.get(position).getAmount());
            }else {
                holder.num.setTextColor(Color.parseColor("#14A756"));
                holder.num.setText("+"+accListBeans.get(position).getAmount());
            }
            holder.type.setText(accListBeans.get(position).getDesc());
            holder.time.setText(accListBeans.get(position).getCreateTime());
            return convertView;
        }
        private class ViewHolder{
            private TextView num;
            private TextView type;
            private TextView time;

        }
    }
}
