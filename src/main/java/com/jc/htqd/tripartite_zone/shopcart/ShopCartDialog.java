/*
 * Shows the shared ShopCart contents in a dialog with an item count, a total and per-row removal.
 * Construction sets up the window, binds the cart's order list to a ShopCartAdapter and fills the
 * summary. Each change goes through ShopCart, then the summary is refreshed and an EventBus
 * command is posted so other screens can resync. Settling and clearing each post their own command
 * and close the dialog, and so does removing the last item.
 */
package com.jc.htqd.tripartite_zone.shopcart;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jc.htqd.R;
import com.jc.htqd.base.CmdEvent;
import com.jc.htqd.tripartite_zone.bean.TripartiteOrderVo;

import org.greenrobot.eventbus.EventBus;

/**
 *@Desc 购物车弹窗
 */
@SuppressWarnings("all")
public class ShopCartDialog extends Dialog implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private TextView mTvNum;
    private TextView mTvTotalMoney;
    private final Context mContext;
    private ShopCartAdapter shopcartAdapter;

    public ShopCartDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        initViewAndData(context);
    }

    public ShopCartDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initViewAndData(context);
    }

    protected ShopCartDialog(@NonNull Context context, boolean cancelable,
                             @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initViewAndData(context);
    }

    private void initViewAndData(Context context) {
        // Removes the default dialog background so that only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View mContentView = getLayoutInflater().inflate(R.layout.layout_dialog_shopcart_view, null);
        setContentView(mContentView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.BottomAnimStyle);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            // context must be an AppCompatActivity, or this cast throws; the window's y offset is
            // set to the full display height.
            params.y = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getHeight();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            onWindowAttributesChanged(params);
        }
        setCancelable(true);
        // Back presses and outside touches both close the dialog without posting any command.
        setCanceledOnTouchOutside(true);
        mTvNum = mContentView.findViewById(R.id.tv_selected);
        TextView btnClearShopcar = mContentView.findViewById(R.id.btn_clear_shopcar);
        btnClearShopcar.setOnClickListener(this);
        mTvTotalMoney = mContentView.findViewById(R.id.tv_amount);
        Button btnSettlement = mContentView.findViewById(R.id.btn_settlement);
        btnSettlement.setOnClickListener(this);
        RecyclerView recyclerview = mContentView.findViewById(R.id.recyclerview);
        shopcartAdapter = new ShopCartAdapter();
        shopcartAdapter.bindToRecyclerView(recyclerview);
        shopcartAdapter.setOnItemChildClickListener(this);
        shopcartAdapter.setNewData(ShopCart.getInstance().getOrderList());
        // Must come after the findViewById calls above, because it writes into mTvNum and
        // mTvTotalMoney.
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clear_shopcar) { //清空购物车
            clearCart();
        } else if (v.getId() == R.id.btn_settlement) { //去结算
            // Settlement is left to whatever subscribes to this command; the dialog only posts it
            // and then closes.
            EventBus.getDefault().post(new CmdEvent("cmd-shopcart-settlement"));
            dismiss();
        }
    }

    /**
     * 清空购物车所有数据
     */
    private void clearCart() {
        // Empties the cart first, so subscribers handling the following command see an empty cart.
        ShopCart.getInstance().clearData();
        EventBus.getDefault().post(new CmdEvent("cmd-del-and-clear-cart"));
        dismiss();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read before remove shifts later rows down, so vo is the row that was tapped.
        TripartiteOrderVo vo = shopcartAdapter.getItem(position);
        shopcartAdapter.remove(position);
        if (vo != null) {
            // Unchecking before updateOrder sends it down the removal branch, which also posts the
            // refresh command.
            vo.setItemChecked(false);
            ShopCart.getInstance().updateOrder(vo);
            notifyDataSetChanged();
            EventBus.getDefault().post(new CmdEvent("cmd-del-and-clear-cart"));
        }
        // Closes when the last item is removed instead of leaving an empty list on screen.
        if (ShopCart.getInstance().getCount() == 0) {
            dismiss();
        }
    }

    /**
     * Refreshes only the summary texts, not the adapter. A count of 3 shows as "3项", and %s prints
     * the double as it is, so 15.5 shows as "15.5", not "15.50".
     */
    private void notifyDataSetChanged() {
        int num = ShopCart.getInstance().getCount();
        mTvNum.setText(String.format("%s项", num));
        double sumPrice = ShopCart.getInstance().getPrice();
        mTvTotalMoney.setText(String.format("%s", sumPrice));
    }
}
