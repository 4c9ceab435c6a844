/*
 * Keeps one process-wide list of checked TripartiteOrderVo items, updates it from each item's
 * checked flag, and reports its count and total price. getOrderList returns the live list itself,
 * so changes made through it change the cart.
 */
package com.jc.htqd.tripartite_zone.shopcart;

import com.jc.htqd.base.CmdEvent;
import com.jc.htqd.tripartite_zone.bean.TripartiteOrderVo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("all")
public class ShopCart {

    private final List<TripartiteOrderVo> applyList;

    /**
     * The holder class creates the single instance on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class ShopCartWrapper {
        private static final ShopCart INSTANCE = new ShopCart();
    }

    private ShopCart() {
        applyList = new ArrayList<>();
    }

    public static ShopCart getInstance() {
        return ShopCartWrapper.INSTANCE;
    }

    public void updateOrder(TripartiteOrderVo orderItem) {
        // Checking the same item twice adds it twice; remove drops only the first element equal to
        // it.
        if (orderItem.getItemChecked()) {
            applyList.add(orderItem);
        } else {
            applyList.remove(orderItem);
        }
        EventBus.getDefault().post(new CmdEvent("cmd-refresh-shop-cart"));
    }

    public List<TripartiteOrderVo> getOrderList() {
        return  applyList;
    }

    public int getCount() {
        return applyList.size();
    }

    /**
     * Sums the vipPrice values in BigDecimal, skips nulls, and rounds up to two places. For
     * example, 10.001 plus 5.5 gives 15.501, returned as 15.51; an empty cart gives 0.0.
     */
    public double getPrice() {
        BigDecimal rftp = new BigDecimal("0.0");
        for (int i = 0; i < getCount(); i++) {
            Double vipPrice = applyList.get(i).getVipPrice();
            if (null == vipPrice) {
                continue;
            }
            rftp = rftp.add(BigDecimal.valueOf(vipPrice));
        }
        return rftp.setScale(2, RoundingMode.CEILING).doubleValue();
    }

    /**
     * 清除申请单信息
     */
    public void clearData() {
        // Posts no event, so the caller has to notify listeners itself, as
        // ShopCartDialog.clearCart does.
        applyList.clear();
    }
}
