/*
 * Shows a paged list of loan applications for one order category, picked by the "type" intent
 * extra, with two tabs that switch the server list type. Req is one shared, mutable request:
 * change() sets its type and resets its page, getData posts it and caches each reply in datas
 * under the type that was requested, and MyAdapter binds rows from datas under req's current type.
 * Pull-to-refresh, load-more, the date picker result and a return from a detail screen all go back
 * through getData. Rows open one of three detail screens, passing audit state and a button label.
 * A separate flow loads push conditions once, lets the user pick at least two in an HSelector and
 * posts the chosen item ids.
 */
package com.jc.htqd.newadd;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HSelector.MultiSelectorListener so the push-condition dialog reports the user's picks
 * to onMultiSelectorChanged.
 */
public class MyOrderTypeActivity extends BaseActivity implements HSelector.MultiSelectorListener, View.OnClickListener {
    RecyclerView recyclerView;
    MyAdapter adapter;
    private RefreshLayout refreshLayout;
    private TextView tv2, tv3, title, time, nodata;
    private ImageView iv2, iv3;

    /**
     * Rows cached per server list type, the value change() puts in req (1, 3, 4, 5 or 6). A tab
     * keeps showing its last loaded list until a new reply replaces it, and the adapter only ever
     * reads the key equal to req's current type.
     */
    private HashMap<Integer, ArrayList<ApplyList>> datas = new HashMap<>();
    private ArrayList<ApplyList> alData;
    /**
     * The single request object. change, the refresh listener and onActivityResult mutate it in
     * place and getData posts it as it is. Its type is also the key the adapter reads, so it
     * decides both what is fetched and what is shown.
     */
    private Req req;
    private String type;
    private LinearLayout setting;

    /**
     * Push-condition items from getPushConditions. The setting dialog labels and the id lookup in
     * getPushCResp both depend on their text and order.
     */
    private final List<PushConditionVO> conditions = new ArrayList<>();
    /**
     * Texts of the last accepted selection; getPushCResp matches them against conditions by text.
     */
    private final List<String> choicePushCs = new ArrayList<>();
    /**
     * Encoded selection string returned by HSelector. It is fed back through setMultiData so the
     * dialog reopens with the previous choice.
     */
    private String choicePushConditions = "";

    /**
     * initView must run first because it reads type. The switch then maps the intent type to the
     * same change() position the left tab uses: "1" → change(2) → list type 3, and "2" → change(1)
     * → list type 1. Any other value leaves req type at 0 and starts no load here. A missing type
     * extra makes the switch on a null String throw NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_type);
        initView();
        req = new Req();
        req.setUserId(getMyApp().getUserBean().getUserId());
        req.setPageSize(100);
        req.setPageIndex(0);
        req.setSortAmount("");//金额排序
        req.setSortTime("");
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
            default:

                break;
        }
    }

    /**
     * Finishes the screen; iv_back does the same through its own listener.
     */
    @Override
    public void back(View v) {
        finish();
    }

    /**
     * Posts the shared req and fills datas for the type it asked for, also after a tab switch. A
     * first-page load replaces the cached list, while load-more (isloadmore set) appends to it. An
     * empty first page shows the empty-state view; an empty next page only ends the load-more.
     */
    public void getData() {
        // Captured before the request goes out because the user can switch tabs before the reply
        // arrives. The rows are then stored under the type that was asked for, not whatever req
        // holds at that point.
        int reqType = req.getType();
        MyHttp.MyStringCallback callback = new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // Expects the rows at result.applyList as an array. A missing key or a
                    // non-array throws JSONException, which is sent to onError so both refresh
                    // indicators still stop.
                    JSONObject json = new JSONObject(response.body());
                    ArrayList<ApplyList> alData = new Gson().fromJson(json.getJSONObject("result").getJSONArray("applyList").toString(), new TypeToken<ArrayList<ApplyList>>() {
                    }.getType());
                    // The load-more flag is checked second. So an empty first page clears the
                    // cached list for that type, while an empty later page keeps what is already
                    // shown.
                    if (alData.size() == 0 && !isloadmore) {
                        nodata.setVisibility(View.VISIBLE);
                        datas.put(reqType, alData);
                        refreshLayout.finishRefresh();
                    } else {
                        if (isloadmore) {
                            isloadmore = false;
                            if (alData == null || alData.size() == 0) {
                                refreshLayout.finishLoadmore(false);
                            } else {
                                nodata.setVisibility(View.GONE);
                                refreshLayout.finishLoadmore();
                                // A type whose first page never came (a failed load) starts its
                                // list here.
                                if (!datas.containsKey(reqType)) {
                                    datas.put(reqType, new ArrayList<>());
                                }
                                datas.get(reqType).addAll(alData);
                            }

                        } else {
                            nodata.setVisibility(View.GONE);
                            datas.put(reqType, alData);
                            refreshLayout.finishRefresh();
                        }
                    }
                    // Notifies whichever type answered. The adapter reads req's current type, so a
                    // late reply for another tab only rebinds the visible list.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });

                } catch (JSONException e) {
                    onError(response);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Stops both indicators because the error does not tell whether a refresh or a
                // load-more failed. It resets isloadmore so the next reply is handled as a first
                // page.
                super.onError(response);
                refreshLayout.finishLoadmore(false);
                refreshLayout.finishRefresh(false);
                isloadmore = false;
            }
        };
        Requests requests = new Requests(Urls.APP_APPLY_LIST);
        requests.setParams(req);
        MyHttp.post(requests, callback);
    }

    /**
     * Reads the type extra and sets the title. For types 1 to 4 the push-condition setting button
     * is hidden, so the dialog can only be reached for other type values. It also wires the tabs,
     * the date filter and the refresh listener, and starts the only push-condition fetch.
     */
    public void initView() {
        type = getIntent().getStringExtra("type");
        setting = findViewById(R.id.setting);
        title = findViewById(R.id.title);
        nodata = findViewById(R.id.nodata);
        switch (type) {
            case "1":
                title.setText("限时专区");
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

            default:
                break;
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> getActivity().finish());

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
        // Opens the date picker with request code 1001; onActivityResult applies its "text"
        // result.
        time.setOnClickListener(v -> {
            startActivityForResult(new Intent(this, SelectTimeActivity.class), 1001);
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        // Refresh goes back to the first page and load-more asks for the next one; isloadmore makes
        // getData append instead of replace.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: after a refresh pageIndex is 0, so the next load-more asks for page 2,
                // then 3. After a date filter pageIndex is 1, which also gives 2.
                req.setPageIndex(Math.max(req.getPageIndex(), 1) + 1);
                isloadmore = true;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                req.setPageIndex(0);
                getData();
            }
        });

        // 获取推送条件
        getPushConditions();
        // 推送条件设置
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until getPushConditions has filled conditions. The dialog labels
                // are the condition texts in list order, and at least two must be picked.
                if (!conditions.isEmpty()) {
                    String[] arr = new String[conditions.size()];
                    for (int i = 0; i < conditions.size(); i++) {
                        arr[i] = conditions.get(i).getText();
                    }
                    HSelector selector = new HSelector(MyOrderTypeActivity.this);
                    // onMultiSelectorChanged never checks the tag, so the empty tag only satisfies
                    // HSelector.
                    selector.setTag("");
                    selector.setTitle("推送条件设置");
                    selector.setMinSelectLength(2);
                    selector.setMinLimitHint("至少选择2项");
                    selector.setMultiSelectorListener(MyOrderTypeActivity.this);
                    selector.setData(arr);
                    selector.setMultiData(choicePushConditions);
                    selector.showMultiOption();
                }
            }
        });
    }

    /**
     * Fetches only while conditions is empty, and it is called only from initView. A failed fetch
     * is therefore not retried on this screen, and the setting dialog stays inert.
     */
    private void getPushConditions() {
        if (conditions.isEmpty()) {
            MyHttp.get(Urls.getAllPushInfo(), new MyHttp.MyStringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    String msg = response.body();
                    try {
                        JSONObject obj = new JSONObject(msg);
                        // optString returns the result value as text (an array is written back as
                        // JSON) and gives "" when the key is absent. Gson returns null for "",
                        // which the empty check below catches.
                        String result = obj.optString("result", "");
                        Type type = new TypeToken<List<PushConditionVO>>() {
                        }.getType();
                        List<PushConditionVO> list = new Gson().fromJson(result, type);
                        if (list == null || list.isEmpty()) {
                            toast("订单推送条件获取失败");
                            return;
                        }
                        // 设置推送条件vo
                        conditions.addAll(list);
                    } catch (Exception e) {
                        Toast.makeText(MyOrderTypeActivity.this, "订单推送条件获取失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Each tab highlights itself, dims the other, then reloads. The left tab maps intent types 1
     * to 4 to positions 2, 1, 3 and 4 (list types 3, 1, 5, 6). The right tab maps every one of
     * them to position 5 (list type 4). For any other intent type only the colours change.
     */
    View.OnClickListener tv_click = v -> {
        switch (v.getId()) {
            case R.id.tv2:
                if (datas.size() > 0) {
                    // Drops the current item views before the list switches type, but only once
                    // some list has been cached.
                    recyclerView.removeAllViews();
                }
                tv2.setTextColor(getResources().getColor(R.color.black));
                iv2.setVisibility(View.VISIBLE);

                tv3.setTextColor(getResources().getColor(R.color.gray_666));
                iv3.setVisibility(View.GONE);
                if (type.equals("1")) {
                    change(2);
                } else if (type.equals("2")) {
                    change(1);
                } else if (type.equals("3")) {
                    change(3);
                } else if (type.equals("4")) {
                    change(4);

                }

                break;
            case R.id.tv3:
                if (datas.size() > 0) {
                    recyclerView.removeAllViews();
                }
                tv3.setTextColor(getResources().getColor(R.color.black));
                iv3.setVisibility(View.VISIBLE);

                tv2.setTextColor(getResources().getColor(R.color.gray_666));
                iv2.setVisibility(View.GONE);

                if (type.equals("1")) {
                    change(5);
                } else if (type.equals("2")) {
                    change(5);
                } else if (type.equals("3")) {
                    change(5);
                } else if (type.equals("4")) {
                    change(5);
                }

                break;
        }
    };
    /**
     * Set by onLoadmore and read inside getData's callback when the reply arrives, not when the
     * request is sent. The callbacks reset it after a load-more reply or after any error.
     */
    boolean isloadmore = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Detail screens opened with request code 6000 cause a first-page reload only when they
        // finish with result code 6000 as well.
        if (requestCode == resultCode && requestCode == 6000) {
            req.setPageIndex(0);
            getData();
        }

        // queryDate is always set, but queryDate_0 is set only for list types 1 to 4, so types 5
        // and 6 keep their earlier queryDate_0. Page 1 is then fetched without touching
        // isloadmore, so the reply replaces the cached list unless a load-more is pending.
        if (requestCode == resultCode && requestCode == 1001) {
            if (data != null) {
                String stringExtra = data.getStringExtra("text");
                req.queryDate = stringExtra;
                switch (req.type) {
                    case 1:
                        req.queryDate_0 = stringExtra;
                        break;
                    case 2:
                        req.queryDate_0 = stringExtra;
                        break;
                    case 3:
                        req.queryDate_0 = stringExtra;
                        break;
                    case 4:
                        req.queryDate_0 = stringExtra;
                        break;
                }
                req.setPageIndex(1);
                getData();
            }
        }

    }

    /**
     * Maps a tab position to the server list type: 1→1, 2→3, 3→5, 4→6, 5→4. An unknown position
     * leaves the type unchanged but still reloads the first page.
     */
    public void change(int position) {
        switch (position) {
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

    /**
     * Both getItemCount and onBindViewHolder read datas under req's current type. The rows shown
     * therefore follow req.type, not the type of the most recent reply.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MyOrderTypeActivity.this).inflate(R.layout.item_order_type_activity, parent, false);

            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Relies on getItemCount having reported its count from this same cached list.
            ApplyList bean = datas.get(req.getType()).get(position);
            // For list type 2 the server fields carry an x_ prefix, so they are copied into the
            // plain fields in place. auditStatus becomes getType and noReturn: 1 → getType 0; 2 →
            // getType 4 and noReturn 2; 3 → noReturn 1. The copy reads only x_ fields and
            // auditStatus, so rebinding gives the same result.
            if (req.getType() == 2) {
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
                // x_amountStatus 0 takes x_amount; any other value takes the preformatted
                // x_amountStr.
                if (bean.x_amountStatus == 0) {
                    bean.setAmount(bean.getX_amount());
                } else {
                    bean.setAmount(bean.x_amountStr);
                }

                bean.setOccupationName(bean.getX_occupationName());
                bean.setApplyTime(bean.getX_applyTime());
                bean.setZone(bean.getX_zone());
                bean.setApplyId(bean.getX_applyId());
                bean.setId(bean.getX_id());

            }

            // Button label from applyStatus: 4 → 可接单, 3 → 详情, anything else → 查看.
            if (bean.applyStatus == 4) {
                holder.bt.setText("可接单");
            } else if (bean.applyStatus == 3) {
                holder.bt.setText("详情");
            } else {
                holder.bt.setText("查看");
            }

            // Only 1 shows a car. 2, 0 (the value when the field is absent from the JSON) and any
            // other value all show 无车产. The house field below follows the same rule.
            if (bean.getHaveCar() == 1) {
                holder.car.setText("有车产");
            } else if (bean.getHaveCar() == 2) {
                holder.car.setText("无车产");
            } else {
                holder.car.setText("无车产");
            }

            if (bean.getHaveHouse() == 1) {
                holder.house.setText("有房产");
            } else if (bean.getHaveHouse() == 2) {
                holder.house.setText("无房产");
            } else {
                holder.house.setText("无房产");
            }

            // The default is reversed here: only 0 shows 无社保, while 2 and any other value show
            // 有社保.
            if (bean.getuInsurance() == 0) {
                holder.shebao.setText("无社保");
            } else if (bean.getuInsurance() == 2) {
                holder.shebao.setText("有社保");
            } else {
                holder.shebao.setText("有社保");
            }
            String bt_text = "";
            // A recycled holder may have shown a greyed row: start from the layout's colours.
            holder.name.setTextColor(getResources().getColor(R.color.black));
            holder.amount.setTextColor(getResources().getColor(R.color.price_red));

            // 审核状态，作为 bt_msg 传给详情页
            if (req.getType() == 4 | req.getType() == 2) {
                if (bean.getNoReturn() == 1) {
                    holder.name.setTextColor(Color.parseColor("#818181"));
                    holder.amount.setTextColor(Color.parseColor("#818181"));
                    bt_text = "审核被拒";
                } else if (bean.getGetType() == 0) {
                    holder.name.setTextColor(Color.parseColor("#818181"));
                    holder.amount.setTextColor(Color.parseColor("#818181"));
                    bt_text = "审核中";
                } else if (bean.getGetType() == 4) {
                    holder.name.setTextColor(Color.parseColor("#818181"));
                    holder.amount.setTextColor(Color.parseColor("#818181"));
                    bt_text = "审核通过";
                }
            }

            // Type 3 rows with status 0 and applyStatus 1 or 3 are greyed. The click handler below
            // sends these same rows to the read-only detail screen.
            if (bean.status == 0 && req.getType() == 3) {
                if (bean.getApplyStatus() == 1 || bean.getApplyStatus() == 3) {
                    holder.name.setTextColor(Color.parseColor("#818181"));
                    holder.amount.setTextColor(Color.parseColor("#818181"));
                }
            }

            holder.name.setText(bean.getName());
                // amountStatus 0 shows amount; any other value shows the text amountStr.
                if(bean.amountStatus==0){
                    holder.amount.setText(bean.getAmount());
                }else {
                    holder.amount.setText(bean.amountStr);
                }

            // A null occupation shows 暂无. The zone is appended after " | " as is, so a null zone
            // prints "null" through string concatenation.
            holder.occupationName.setText((bean.getOccupationName() == null ? "暂无" : bean.getOccupationName()) + " | " + bean.getZone());
            holder.time.setText(bean.getApplyTime());
            holder.zone.setText(bean.getZone());
            // Copied into a final local so the anonymous click listener can capture it.
            String finalBt_text = bt_text;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There are three destinations. Greyed type-3 rows open
                    // DetailsOnlyShowActivity without asking for a result. Other type-3 rows with
                    // status 0 open MinePushDetailsActivity. Every other row opens
                    // MineDetailsActivity with isShow "1". The last two use request code 6000, so
                    // a matching result reloads the list.
                    if (bean.status == 0 && req.getType() == 3) {
                        if (bean.getApplyStatus() == 1 || bean.getApplyStatus() == 3) {
                            Intent intent = new Intent(MyOrderTypeActivity.this, DetailsOnlyShowActivity.class);
                            intent.putExtra("applyId", bean.getApplyId());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MyOrderTypeActivity.this, MinePushDetailsActivity.class);
                            intent.putExtra("applyId", bean.getApplyId());
                            intent.putExtra("id", bean.getId());
                            intent.putExtra("type", req.getType());
                            // The "getType" key carries noReturn and "getType_" carries getType;
                            // the receiving screens read them under these keys.
                            intent.putExtra("getType", bean.getNoReturn());
                            intent.putExtra("getType_", bean.getGetType());
                            intent.putExtra("msg", bean.getAuditDesc());
                            intent.putExtra("lockStatus", bean.getLockStatus());
                            intent.putExtra("bt_msg", finalBt_text);
                            startActivityForResult(intent, 6000);
                        }
                    } else {
                        Intent intent = new Intent(MyOrderTypeActivity.this, MineDetailsActivity.class);
                        intent.putExtra("applyId", bean.getApplyId());
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("type", req.getType());
                        intent.putExtra("getType", bean.getNoReturn());
                        intent.putExtra("getType_", bean.getGetType());
                        intent.putExtra("msg", bean.getAuditDesc());
                        // List type 2 always sends lockStatus 1 instead of the row's own value.
                        if (req.getType() == 2) {
                            intent.putExtra("lockStatus", 1);
                        } else {
                            intent.putExtra("lockStatus", bean.getLockStatus());
                        }
                        intent.putExtra("bt_msg", finalBt_text);
                        intent.putExtra("isShow", "1");
                        startActivityForResult(intent, 6000);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when no list is cached for req's current type, for example a tab whose
            // first reply has not arrived or failed.
            return datas == null ? 0 : datas.get(req.getType()) == null ? 0 : datas.get(req.getType()).size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView revisePrice;
            TextView amount, name, occupationName, time, car, house, shebao, zone, bt;

            public MyHolder(View itemView) {
                super(itemView);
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
     * Request parameters that getData posts through Requests.setParams. The activity mutates the
     * fields in place: type selects the list and pageIndex the page.
     */
    public static class Req {
        private String sortTime;
        private String sortAmount;//金额
        private int type;
        private int pageIndex;
        private int pageSize;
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
         * Date filter fields, set from the picker result in onActivityResult. No queryMark field
         * is changed in this file.
         */
        public int queryMark = 0;
        public String queryDate = null;

        public int queryMark_0 = 0;
        public String queryDate_0 = null;
        public int queryMark_1 = 0;
        public String queryDate_1 = null;
    }

    /**
     * Gson target for each applyList element, filled by field name. The plain fields are what a
     * row displays; for list type 2 the x_ fields are copied into them at bind time. Primitive
     * fields missing from the JSON stay 0, and several display rules treat 0 as a real value.
     */
    public static class ApplyList {
        private String amount;//借款金额
        public int amountStatus;
        public String amountStr;
        private String applyId;//申请id
        private String applyTime;//申请时间
        private String fullAddress;//工作地址
        private int getType;
        private int lockStatus;
        private int applyStatus;

        private int isFree;
        private int haveCar;//是否有车,1有2没车
        private int haveHouse;//是否有房子
        private String id; //数据id
        private String name;
        private int occupation;//职业ID
        private String occupationName;
        private int payMethods;//工资发放方式
        public int revisePrice;
        private int salary;//工资收入
        private int sesamePoint;//芝麻分
        public int status;
        private String statusName;
        private String zone;
        private int uInsurance;
        private String sourceId;//来源渠道id
        private int userId;
        private String x_amount;
        public int x_amountStatus;
        public String x_amountStr;
        private String x_applyTime;
        private int x_cInsurance;
        private int x_carMortgage;
        private String x_city;
        private String x_cityCode;
        private int x_classifyType;
        private String x_deadline;
        private String x_fullAddress;
        private long x_getTime;
        private int x_getType;
        private int x_haveCar;
        private int x_haveHouse;
        private int x_holdUser;
        private int x_houseFund;
        private int x_houseMortgage;
        private String x_id;
        private int x_isClassify;
        private int x_lyd;
        private String x_name;
        private int x_occupation;
        private String x_occupationName;
        private int x_payMethods;
        private String x_phone;
        private int x_price;
        private String x_province;
        private String x_provinceCode;
        private int x_salary;
        private int x_sesamePoint;
        private int x_sex;
        private int x_sourceType;
        private int x_status;
        private int x_taobao4;
        private String x_tel;
        private int x_uInsurance;
        private int x_wld;
        private String x_applyId;
        private String x_zone;
        private String auditDesc;
        private int auditStatus;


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

        /**
         * Set from auditStatus for list type 2 and sent to detail screens under the "getType" key.
         * A value of 1 greys the row and labels it rejected.
         */
        private int noReturn;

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
     * Posts the chosen condition ids as itemId with service code 1098 for the current user. Code
     * "0", compared as a string, toasts success; any other code toasts the server message; a reply
     * that fails to parse is only logged.
     */
    private void send() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        map.put("itemId", getPushCResp());
        MyHttp.post(Urls.serviceUrl, new Requests(1098, map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    JSONObject json = new JSONObject(body);
                    if (json.getString("code").equals("0")) {
                        Toast.makeText(MyOrderTypeActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyOrderTypeActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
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

    /**
     * Turns the chosen texts into item ids by exact text match, in conditions order rather than
     * pick order. Example: conditions A→"3", B→"7", C→"9" and picks [C, A] give "[3,9]". A text
     * shared by two conditions adds both ids. A non-numeric itemId throws NumberFormatException
     * from Integer.valueOf.
     */
    private String getPushCResp() {
        if (choicePushCs.isEmpty()) {
            return "";
        }
        List<Integer> choiceIds = new ArrayList<>();
        for (PushConditionVO c : conditions) {
            for (String s : choicePushCs) {
                if (c.getText().equals(s)) {
                    choiceIds.add(Integer.valueOf(c.getItemId()));
                }
            }
        }
        return new Gson().toJson(choiceIds);
    }

    /**
     * Ignored while conditions is empty or when nothing is picked, so an empty pick keeps the
     * previous selection and sends nothing. Otherwise the selection is stored for the next dialog
     * and sent right away.
     */
    @Override
    public void onMultiSelectorChanged(String tag, DialogInterface dialog, ArrayList<String> selectArr, String multiData) {
        if (conditions.isEmpty()) return;
        if (selectArr != null && !selectArr.isEmpty()) {
            choicePushConditions = multiData;
            choicePushCs.clear();
            choicePushCs.addAll(selectArr);
            send();
        }
    }

    /**
     * Unregisters this activity from the default EventBus before the base teardown.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Required by View.OnClickListener; the views on this screen use tv_click and lambdas instead.
     */
    @Override
    public void onClick(View v) {

    }
}
