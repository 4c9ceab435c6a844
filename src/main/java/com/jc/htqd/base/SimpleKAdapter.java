/*
 * A single-list adapter in which each holder gets its own KItem from createKItem.
 * onCreateViewHolder inflates that item's layout, and onBindViewHolder hands it the row's data
 * before calling bindItem.
 */
package com.jc.htqd.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一类型列表的适配器：每个 ViewHolder 由 createKItem 给出的 KItem 绑定
 */
public abstract class SimpleKAdapter extends RecyclerView.Adapter<KHolder> {
    private List data = new ArrayList();

    public abstract KItem createKItem(ViewGroup parent, int viewType);

    /**
     * 换成新数据并刷新；null 视为空列表
     */
    public void notityData(List data) {
        // The caller's list is kept as it is, not copied, so later changes to it show up in the
        // rows.
        this.data = data == null ? new ArrayList() : data;
        notifyDataSetChanged();
    }

    @Override
    public KHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        KItem kItem = createKItem(parent, viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(kItem.creatItemRes(viewType), parent, false);
        return new KHolder(view, kItem);
    }

    @Override
    public void onBindViewHolder(KHolder holder, int position) {
        // The KItem lives as long as its holder, so data is overwritten on every bind;
        // itemTypeCount is always 1 here.
        holder.kItem.data = data.get(position);
        holder.kItem.bindItem(holder, position, 1, getItemCount());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
