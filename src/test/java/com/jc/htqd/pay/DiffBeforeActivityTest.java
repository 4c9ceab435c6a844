/*
 * Checks the upgrade screen opened from the my tab, which prices each higher level at its cost
 * minus what the member's current level cost. An order placed there is stored unpaid on the
 * alipay-fill channel, and only levels above the current one are offered.
 */
package com.jc.htqd.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jc.htqd.AppTest;
import com.jc.htqd.R;

import org.junit.Test;

/** Paying the difference: the upgrades above the member's level, at the difference to what that level cost. */
public class DiffBeforeActivityTest extends AppTest {
    @Test
    public void paysTheDifferenceToTheChosenLevelUnpaid() {
        DiffBeforeActivity a = myTabEntry("1004", R.id.up_vip, DiffBeforeActivity.class);
        assertEquals("¥550", text(a, R.id.tv_money)); // level 1 cost 50: the standard member (600) at 550
        click(a, R.id.tv_sub);
        assertEquals("请阅读并同意条款", toast());
        click(a, R.id.tv_check);
        click(a, R.id.tv_sub);
        // The payment answer arrives later, so the test waits for the failure toast before reading
        // orders.
        waitFor("the billing stand-in's answer", () -> "支付失败".equals(toast()));
        JsonArray orders = server.state().getAsJsonArray("orders");
        // The newest order is the last entry in the server's orders array.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("alipay-fill", order.get("channel").getAsString());
        // The stored amount is the difference, not the full 600.
        assertEquals(550, order.get("amount").getAsDouble(), 0);
        assertFalse(order.get("paid").getAsBoolean());
    }

    @Test
    public void onlyLevelsAboveAreOffered() {
        // level 2 (600): the level-3 package (2000) alone, at 1400
        RecyclerView grid = myTabEntry("1001", R.id.up_vip, DiffBeforeActivity.class).findViewById(R.id.recy);
        assertEquals(1, grid.getChildCount());
        assertEquals("1400", text(grid.getChildAt(0), R.id.adapter_pay_before_item_money));
    }
}
