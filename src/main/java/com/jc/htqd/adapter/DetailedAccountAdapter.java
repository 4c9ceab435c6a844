/*
 * RecyclerView adapter that shows account ledger entries from a list owned by the caller. Each row
 * shows a description, a signed amount and a creation time. Income rows, whose symbol is "+", are
 * coloured gold; all other rows are black.
 */
package com.jc.htqd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jc.htqd.R;
import com.jc.htqd.bean.DetailedAccountBean;

import java.util.List;

public class DetailedAccountAdapter extends RecyclerView.Adapter<DetailedAccountAdapter.MyHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<DetailedAccountBean.ResultBean.AccListBean> accListBeans;

    public DetailedAccountAdapter(Context context, List<DetailedAccountBean.ResultBean.AccListBean> accListBeans){
        this.context = context;
        this.accListBeans = accListBeans;
        // The inflater is created once from the context and reused for every row.
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new MyHolder(inflater.inflate(R.layout.item_detail_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        DetailedAccountBean.ResultBean.AccListBean accListBean = accListBeans.get(position);

        holder.desc.setText(accListBean.getDesc());
        // Both branches set a colour because holders are recycled; without the else, a reused row
        // would keep the gold from an earlier "+" entry.
        if(TextUtils.equals("+",accListBean.getSymbol())){
            holder.crash.setTextColor(Color.parseColor("#E0B978"));
        }else {
            holder.crash.setTextColor(Color.BLACK);
        }
        // Symbol and amount are concatenated, for example "+" and 10 show as "+10".
        holder.crash.setText(accListBean.getSymbol() + accListBean.getAmount());
        holder.time.setText(accListBean.getCreateTime());

    }


    @Override
    public int getItemCount() {
        // The list must be non-null. Changes to it show only after the caller notifies the
        // adapter.
        return accListBeans.size();
    }


    /**
     * Looks up the three TextViews once per inflated row so binding does no repeated searches.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        TextView desc;
        TextView time;
        TextView crash;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            desc = itemView.findViewById(R.id.desc);
            time = itemView.findViewById(R.id.time);
            crash = itemView.findViewById(R.id.crash);
        }
    }
}
