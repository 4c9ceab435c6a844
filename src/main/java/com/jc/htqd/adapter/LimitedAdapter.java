/*
 * RecyclerView adapter that shows one line of notice text per String in a caller-owned list, using
 * the item_limited layout.
 */
package com.jc.htqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jc.htqd.R;

import java.util.List;

public class LimitedAdapter extends RecyclerView.Adapter<LimitedAdapter.MyHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<String> bean;

    public LimitedAdapter(Context context, List<String> bean) {
        this.context = context;
        this.bean = bean;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public LimitedAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated without attaching; RecyclerView adds the row to its parent itself.
        return new LimitedAdapter.MyHolder(inflater.inflate(R.layout.item_limited, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LimitedAdapter.MyHolder holder, int position) {
        // A null element makes toString() throw, so the list must hold no nulls.
        holder.notice.setText(bean.get(position).toString());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; the size is read on every call, so the caller must notify the
        // adapter after changing it.
        return bean.size();
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        TextView notice;

        /**
         * Caches the notice TextView so each bind is a single setText.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            notice = itemView.findViewById(R.id.tv_notice);
        }
    }
}
