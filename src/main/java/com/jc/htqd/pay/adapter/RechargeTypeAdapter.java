/*
 * Binds each RechargeVO option into an adapter_pay_before_list row, giving the chosen row the
 * pay_bt0 background and every other row pay_bt1. Selection is kept in each item's itemChoice
 * flag. resetItems and clearSelected rewrite those flags and then redraw the whole list.
 */
package com.jc.htqd.pay.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jc.htqd.R;
import com.jc.htqd.pay.vo.RechargeVO;

@SuppressWarnings("all")
public class RechargeTypeAdapter extends BaseQuickAdapter<RechargeVO, BaseViewHolder> {
    public RechargeTypeAdapter() {
        super(R.layout.adapter_pay_before_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeVO item) {
        // present must be non-null here. A value of "0" hides the bonus badge with INVISIBLE, so
        // the badge still takes up its layout space.
        if (item.getPresent().equals("0")){
            helper.getView(R.id.tv_red_radius).setVisibility(View.INVISIBLE);
        }
        //将数据绑定到对应的控件上去
        helper.setText(R.id.adapter_pay_before_item_money, String.valueOf(item.getAmount()))
                .setText(R.id.adapter_pay_before_item_desc, item.getDesc())
                .setBackgroundRes(R.id.adapter_pay_before_item_layout, item.isItemChoice() ? R.drawable.pay_bt0 : R.drawable.pay_bt1)
                .setText(R.id.tv_red_radius, "送"+item.getPresent()+"金币");
        // For an amount of 30, this shows "售价￥30" and the money field above shows "30".
        helper.setText(R.id.cny,"售价￥"+item.getAmount());
    }

    /**
     * Marks only the row at index as chosen. An index outside 0..size-1, such as -1, leaves every
     * row unchosen.
     */
    public void resetItems(int index) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setItemChoice(index == i);
        }
        notifyDataSetChanged();
    }

    public void clearSelected() {
        for (RechargeVO rechargeVO : getData()) {
            rechargeVO.setItemChoice(false);
        }
        notifyDataSetChanged();
    }
}
