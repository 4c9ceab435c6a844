/*
 * RecyclerView adapter for a list of coupons. Each row shows the voucher amount, an expiry line
 * and a status. The status reads unused when the valid flag is 1 and expired otherwise.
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
import com.jc.htqd.bean.MembershipTicketsBean;

import java.util.List;

public class MembershipTicketsAdapter extends RecyclerView.Adapter<MembershipTicketsAdapter.MyHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<MembershipTicketsBean.ResultBean.AvResultBean> avResultBeans;

    public MembershipTicketsAdapter(Context context, List<MembershipTicketsBean.ResultBean.AvResultBean> avResultBeans) {
        this.context = context;
        this.avResultBeans = avResultBeans;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false; RecyclerView attaches the row itself.
        return new MyHolder(inflater.inflate(R.layout.item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        MembershipTicketsBean.ResultBean.AvResultBean avResultBean = avResultBeans.get(position);

        // Concatenating with an empty string turns the amount into text, so setText gets a
        // CharSequence rather than a number.
        holder.number.setText(avResultBean.getVouchersAmount() + "");
        // The expiry date follows a fixed prefix, for example the prefix followed by the date
        // string.
        holder.time.setText("有效期至: " + avResultBean.getExpiryDate());
        // Only the exact value 1 counts as unused; 0 or any other value shows as expired.
        if(avResultBean.getValid() == 1){
            holder.status.setText("未使用");
        }else {
            holder.status.setText("已失效");
        }

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; callers must notify the adapter after changing it.
        return avResultBeans.size();
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        TextView number;
        TextView time;
        TextView status;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            time = itemView.findViewById(R.id.time);
            status = itemView.findViewById(R.id.status);
        }
    }

}
