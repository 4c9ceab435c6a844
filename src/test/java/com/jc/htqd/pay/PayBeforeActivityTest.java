/*
 * Checks the recharge screen: package selection with its price and gift labels, the push package's
 * conditions dialog, the checks made before paying, and the three pay channels. Each payment path
 * stores an order on the server, and the tests read the newest one through lastOrder; none of them
 * is marked paid. conditions drives the push package's dialog and is shared by both tests, one
 * agreeing to the terms and one not, so the refusal prompts can be checked.
 */
package com.jc.htqd.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jc.htqd.AppTest;
import com.jc.htqd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Recharge: packages, the push conditions of a push package, and the three ways to pay, all left unpaid. */
public class PayBeforeActivityTest extends AppTest {
    /**
     * Returns the last stored order, or null when the array is empty; missingChoicesAreAskedFor
     * relies on that null to show that no order was placed.
     */
    private JsonObject lastOrder() {
        JsonArray orders = server.state().getAsJsonArray("orders");
        return orders.size() == 0 ? null : orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** Taps the push package and ticks these conditions (positions in the dialog) and, if asked, the agreement. */
    private static Dialog conditions(PayBeforeActivity p, boolean agree, int... picks) {
        ((RecyclerView) p.findViewById(R.id.recy_2)).getChildAt(0).performClick();
        // Tapping the push package opens its conditions dialog, and settle lets it show before it
        // is fetched.
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView grid = d.findViewById(R.id.recycler);
        // picks are row positions in the dialog's grid, and tapping a row's root toggles that row.
        for (int i : picks) grid.getChildAt(i).findViewById(R.id.ly_grid_view_root).performClick();
        if (agree) d.findViewById(R.id.checkbox_agree).performClick();
        // Confirm is pressed even when agree is false, so the caller can check the refusal.
        d.findViewById(R.id.button_confirm).performClick();
        return d;
    }

    @Test
    public void rechargeByAlipayWeChatAndTheGatewayStaysUnpaid() {
        PayBeforeActivity p = myTabEntry("1001", R.id.tv_pay, PayBeforeActivity.class);
        assertEquals("充值即开通会员，金币可用于购买客户", text(p, R.id.pay_before_top_notice));
        assertEquals("¥50", text(p, R.id.tv_money)); // the first package, chosen at start
        View standard = ((RecyclerView) p.findViewById(R.id.recy)).getChildAt(1);
        standard.performClick();
        assertEquals("¥600", text(p, R.id.tv_money));
        // The standard package's gift note follows the selection.
        assertEquals("充600送100金币", text(p, R.id.smart_msg));
        click(p, R.id.tv_check);
        click(p, R.id.rbt_pay_alipay);
        click(p, R.id.tv_sub);
        waitFor("the billing stand-in's answer", () -> "支付失败".equals(toast()));
        // The standard package is stored with rechargeId 2 on the plain alipay channel.
        assertEquals("2", lastOrder().get("rechargeId").getAsString());
        assertEquals("alipay", lastOrder().get("channel").getAsString());
        assertFalse(lastOrder().get("paid").getAsBoolean());

        // the push package: the conditions chosen in its dialog go with the payment
        Dialog d = conditions(p, true, 0, 2);
        assertFalse(d.isShowing());
        // Once the dialog closes, the price shown is the push package's 1000.
        assertEquals("¥1000", text(p, R.id.tv_money));
        click(p, R.id.tv_sub);
        // The test waits until the newest order is the push package, rechargeId 3.
        waitFor("the push package order", () -> lastOrder().get("rechargeId").getAsString().equals("3"));
        // Ticking positions 0 and 2 stores items [1,3].
        assertEquals("[1,3]", lastOrder().get("items").toString());
        // getAllPushInfo names those ids as the dialog did
        JsonArray table = server.state().getAsJsonArray("pushConditions");
        // The dialog's labels at positions 0 and 2 must equal the text at the same indices of the
        // server's pushConditions table.
        for (int i : new int[]{0, 2})
            assertEquals(text(((RecyclerView) d.findViewById(R.id.recycler)).getChildAt(i), R.id.title_text), table.get(i).getAsJsonObject().get("text").getAsString());

        // WeChat: the H5 gateway's pay page inside the app
        click(p, R.id.rbt_pay_wechat);
        click(p, R.id.tv_sub);
        // WeChat opens an in-app web page loading the gateway's pay URL for the latest order
        // number; the order is stored on inowpay and keeps the chosen conditions.
        ThirdH5PayActivity h5 = follow(p, ThirdH5PayActivity.class);
        assertEquals("http://127.0.0.1:10010/unionPay/pay?orderNo=" + server.lastOrderNo(),
                shadowOf((WebView) h5.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("inowpay", lastOrder().get("channel").getAsString());
        assertEquals("[1,3]", lastOrder().get("items").toString());

        // Alipay through the gateway: its pay URL opened outside the app
        click(p, R.id.rbt_pay_alipay_third);
        click(p, R.id.tv_sub);
        // The gateway's Alipay option instead starts an ACTION_VIEW intent for the same kind of
        // URL.
        Intent view = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:10010/unionPay/pay?orderNo=" + server.lastOrderNo(), view.getDataString());
        assertFalse(lastOrder().get("paid").getAsBoolean());
    }

    @Test
    public void missingChoicesAreAskedFor() {
        PayBeforeActivity p = myTabEntry("1001", R.id.tv_pay, PayBeforeActivity.class);
        RecyclerView grid = p.findViewById(R.id.recy);
        // The first package's gift badge is INVISIBLE, so it keeps its space in the row.
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.tv_red_radius).getVisibility()); // no gift
        assertEquals("送100金币", text(grid.getChildAt(1), R.id.tv_red_radius));
        assertEquals("售价￥600", text(grid.getChildAt(1), R.id.cny));
        // The checks run in order: the terms first, then the pay method.
        click(p, R.id.tv_sub);
        assertEquals("请阅读并同意条款", toast());
        click(p, R.id.tv_check);
        click(p, R.id.tv_sub);
        assertEquals("请选择支付方式", toast());
        click(p, R.id.rbt_pay_alipay);

        Dialog d = conditions(p, false, 0);
        // The dialog refuses to confirm until its agreement box is ticked.
        assertEquals("请阅读并同意《金币充值协议》", toast());
        d.findViewById(R.id.checkbox_agree).performClick();
        // findViewById returns the first row's root, so this unticks position 0 and leaves no
        // condition chosen.
        d.findViewById(R.id.recycler).findViewById(R.id.ly_grid_view_root).performClick(); // ticked off again
        d.findViewById(R.id.button_confirm).performClick();
        assertEquals("请选择推送条件", toast());
        d.findViewById(R.id.button_cancel).performClick();
        // paying a push package with no conditions opens the dialog again
        click(p, R.id.tv_sub);
        // Paying opens a new conditions dialog, not the cancelled one.
        assertTrue(ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, lastOrder());
    }
}
