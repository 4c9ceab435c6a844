/*
 * Shows the user's current balance and a list of account log entries. onCreate starts two separate
 * requests: one fetches the balance and writes its whole-number part into num, and the other
 * fetches every log entry in one page and then sets a new adapter on the ListView. The adapter
 * reads accListBeans, which the log response replaces, and colors each amount by its sign.
 */
package com.jc.htqd;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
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
    private List<DetailedAccountBean.ResultBean.AccListBean> accListBeans = new ArrayList<>();

    /**
     * Closes the screen.
     */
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
        userBalance();
        initData();
    }

    //用户余额
    public void userBalance() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        Requests requests = new Requests(Urls.APP_GET_BALANCEANDLEVEL_INFO, map);
        MyHttp.post(requests, new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jobj = new JSONObject(response.body());
                    JSONObject result = jobj.getJSONObject("result");
                    balance = result.getString("balance");
                    // Only the part before the decimal point is shown, with no rounding; for
                    // example, "12.50" becomes "12元".
                    if (balance.contains(".")){
                        num.setText(balance.split("\\.")[0] + "元");
                    }else {
                        num.setText(balance + "元");
                    }
                } catch (JSONException e) {
                    // A missing key or a body that is not JSON is only logged, and the balance
                    // text stays unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        // A page size of 10000 with page index 1 fetches the whole log in one request instead of
        // paging through it.
        map.put("pageSize", 10000);
        map.put("pageIndex", 1);

        Requests requests = new Requests(Urls.APP_GET_USER_ACCOUNT_LOG, map);
        MyHttp.post(requests, new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                DetailedAccountBean detailedAccountBean = (new Gson()).fromJson(response.body(), DetailedAccountBean.class);
                // The adapter is created only after this list is replaced, so it always reads the
                // server's entries and never the empty initial list.
                accListBeans = detailedAccountBean.getResult().getAccList();
                mListView.setAdapter(new MyAdapter());
            }
        });


    }

    private class MyAdapter extends BaseAdapter {

        /**
         * One holder field serves every getView call; it is reassigned on each call before it is
         * used.
         */
        private ViewHolder holder;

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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A row is inflated only when no recycled view is supplied; a recycled row gets back
            // the holder stored in its tag.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(BalanceActivity.this).inflate(R.layout.balance_details_item, null);
                holder.num = view.findViewById(R.id.num);
                holder.type = view.findViewById(R.id.type);
                holder.time = view.findViewById(R.id.time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            
            // Entries whose symbol is "-" get the first color, and every other entry gets the
            // second.
            if (accListBeans.get(position).getSymbol().equals("-")){
                holder.num.setTextColor(Color.parseColor("#FD493D"));
            }else {
                holder.num.setTextColor(Color.parseColor("#14A756"));
            }

            holder.num.setText(String.valueOf(accListBeans.get(position).getAmount()));
            holder.type.setText(accListBeans.get(position).getDesc());
            holder.time.setText(accListBeans.get(position).getCreateTime());
            return view;
        }

        private class ViewHolder {
            private TextView num, type, time;
        }
    }
}
