/*
 * Lets the user pick a search condition and starts SearchActivity with it. getData fetches two
 * lists from the server, search history and recommended keywords, and shows them through MyAdapter
 * in two horizontal grids of four rows. Two kinds of selection exclude each other: map holds the
 * one highlighted category TextView keyed by its text, and adapterString holds the name of the
 * chosen list item, so picking one clears the other. makeSure sends the text of tv_root either to
 * SearchActivity or, when orderType is 6, back to the caller as result 2001.
 */
package com.jc.htqd.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.main.SearchActivity;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoanActivity extends BaseActivity {
    private RecyclerView rv, rv0;
    private TextView tv_root, make_sure, tv0;
    private final String sp = "LoanActivity";


    /**
     * Intent extra "orderType", -1 when absent; the value 6 makes makeSure return a result instead
     * of opening a search.
     */
    private int orderType;
    /**
     * Holds at most one entry, because textViewClick and list taps clear it before adding
     * anything.
     */
    private HashMap<String, TextView> map = new HashMap<>();

    /**
     * Name of the selected list item, or empty when none. Both adapters share it, so an item with
     * the same name in both lists is highlighted in both.
     */
    private String adapterString = "";

    private MyAdapter adapter, adapter0;
    private ArrayList<Text> al_sp = new ArrayList<>();//存放历史搜索记录
    private ArrayList<Text> al_sp0 = new ArrayList<>();//存放推荐关键字
    private Gson gson = new Gson();

    /**
     * Gson target for the items of histoyList and keywordList: an id, passed to SearchActivity as
     * "condition", and a display name.
     */
    public class Text {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);
        if (getIntent() != null) orderType = getIntent().getIntExtra("orderType", -1);
        initView();
        getData();
    }


    private void getData() {
        //这里 的请求需要userId,所以必须在登陆后才可以用
        Map<String, String> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        MyHttp.post(new Requests(Urls.APP_SEARCH_CONDITION, map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("code") == 0) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        Gson gson = new Gson();
                        TypeToken<ArrayList<Text>> type = new TypeToken<ArrayList<Text>>() {
                        };
                        ArrayList<Text> histoyList = gson.fromJson(result.getJSONArray("histoyList").toString(),//历史搜索记录
                                type.getType());
                        ArrayList<Text> keywordList = gson.fromJson(result.getJSONArray("keywordList").toString(),
                                type.getType());

                        // The fields now point to new lists, but each adapter keeps its own
                        // reference, so each must be handed its new list explicitly.
                        al_sp = histoyList;
                        al_sp0 = keywordList;

                        adapter.notifyDataSetChanged(al_sp);
                        adapter0.notifyDataSetChanged(al_sp0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Clears any list selection first. Tapping the category that is already highlighted deselects
     * it and empties tv_root; any other tap resets the previous highlight and highlights this one.
     */
    public void textViewClick(TextView tv) {
        if (!adapterString.equals("")) {
            adapterString = "";
            adapter.notifyDataSetChanged(al_sp);
        }
        if (map.containsKey(tv.getText().toString())) {
            tv.setBackgroundResource(R.mipmap.loan_button_);
            tv_root.setText("");
            map.clear();
        } else {
            for (Map.Entry<String, TextView> entry : map.entrySet()) {
                entry.getValue().setBackgroundResource(R.mipmap.loan_button_);
            }
            map.clear();
            map.put(tv.getText().toString(), tv);
            tv.setBackgroundResource(R.mipmap.loan_button);
        }
    }


    /**
     * Requires non-empty tv_root text; otherwise a toast asks for a category.
     */
    public void makeSure() {
        String keyWord = tv_root.getText().toString();
        if (keyWord != null && !keyWord.isEmpty()) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("keyWord", keyWord);
            if (orderType != 6) {
                if (!al_sp.contains(keyWord)) {
                    adapter.notifyDataSetChanged(al_sp);
                }
                startActivity(intent);
            } else {
                setResult(2001, intent);
                finish();
            }
        } else {
            toast("请选择分类");
        }

    }

    private void initView() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewClick((TextView) v);
            }
        };

        make_sure = findViewById(R.id.make_sure);
        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeSure();
            }
        });
        tv_root = findViewById(R.id.tv_root);//搜索框显示被选择框
        tv0 = findViewById(R.id.tv0);
        rv = findViewById(R.id.rv);
        rv0 = findViewById(R.id.rv0);

        // Four spans laid out horizontally give four rows that scroll sideways.
        // LinearLayout.HORIZONTAL has the same value, 0, as StaggeredGridLayoutManager.HORIZONTAL.
        rv.setLayoutManager(new StaggeredGridLayoutManager(4, LinearLayout.HORIZONTAL));
        rv0.setLayoutManager(new StaggeredGridLayoutManager(4, LinearLayout.HORIZONTAL));

        adapter = new MyAdapter(al_sp);
        adapter0 = new MyAdapter(al_sp0);
        rv.setAdapter(adapter);
        rv0.setAdapter(adapter0);
    }

    /**
     * Empties the history list in place and rebinds it, leaving the first grid blank.
     */
    public void cancel(View view) {
        al_sp.clear();
        adapter.notifyDataSetChanged(al_sp);//置空后要更新数据
    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        private ArrayList<Text> al_sp;

        public MyAdapter(ArrayList<Text> al_sp) {
            this.al_sp = al_sp;
        }

        /**
         * Swaps in a new backing list and redraws every item.
         */
        public void notifyDataSetChanged(ArrayList<Text> al_sp) {
            this.al_sp = al_sp;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_loan_frag, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, final int position) {

            holder.tv.setText(al_sp.get(position).getName());

            // Items whose name equals adapterString get round_s, and all others get round_ss.
            if (holder.tv.getText().toString().equals(adapterString)) {
                holder.tv.setBackgroundResource(R.drawable.round_s);
            } else {
                holder.tv.setBackgroundResource(R.drawable.round_ss);
            }
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //恢复之前的状态
                    for (Map.Entry<String, TextView> entry : map.entrySet()) {
                        entry.getValue().setBackgroundResource(R.mipmap.loan_button_);
                    }
                    // Dropping the category selection keeps only one kind of selection active at a
                    // time.
                    map.clear();
                    String str = holder.tv.getText().toString();
                    if (str.equals(adapterString)) {//被选中后再点击就是取消选中
                        adapterString = "";
                    } else {
                        adapterString = str;
                    }
                    // Only this adapter is redrawn. The search below starts even when the tap only
                    // cleared the selection.
                    notifyDataSetChanged();
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("condition", al_sp.get(position).getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero items while no list is set.
            return al_sp == null ? 0 : al_sp.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public MyHolder(View itemView) {
                super(itemView);
                AutoUtils.autoSize(itemView);
                tv = itemView.findViewById(R.id.tv);
            }
        }
    }
}
