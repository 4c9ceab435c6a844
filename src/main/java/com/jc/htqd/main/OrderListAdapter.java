/*
 * RecyclerView adapter for customer order rows, shared by list screens. setData parses a reply
 * body into Row objects with Gson and either replaces or extends rows. load wraps this for
 * one-shot lists: it posts a request, replaces the rows and toggles an empty view. Each bound row
 * shows the customer fields and the caller's button label. Tapping it passes the row's applyId to
 * the OnItemClick given at construction.
 */
package com.jc.htqd.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.utils.MyHttp;
import com.lzy.okgo.model.Response;
import com.zhy.autolayout.utils.AutoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 订单列表（首页、搜索、插队/转盘客户）：一行一个客户，点击带回 applyId
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.MyHolder> {

    public interface OnItemClick {
        void onClick(String applyId);
    }

    /**
     * applyList 中的一行
     */
    static class Row {
        /**
         * Field names must match the JSON keys inside applyList, since Gson maps by name; missing
         * strings stay null and missing ints 0.
         */
        String applyId, name, amount, occupationName, zone, applyTime, deadline;
        /**
         * haveCar and haveHouse read as yes only when 1, while uInsurance reads as yes whenever it
         * is not 0, so uInsurance 2 shows the has-insurance label.
         */
        int haveCar, haveHouse, uInsurance;
    }

    private final ArrayList<Row> rows = new ArrayList<>();
    /**
     * Button label shown on every row, fixed for the adapter's lifetime.
     */
    private final String btText;
    private final OnItemClick click;

    public OrderListAdapter(String btText, OnItemClick click) {
        this.btText = btText;
        this.click = click;
    }

    /**
     * 读 {result:{applyList:[...]}}；append 为 false 时替换原有数据。返回这一页的条数
     */
    public int setData(String body, boolean append) throws JSONException {
        // Throws JSONException when result or applyList is missing, before rows is touched, so the
        // old data stays.
        String list = new JSONObject(body).getJSONObject("result").getJSONArray("applyList").toString();
        ArrayList<Row> page = new Gson().fromJson(list, new TypeToken<ArrayList<Row>>() {
        }.getType());
        // append true adds a later page after the existing rows; the returned size, for example 0
        // for an empty page, lets a caller compare it with its page size.
        if (!append) rows.clear();
        rows.addAll(page);
        notifyDataSetChanged();
        return page.size();
    }

    /**
     * 请求一页客户并显示，没有客户时显示 nodata（搜索、插队/转盘客户列表）
     */
    public void load(Requests requests, BaseActivity activity, View nodata) {
        MyHttp.post(requests, new MyHttp.MyStringCallback(activity) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    setData(response.body(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, so a bad first reply shows the empty view while
                // earlier rows, if any, stay visible.
                nodata.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_type_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Row row = rows.get(position);
        holder.name.setText(row.name);
        holder.amount.setText(row.amount);
        holder.deadline.setText(row.deadline);
        // A missing occupation shows a placeholder, then the zone follows after a separator.
        holder.occupationName.setText((row.occupationName == null ? "暂无" : row.occupationName) + " | " + row.zone);
        holder.time.setText(row.applyTime);
        holder.zone.setText(row.zone);
        holder.car.setText(row.haveCar == 1 ? "有车产" : "无车产");
        holder.house.setText(row.haveHouse == 1 ? "有房产" : "无房产");
        holder.shebao.setText(row.uInsurance == 0 ? "无社保" : "有社保");
        holder.bt.setText(btText);
        // The lambda captures this Row, so the click reports the applyId of the row shown at bind
        // time.
        holder.itemView.setOnClickListener(v -> click.onClick(row.applyId));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView amount, name, deadline, occupationName, time, car, house, shebao, zone, bt;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            // Scales the inflated item's sizes with AutoUtils before the child views are looked
            // up.
            AutoUtils.autoSize(itemView);
            amount = itemView.findViewById(R.id.amount);
            name = itemView.findViewById(R.id.name);
            deadline = itemView.findViewById(R.id.deadline);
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
