/*
 * A RecyclerView holder that carries the KItem bound to it and caches view lookups by id, so each
 * id is normally searched in the row only once per holder.
 */
package com.jc.htqd.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 带 KItem 的 ViewHolder，getView 缓存查找结果
 */
public class KHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    final KItem kItem;

    public KHolder(View itemView, KItem kItem) {
        super(itemView);
        this.kItem = kItem;
    }

    public View getView(int id) {
        View view = views.get(id);
        // A missing id yields null, and a stored null reads the same as an absent entry, so that
        // search repeats on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
