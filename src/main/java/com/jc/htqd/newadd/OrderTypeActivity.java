/*
 * Shows one category of orders as a two-tab list and lets the user set push conditions. The
 * category comes from the "type" extra. Each tab sets a request type on the shared Req, and
 * getData posts that Req to one of two list endpoints. Responses are cached in datas under the
 * request type they were asked for, and MyAdapter renders whichever list matches the current type.
 * Refresh, load-more, the date picker and returning from a detail screen all reset or advance
 * Req's page index and call getData again. Push conditions are fetched once, picked in an
 * HSelector dialog, mapped to item ids and posted back.
 */
package com.jc.htqd.newadd;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.loan.DetailsOnlyShowActivity;
import com.jc.htqd.mine.MineDetailsActivity;
import com.jc.htqd.mine.MinePushDetailsActivity;
import com.jc.htqd.mine.SelectTimeActivity;
import com.jc.htqd.pay.HSelector;
import com.jc.htqd.pay.vo.PushConditionVO;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderTypeActivity extends BaseActivity implements HSelector.MultiSelectorListener, View.OnClickListener
{
    /**
     * Value of the "type" extra, expected to be "1" to "4". It picks the title and which request
     * type the first tab loads.
     */
    private String type;
    private LinearLayout setting;
    RecyclerView recyclerView;
    MyAdapter adapter;
    private ImageView iv2, iv3;
    private TextView title, time;
    private TextView tv2, tv3, nodata;
    private RefreshLayout refreshLayout;
    /**
     * The single mutable request shared by every load. Its type decides the endpoint, the cache
     * key in datas and how rows are drawn. Its page index decides whether a response starts a list
     * or extends one.
     */
    private Req req;
    private ArrayList<ApplyList> alData;
    /**
     * Per-request-type cache of loaded rows. A key is absent until its first successful response,
     * and getItemCount treats a missing key as an empty list.
     */
    private HashMap<Integer, ArrayList<ApplyList>> datas = new HashMap<>();
    /**
     * Condition options from the server, filled at most once by getPushConditions. While it is
     * empty, the setting button and the selector callback do nothing.
     */
    private final List<PushConditionVO> conditions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_type);
        // initView must run first because it reads the type extra that the switch below uses. Req
        // must exist before the switch, because change writes its type and getData posts it.
        initView();
        req = new Req();
        req.setUserId(getMyApp().getUserBean().getUserId());
        // Rows are requested 100 at a time, starting at page index 0.
        req.setPageSize(100);
        req.setPageIndex(0);
        req.setSortAmount("");
        req.setSortTime("");
        // Maps the category to a tab number for change. For example "1" gives change(2), which
        // sets request type 3, and "2" gives change(1), which sets type 1. Any other value leaves
        // the type at 0 and loads nothing.
        switch (type) {
            case "1":
                change(2);
                break;
            case "2":
                change(1);
                break;
            case "3":
                change(3);
                break;
            case "4":
                change(4);
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void back(View view) {
        // Closes the screen without setting a result, so the caller's onActivityResult sees no
        // data from here.
        finish();
    }

    // 请求当前类型的订单列表
    public void getData() {
        // The answer's rows are kept under the type they were asked for, also after a tab switch.
        int reqType = req.getType();
        // One callback serves both endpoints. It branches on isloadmore to decide whether the rows
        // replace the cached list for reqType or are appended to it.
        MyHttp.MyStringCallback callback = new MyHttp.MyStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            Log.e("json", response.body());
                            JSONObject jsonObject = new JSONObject(response.body());
                            JSONObject result = jsonObject.getJSONObject("result");
                            JSONArray applyList = result.getJSONArray("applyList");
                            ArrayList<ApplyList> list = new Gson().fromJson(applyList.toString(), new
                                    TypeToken<ArrayList<ApplyList>>() {
                                    }
                                            .getType()
                            );
                            // An empty first page empties the list and shows the no-data view;
                            // an empty next page only ends the load-more.
                            if (list.size() == 0 && !isloadmore) {
                                // The empty list is stored rather than left out, so an earlier
                                // cached list for this type is not shown again.
                                nodata.setVisibility(View.VISIBLE);
                                datas.put(reqType, list);
                                refreshLayout.finishRefresh();
                            } else if (isloadmore) {
                                // isloadmore is cleared before the rows are handled, so the next
                                // response, from a refresh or tab change, replaces the list
                                // instead of appending.
                                isloadmore = false;
                                if (list == null || list.size() == 0)
                                    refreshLayout.finishLoadmore(false);
                                else {
                                    nodata.setVisibility(View.GONE);
                                    refreshLayout.finishLoadmore();
                                    // A type whose first page never came (a failed load) starts
                                    // its list here.
                                    if (!datas.containsKey(reqType))
                                        datas.put(reqType, new ArrayList<>());
                                    datas.get(reqType).addAll(list);
                                }
                            } else {
                                nodata.setVisibility(View.GONE);
                                // A refresh or first load replaces the cached list for its type
                                // instead of appending to it.
                                datas.put(reqType, list);
                                refreshLayout.finishRefresh();
                            }
                            // Runs after every branch, so the adapter re-reads datas for the
                            // current type even when the response belongs to another tab.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } catch (JSONException e) {
                            // A body without "result" or "applyList" is handled like a network
                            // failure, so the refresh indicators are stopped and the load-more
                            // flag is reset.
                            onError(response);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Both indicators are ended as failed because the callback cannot tell
                        // which gesture started the request. Clearing isloadmore keeps the next
                        // success from being appended.
                        refreshLayout.finishLoadmore(false);
                        refreshLayout.finishRefresh(false);
                        isloadmore = false;
                    }
                };
        // Request type 2 is posted to the substitution-list endpoint. Every other type goes to the
        // apply-list endpoint with the same Req as parameters.
        if (req.getType() == 2) {
            Requests requests = new Requests(Urls.APP_GET_MY_SUBSTITUTION_LIST);
            requests.setParams(req);
            MyHttp.post(requests, callback);
        } else {
            Requests requests = new Requests(Urls.APP_GET_APPLY_LIST);
            requests.setParams(req);
            MyHttp.post(requests, callback);
        }
    }

    public void initView() {
        // Switching on a null String throws NullPointerException, so the starting intent must
        // carry this extra.
        type = getIntent().getStringExtra("type");
        setting = findViewById(R.id.setting);
        title = findViewById(R.id.title);
        nodata = findViewById(R.id.nodata);
        // Each of the four categories gets its own title and hides the setting button.
        switch (type) {
            case "1":
                title.setText("推送订单");
                setting.setVisibility(View.GONE);
                break;
            case "2":
                title.setText("抢单订单");
                setting.setVisibility(View.GONE);
                break;
            case "3":
                title.setText("免单订单");
                setting.setVisibility(View.GONE);
                break;
            case "4":
                title.setText("折扣订单");
                setting.setVisibility(View.GONE);
                break;
        }
        // Same effect as back(): the activity finishes with no result.
        findViewById(R.id.iv_back).setOnClickListener(view -> getActivity().finish());
        recyclerView = findViewById(R.id.rv);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tv2 = findViewById(R.id.tv2);
        tv2.setOnClickListener(tv_click);
        tv3 = findViewById(R.id.tv3);
        tv3.setOnClickListener(tv_click);
        iv2 = findViewById(R.id.iv2);
        iv3 = findViewById(R.id.iv3);
        time = findViewById(R.id.time);
        // Request code 1001 is what onActivityResult matches to read the chosen date.
        time.setOnClickListener(view -> {
            Intent intent = new Intent(this, SelectTimeActivity.class);
            startActivityForResult(intent, 1001);
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Page index 0 counts as 1 here, so a list loaded from 0 asks next for index 2,
                // then 3. For example 0 becomes max(0,1)+1 = 2, and 2 becomes 3.
                req.setPageIndex(Math.max(req.getPageIndex(), 1) + 1);
                // Must be set before getData, because the callback reads it to decide to append.
                isloadmore = true;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh leaves isloadmore unchanged, so with it false the response replaces
                // the cached list for the current type.
                req.setPageIndex(0);
                getData();
            }
        });

        // Starts fetching conditions while the screen builds, so the dialog usually has options by
        // the time it is opened.
        getPushConditions();
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until conditions arrive the tap is ignored. No retry is started from here.
                if (conditions.isEmpty())
                    return;
                // The dialog shows condition texts in the same order as conditions. Its positions
                // string therefore refers to that order.
                String arr[] = new String[conditions.size()];
                for (int i = 0; i < conditions.size(); i++) {
                    arr[i] = conditions.get(i).getText();
                }

                HSelector selector = new HSelector(OrderTypeActivity.this);
                selector.setTag("");
                selector.setTitle("推送条件设置");
                // The dialog needs at least two picks before it reports a selection.
                selector.setMinSelectLength(2);
                selector.setMinLimitHint("至少选择2项");
                selector.setMultiSelectorListener(OrderTypeActivity.this);
                selector.setData(arr);
                // Pre-selects the positions from the last accepted choice. The value starts empty,
                // so nothing is checked on first open.
                selector.setMultiData(choicePushConditions);
                selector.showMultiOption();
            }
        });
    }

    private void getPushConditions() {
        // Conditions are loaded only once per activity. A later call does nothing once any have
        // been added.
        if (!conditions.isEmpty())
            return;
        MyHttp.get(Urls.getAllPushInfo(), new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String res = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // "result" holds a JSON array of conditions. optString returns an empty string
                    // when the key is absent instead of throwing.
                    String result = jsonObject.optString("result", "");
                    Type type = new TypeToken<List<PushConditionVO>>() {
                    }.getType();
                    List<PushConditionVO> conditions = new Gson().fromJson(result, type);
                    // An empty or null parse leaves the field list empty, so the setting button
                    // stays inert and a later call would fetch again.
                    if (conditions == null || conditions.isEmpty()) {
                        toast("订单推送条件获取失败");
                        return;
                    }
                    // The local list shadows the field, so the qualified name is needed to add to
                    // the activity's list.
                    OrderTypeActivity.this.conditions.addAll(conditions);
                } catch (Exception e) {
                    Toast.makeText(OrderTypeActivity.this, "订单推送条件获取失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    private void send() {
        // Sends the user id and the JSON array of selected item ids from getPushCResp.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        map.put("itemId", getPushCResp());
        // The numeric code and the map are posted to the general service URL rather than to a list
        // endpoint.
        Requests requests = new Requests(1098, map);
        MyHttp.post(Urls.serviceUrl, requests, new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A "code" of "0" means the setting was saved. Any other code shows the
                    // server's "message". A missing key throws and is only printed.
                    if (jsonObject.getString("code").equals("0")) {
                        Toast.makeText(OrderTypeActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(OrderTypeActivity.this, jsonObject.getString("message"),
                                Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    //进行过选择之后的选择才有效
    private final List<String> choicePushCs = new ArrayList<>();
    /**
     * Positions string from the last accepted selection, passed back to the dialog as its
     * pre-selection. choicePushCs holds the matching texts.
     */
    private String choicePushConditions = "";

    /**
     * Maps the chosen texts back to item ids by comparing texts, so ids follow the order of
     * conditions, not the order picked. For example, with conditions A(3), B(7), C(9) and choices
     * [C, A], the result is "[3,9]". Two conditions with the same text both add their id. No
     * choice gives an empty string.
     */
    private String getPushCResp() {
        if (choicePushCs.isEmpty())
            return "";
        List<Integer> resp = new ArrayList<>();
        for (PushConditionVO vo : conditions) {
            for (String s : choicePushCs) {
                if (vo.getText().equals(s))
                    resp.add(Integer.valueOf(vo.getItemId()));
            }
        }
        return new Gson().toJson(resp);
    }

    /**
     * Switches the highlighted tab, then reloads through change. The first tab reuses onCreate's
     * category mapping, and the second tab always uses change(5), which is request type 4.
     */
    View.OnClickListener tv_click = view -> {
        switch (view.getId()) {
            case R.id.tv2:
                // Clears the shown rows before the tab switch. change then resets the page index
                // and starts a new load.
                if (datas.size() > 0)
                    recyclerView.removeAllViews();
                tv2.setTextColor(getResources().getColor(R.color.black));
                iv2.setVisibility(View.VISIBLE);
                tv3.setTextColor(getResources().getColor(R.color.gray_666));
                iv3.setVisibility(View.GONE);
                if (type.equals("1"))
                    change(2);
                else if (type.equals("2"))
                    change(1);
                else if (type.equals("3"))
                    change(3);
                else if (type.equals("4"))
                    change(4);
                break;
            case R.id.tv3:
                if (datas.size() > 0)
                    recyclerView.removeAllViews();
                tv3.setTextColor(getResources().getColor(R.color.black));
                iv3.setVisibility(View.VISIBLE);
                tv2.setTextColor(getResources().getColor(R.color.gray_666));
                iv2.setVisibility(View.GONE);
                if (type.equals("1"))
                    change(5);
                else if (type.equals("2"))
                    change(5);
                else if (type.equals("3"))
                    change(5);
                else if (type.equals("4"))
                    change(5);
                break;
        }
    };

    /**
     * Draws rows from datas for the current request type, so changing req's type and notifying is
     * enough to switch lists.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(OrderTypeActivity.this).inflate(R.layout
                    .item_order_type_activity, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            // Position indexes the list cached for the current type. getItemCount reports that
            // same list's size, so the lookup stays in range.
            ApplyList bean = datas.get(req.getType()).get(position);
            // For request type 2 the row's values come from the x_-prefixed fields and are copied
            // into the plain fields the rest of the method reads. auditStatus 1 maps to getType 0,
            // 2 to getType 4 with noReturn 2, and 3 to noReturn 1.
            if (req.getType()== 2) {
                bean.setHaveCar(bean.getX_haveCar());
                bean.setHaveHouse(bean.getX_haveHouse());
                bean.setuInsurance(bean.getX_uInsurance());
                switch (bean.getAuditStatus()) {
                    case 1:
                        bean.setGetType(0);
                        break;
                    case 2:
                        bean.setGetType(4);
                        bean.setNoReturn(2);
                        break;
                    case 3:
                        bean.setNoReturn(1);
                        break;
                }
                bean.setName(bean.getX_name());
                // The same rule as for the plain amount: status 0 uses the amount, anything else
                // uses the amount string.
                if (bean.x_amountStatus == 0)
                    bean.setAmount(bean.getX_amount());
                else bean.setAmount(bean.x_amountStr);
                bean.setOccupationName(bean.getX_occupationName());
                bean.setApplyTime(bean.getX_applyTime());
                bean.setZone(bean.getX_zone());
                bean.setApplyId(bean.getX_applyId());
                bean.setId(bean.getX_id());
            }
            // Button text depends only on applyStatus: 4 and 3 each have their own label, and any
            // other value gets the default "查看".
            if (bean.applyStatus == 4)
                holder.bt.setText("可接单");
            else if (bean.applyStatus == 3)
                holder.bt.setText("详情");
            else holder.bt.setText("查看");
            // 1 shows the has-car label. 2 and any other value, including an unset 0, show the
            // no-car label. The house check below follows the same rule.
            if (bean.getHaveCar() == 1)
                holder.car.setText("有车产");
            else if (bean.getHaveCar() == 2)
                holder.car.setText("无车产");
            else holder.car.setText("无车产");
            if (bean.getHaveHouse() == 1)
                holder.house.setText("有房产");
            else if (bean.getHaveHouse() == 2)
                holder.house.setText("无房产");
            else holder.house.setText("无房产");
            // Only 0 shows the no-insurance label. Every other value shows the has-insurance
            // label.
            if (bean.getuInsurance() == 0)
                holder.shebao.setText("无社保");
            else if (bean.getuInsurance() == 2)
                holder.shebao.setText("有社保");
            else holder.shebao.setText("有社保");
            String btMsg = "";
            // A recycled holder may have shown a greyed row: start from the layout's colours.
            holder.name.setTextColor(getResources().getColor(R.color.black));
            holder.amount.setTextColor(getResources().getColor(R.color.price_red));
            // For request types 4 and 2, the noReturn and getType flags grey the name and amount
            // and choose a status label. noReturn 1 wins over getType. A row matching none of the
            // checks keeps the colours set above and an empty label.
            if ((req.getType() == 4 | req.getType() == 2)) {
                if (bean.getNoReturn() == 1) {//审核被拒
                    holder.name.setTextColor(Color.parseColor("#818181"));
                    holder.amount.setTextColor(Color.parseColor("#818181"));
                    btMsg = "审核被拒";

                } else if (bean.getGetType() == 0) {//审核中
                    holder.name.setTextColor(Color.parseColor("#818181"));
                    holder.amount.setTextColor(Color.parseColor("#818181"));
                    btMsg = "审核中";
                } else if (bean.getGetType() == 4) {//审核通过
                    holder.name.setTextColor(Color.parseColor("#818181"));
                    holder.amount.setTextColor(Color.parseColor("#818181"));
                    btMsg = "审核通过";
                }
            }
            // In request type 3, a row with status 0 and applyStatus 1 or 3 is greyed. The click
            // handler sends the same rows to the read-only detail screen.
            if (bean.status == 0 && req.getType() == 3 && (bean.getApplyStatus() == 1 || bean.getApplyStatus() == 3)) {
                holder.name.setTextColor(Color.parseColor("#818181"));
                holder.amount.setTextColor(Color.parseColor("#818181"));
            }
            holder.name.setText(bean.getName());
            if (bean.amountStatus == 0)
                holder.amount.setText(bean.getAmount());
            else holder.amount.setText(bean.amountStr);
            // A missing occupation name shows "暂无", and the zone is always appended after a
            // separator.
            holder.occupationName.setText((bean.getOccupationName() == null ? "暂无" : bean
                    .getOccupationName()) + " | " + bean.getZone());
            holder.time.setText(bean.getApplyTime());
            holder.zone.setText(bean.getZone());
            // Copied into a final local so the click listener created below can read it.
            String finalBtMsg = btMsg;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These rows open the read-only details with only the apply id and are not
                    // started for a result, so closing that screen does not reload the list.
                    if (bean.status == 0 && req.getType() == 3 && (bean.getApplyStatus() == 1 || bean
                            .getApplyStatus() == 3)) {
                        Intent intent = new Intent(OrderTypeActivity.this, DetailsOnlyShowActivity.class);
                        intent.putExtra("applyId", bean.getApplyId());
                        startActivity(intent);
                        return;
                    }
                    Intent intent;
                    // Other status-0 rows in type 3 open the push details, and every other row
                    // opens the general details. Both receive the same extras.
                    if (bean.status == 0 && req.getType() == 3)
                        intent = new Intent(OrderTypeActivity.this, MinePushDetailsActivity.class);
                    else intent = new Intent(OrderTypeActivity.this, MineDetailsActivity.class);
                    intent.putExtra("applyId", bean.getApplyId());
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("type", req.getType());
                    // The extra named "getType" carries noReturn, and "getType_" carries getType.
                    // A receiver must read them under these names.
                    intent.putExtra("getType", bean.getNoReturn());// noreturn
                    intent.putExtra("getType_", bean.getGetType());// gettype
                    intent.putExtra("msg", bean.getAuditDesc());
                    // Type 2 rows always pass lock status 1. Other types pass the row's own value.
                    if (req.getType() == 2)
                        intent.putExtra("lockStatus", 1);
                    else intent.putExtra("lockStatus", bean.getLockStatus());
                    intent.putExtra("bt_msg", finalBtMsg);
                    // Request code 6000 is matched in onActivityResult to reload the list when the
                    // detail screen returns that same code as its result.
                    startActivityForResult(intent, 6000);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 before the first response for the current type, so the list starts empty
            // instead of failing on a missing key.
            return datas != null && datas.get(req.getType()) != null ? datas.get(req.getType()).size() : 0;
        }


        class MyHolder extends RecyclerView.ViewHolder {
            TextView amount, name, revisePrice, occupationName, time, car, house, shebao, zone, bt;

            public MyHolder(@NonNull View itemView) {
                super(itemView);
                // Lets AutoUtils adjust the inflated row before its child views are looked up.
                AutoUtils.autoSize(itemView);
                amount = itemView.findViewById(R.id.amount);
                name = itemView.findViewById(R.id.name);
                occupationName = itemView.findViewById(R.id.occupationName);
                time = itemView.findViewById(R.id.time);
                car = itemView.findViewById(R.id.car);
                house = itemView.findViewById(R.id.house);
                shebao = itemView.findViewById(R.id.shebao);
                zone = itemView.findViewById(R.id.zone);
                bt = itemView.findViewById(R.id.bt);
            }
        }
    }

    /**
     * True only between a load-more gesture and its response. getData's callback reads it to
     * choose between appending and replacing.
     */
    boolean isloadmore = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the result code equals the request code 6000. Any other
        // result from the detail screen leaves the list unchanged.
        if (requestCode == resultCode && requestCode == 6000) {
            req.setPageIndex(0);
            getData();
        }
        if (requestCode == resultCode && requestCode == 1001 && data != null) {
            String reqTimeStr = data.getStringExtra("text");
            // The date is always stored in queryDate. queryDate_0 is set only when the request
            // type is 1 to 4, so types 5 and 6 keep their earlier queryDate_0.
            req.queryDate = reqTimeStr;
            switch (req.type) {
                case 1:
                    req.queryDate_0 = reqTimeStr;
                    break;
                case 2:
                    req.queryDate_0 = reqTimeStr;
                    break;
                case 3:
                    req.queryDate_0 = reqTimeStr;
                    break;
                case 4:
                    req.queryDate_0 = reqTimeStr;
                    break;
            }
            // This path starts from page index 1, refresh from 0; load-more asks for the page after.
            req.setPageIndex(1);
            getData();
        }
    }

    /**
     * Parameters object handed to Requests.setParams for both list endpoints. The activity mutates
     * one instance for every load instead of building new ones.
     */
    public static class Req {
        private int type;
        private String sortTime, sortAmount;
        public String queryDate;
        private int pageIndex, pageSize;
        private String userId;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }



        public String getSortTime() {
            return sortTime;
        }

        public void setSortTime(String sortTime) {
            this.sortTime = sortTime;
        }



        public String getSortAmount() {
            return sortAmount;
        }

        public void setSortAmount(String sortAmount) {
            this.sortAmount = sortAmount;
        }




        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }


        /**
         * Besides queryDate_0, only queryDate is written anywhere in this class. The mark fields
         * keep their default 0.
         */
        public String queryDate_1;
        public int queryMark;
        public int queryMark_0;
        public String queryDate_0;
        public int queryMark_1;

    }

    /**
     * Gson target for one row of "applyList". Fields are filled by name from the JSON, and rows
     * loaded for request type 2 are normalised from their x_ fields when bound.
     */
    public static class ApplyList {
        private String amount, applyId, applyTime, fullAddress, id, name, occupationName, sourceId, statusName,
                zone, x_amount, x_applyId, x_applyTime, x_city, x_cityCode, x_deadline, x_fullAddress, x_id, x_name,
                x_occupationName, x_phone, x_province, x_provinceCode, x_tel, x_zone, auditDesc;

        private int haveCar, haveHouse, occupation, payMethods, salary, sesamePoint, userId, getType,
                noReturn, uInsurance, x_cInsurance, x_carMortgage, x_classifyType, x_getType, x_haveCar, x_haveHouse,
                x_holdUser, x_houseFund, x_houseMortgage, x_isClassify, x_lyd, x_occupation,
                x_payMethods, x_price, x_salary, x_sesamePoint, x_sex, x_sourceType, x_status, x_taobao4, x_uInsurance,
                x_wld, lockStatus, isFree, auditStatus, applyStatus;
        private long x_getTime;

        public int getApplyStatus() {
            return applyStatus;
        }

        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }

        public int getLockStatus() {
            return lockStatus;
        }

        public void setLockStatus(int lockStatus) {
            this.lockStatus = lockStatus;
        }

        public int getIsFree() {
            return isFree;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }

        /**
         * Public fields read directly by the adapter. A status of 0 selects the plain amount, and
         * any other value selects the string form.
         */
        public int  amountStatus;
        public String  amountStr;
        public int  x_amountStatus;
        public String  x_amountStr;
        public int status;
        public int revisePrice;

        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getAuditDesc() {
            return auditDesc;
        }

        public void setAuditDesc(String auditDesc) {
            this.auditDesc = auditDesc;
        }

        public ApplyList() {
        }

        public String getX_zone() {
            return x_zone;
        }

        public void setX_zone(String x_zone) {
            this.x_zone = x_zone;
        }

        public String getX_occupationName() {
            return x_occupationName;
        }

        public void setX_occupationName(String x_occupationName) {
            this.x_occupationName = x_occupationName;
        }

        public String getX_applyId() {
            return x_applyId;
        }

        public void setX_applyId(String x_applyId) {
            this.x_applyId = x_applyId;
        }

        public String getX_id() {
            return x_id;
        }

        public void setX_id(String x_id) {
            this.x_id = x_id;
        }

        public int getuInsurance() {
            return uInsurance;
        }

        public void setuInsurance(int uInsurance) {
            this.uInsurance = uInsurance;
        }

        public void setGetType(int getType) {
            this.getType = getType;
        }

        public int getNoReturn() {
            return noReturn;
        }

        public void setNoReturn(int noReturn) {
            this.noReturn = noReturn;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public String getFullAddress() {
            return fullAddress;
        }

        public void setFullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
        }

        public int getGetType() {
            return getType;
        }

        public int getHaveCar() {
            return haveCar;
        }

        public void setHaveCar(int haveCar) {
            this.haveCar = haveCar;
        }

        public int getHaveHouse() {
            return haveHouse;
        }

        public void setHaveHouse(int haveHouse) {
            this.haveHouse = haveHouse;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOccupation() {
            return occupation;
        }

        public void setOccupation(int occupation) {
            this.occupation = occupation;
        }

        public String getOccupationName() {
            return occupationName;
        }

        public void setOccupationName(String occupationName) {
            this.occupationName = occupationName;
        }

        public int getPayMethods() {
            return payMethods;
        }

        public void setPayMethods(int payMethods) {
            this.payMethods = payMethods;
        }

        public int getSalary() {
            return salary;
        }

        public void setSalary(int salary) {
            this.salary = salary;
        }

        public int getSesamePoint() {
            return sesamePoint;
        }

        public void setSesamePoint(int sesamePoint) {
            this.sesamePoint = sesamePoint;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getZone() {
            return zone;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }

        public String getSourceId() {
            return sourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getX_amount() {
            return x_amount;
        }

        public void setX_amount(String x_amount) {
            this.x_amount = x_amount;
        }

        public String getX_applyTime() {
            return x_applyTime;
        }

        public void setX_applyTime(String x_applyTime) {
            this.x_applyTime = x_applyTime;
        }

        public int getX_cInsurance() {
            return x_cInsurance;
        }

        public void setX_cInsurance(int x_cInsurance) {
            this.x_cInsurance = x_cInsurance;
        }

        public int getX_carMortgage() {
            return x_carMortgage;
        }

        public void setX_carMortgage(int x_carMortgage) {
            this.x_carMortgage = x_carMortgage;
        }

        public String getX_city() {
            return x_city;
        }

        public void setX_city(String x_city) {
            this.x_city = x_city;
        }

        public String getX_cityCode() {
            return x_cityCode;
        }

        public void setX_cityCode(String x_cityCode) {
            this.x_cityCode = x_cityCode;
        }

        public int getX_classifyType() {
            return x_classifyType;
        }

        public void setX_classifyType(int x_classifyType) {
            this.x_classifyType = x_classifyType;
        }

        public String getX_deadline() {
            return x_deadline;
        }

        public void setX_deadline(String x_deadline) {
            this.x_deadline = x_deadline;
        }

        public String getX_fullAddress() {
            return x_fullAddress;
        }

        public void setX_fullAddress(String x_fullAddress) {
            this.x_fullAddress = x_fullAddress;
        }

        public long getX_getTime() {
            return x_getTime;
        }

        public void setX_getTime(long x_getTime) {
            this.x_getTime = x_getTime;
        }

        public int getX_getType() {
            return x_getType;
        }

        public void setX_getType(int x_getType) {
            this.x_getType = x_getType;
        }

        public int getX_haveCar() {
            return x_haveCar;
        }

        public void setX_haveCar(int x_haveCar) {
            this.x_haveCar = x_haveCar;
        }

        public int getX_haveHouse() {
            return x_haveHouse;
        }

        public void setX_haveHouse(int x_haveHouse) {
            this.x_haveHouse = x_haveHouse;
        }

        public int getX_holdUser() {
            return x_holdUser;
        }

        public void setX_holdUser(int x_holdUser) {
            this.x_holdUser = x_holdUser;
        }

        public int getX_houseFund() {
            return x_houseFund;
        }

        public void setX_houseFund(int x_houseFund) {
            this.x_houseFund = x_houseFund;
        }

        public int getX_houseMortgage() {
            return x_houseMortgage;
        }

        public void setX_houseMortgage(int x_houseMortgage) {
            this.x_houseMortgage = x_houseMortgage;
        }

        public int getX_isClassify() {
            return x_isClassify;
        }

        public void setX_isClassify(int x_isClassify) {
            this.x_isClassify = x_isClassify;
        }

        public int getX_lyd() {
            return x_lyd;
        }

        public void setX_lyd(int x_lyd) {
            this.x_lyd = x_lyd;
        }

        public String getX_name() {
            return x_name;
        }

        public void setX_name(String x_name) {
            this.x_name = x_name;
        }

        public int getX_occupation() {
            return x_occupation;
        }

        public void setX_occupation(int x_occupation) {
            this.x_occupation = x_occupation;
        }

        public int getX_payMethods() {
            return x_payMethods;
        }

        public void setX_payMethods(int x_payMethods) {
            this.x_payMethods = x_payMethods;
        }

        public String getX_phone() {
            return x_phone;
        }

        public void setX_phone(String x_phone) {
            this.x_phone = x_phone;
        }

        public int getX_price() {
            return x_price;
        }

        public void setX_price(int x_price) {
            this.x_price = x_price;
        }

        public String getX_province() {
            return x_province;
        }

        public void setX_province(String x_province) {
            this.x_province = x_province;
        }

        public String getX_provinceCode() {
            return x_provinceCode;
        }

        public void setX_provinceCode(String x_provinceCode) {
            this.x_provinceCode = x_provinceCode;
        }

        public int getX_salary() {
            return x_salary;
        }

        public void setX_salary(int x_salary) {
            this.x_salary = x_salary;
        }

        public int getX_sesamePoint() {
            return x_sesamePoint;
        }

        public void setX_sesamePoint(int x_sesamePoint) {
            this.x_sesamePoint = x_sesamePoint;
        }

        public int getX_sex() {
            return x_sex;
        }

        public void setX_sex(int x_sex) {
            this.x_sex = x_sex;
        }

        public int getX_sourceType() {
            return x_sourceType;
        }

        public void setX_sourceType(int x_sourceType) {
            this.x_sourceType = x_sourceType;
        }

        public int getX_status() {
            return x_status;
        }

        public void setX_status(int x_status) {
            this.x_status = x_status;
        }

        public int getX_taobao4() {
            return x_taobao4;
        }

        public void setX_taobao4(int x_taobao4) {
            this.x_taobao4 = x_taobao4;
        }

        public String getX_tel() {
            return x_tel;
        }

        public void setX_tel(String x_tel) {
            this.x_tel = x_tel;
        }

        public int getX_uInsurance() {
            return x_uInsurance;
        }

        public void setX_uInsurance(int x_uInsurance) {
            this.x_uInsurance = x_uInsurance;
        }

        public int getX_wld() {
            return x_wld;
        }

        public void setX_wld(int x_wld) {
            this.x_wld = x_wld;
        }
    }

    /**
     * Tab numbers map to request types: 1 to 1, 2 to 3, 3 to 5, 4 to 6 and 5 to 4. Any other
     * number leaves the type unchanged but still reloads.
     */
    public void change(int tab) {
        switch (tab) {
            case 1:
                req.setType(1);
                break;
            case 2:
                req.setType(3);
                break;
            case 3:
                req.setType(5);
                break;
            case 4:
                req.setType(6);
                break;
            case 5:
                req.setType(4);
                break;
        }
        // a new tab starts again from the first page
        req.setPageIndex(0);
        getData();
    }


    @Override
    public void onDestroy() {
        // Unregisters from the default EventBus before the base class tears down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onMultiSelectorChanged(String tag, DialogInterface dialog, ArrayList<String> selectedOptions, String
            selectedPositions) {
        // Ignores selector results until conditions are loaded and ignores empty selections, so a
        // saved choice is never cleared to nothing.
        if (conditions.isEmpty())
            return;
        if (selectedOptions == null || selectedOptions.isEmpty())
            return;
        // The positions and texts are saved before send, because send builds its payload from
        // choicePushCs through getPushCResp.
        choicePushConditions = selectedPositions;
        choicePushCs.clear();
        choicePushCs.addAll(selectedOptions);
        send();
    }
}
