/*
 * Drives the third-party market reached from the home tab: paging, channel and price filters,
 * refreshes that fail, the cart and its dialog, and settlement through the payment gateway. The
 * cart lives in ShopCart.getInstance(), so emptyCart clears it before each test, or ticks left by
 * one test would show up in the next one's rows and counts. The helpers market, names, row, pick
 * and icon are also used by TripartiteMineTest. The settlement tests build the activity through an
 * ActivityController and cycle its lifecycle to bring it back from the payment page, after which
 * the screen reports whether the server holds the order as paid.
 */
package com.jc.htqd.tripartite_zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.jc.htqd.AppTest;
import com.jc.htqd.MainActivity;
import com.jc.htqd.R;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.tripartite_zone.bean.TripartiteOrderVo;
import com.jc.htqd.tripartite_zone.shopcart.ShopCart;
import com.jc.htqd.tripartite_zone.shopcart.ShopCartDialog;
import com.jc.htqd.values.Urls;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The third-party market of the home tab: list, filters, price sort, cart and settlement. */
public class TripartiteMarketTest extends AppTest {
    /** The cart is a process-wide singleton. */
    @Before
    public void emptyCart() {
        // Each test then starts from zero items and an amount of 0.0.
        ShopCart.getInstance().clearData();
    }

    /**
     * Reaches the market the way a user would, and first checks that the tripartite entry is
     * visible on user 1001's home tab.
     */
    static TripartiteOrderListActivity market() {
        login("1001");
        MainActivity main = start(MainActivity.class);
        assertTrue(main.findViewById(R.id.tripartite).isShown());
        click(main, R.id.tripartite);
        return follow(main, TripartiteOrderListActivity.class);
    }

    @SuppressWarnings("unchecked")
    static List<String> names(Activity a) {
        List<String> l = new ArrayList<>();
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // Reads the names from the adapter's data rather than from views, so rows that are not
        // laid out still count.
        for (TripartiteOrderVo vo : ((BaseQuickAdapter<TripartiteOrderVo, ?>) rv.getAdapter()).getData()) l.add(vo.getName());
        return l;
    }

    static View row(Activity a, int pos, int id) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder, so
        // the row must be on screen; for position 2 callers scroll first.
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    /** Taps a row of the bottom sheet shown last (a QMUI list row holds its text). */
    static void pick(String text) {
        ((View) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).getParent()).performClick();
        // settle lets the chosen filter's reload finish.
        settle();
    }

    static int icon(View image) {
        // Gives the resource id the drawable was created from, which tells the price-sort states
        // and the checkbox states apart.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void browsesFiltersAndSortsTheMarket() {
        TripartiteOrderListActivity a = market();
        // The first page holds these three customers, in this order.
        assertEquals(List.of("何先生", "吕女士", "施先生"), names(a));
        // scrolled to the end and pulled further: page 2 is empty, the rows stay
        ((RecyclerView) a.findViewById(R.id.recyclerview)).scrollToPosition(2);
        settle();
        // Pulling with -1 asks for the next page; it comes back empty, so a toast shows and the
        // three rows stay.
        pull(a, -1);
        assertEquals("无数据", toast());
        assertEquals(3, names(a).size());

        click(a, R.id.btn_channel);
        pick("借贷宝");
        assertEquals("借贷宝", text(a, R.id.tv_channel));
        // The chosen channel has one customer, and its name replaces the button label.
        assertEquals(List.of("吕女士"), names(a));
        // btn_all clears the channel filter and restores the default label.
        click(a, R.id.btn_all);
        assertEquals("渠道", text(a, R.id.tv_channel));
        assertEquals(3, names(a).size());

        // price: ascending first, then descending, "all" drops the order again
        click(a, R.id.btn_price);
        // The first tap sorts ascending with icon _1; the order does not change because the page
        // already rises in price.
        assertEquals(R.mipmap.arrow_up_down_1, icon(a.findViewById(R.id.iv_price_icon)));
        assertEquals(List.of("何先生", "吕女士", "施先生"), names(a));
        click(a, R.id.btn_price);
        assertEquals(R.mipmap.arrow_up_down_2, icon(a.findViewById(R.id.iv_price_icon)));
        // The second tap sorts descending with icon _2 and reverses the rows.
        assertEquals(List.of("施先生", "吕女士", "何先生"), names(a));
        click(a, R.id.btn_all);
        assertEquals(R.mipmap.arrow_up_down, icon(a.findViewById(R.id.iv_price_icon)));
        assertEquals(List.of("何先生", "吕女士", "施先生"), names(a));
        // pulled down: the first page again, in place of the rows shown
        pull(a, 1);
        assertEquals(3, names(a).size());
        // a refresh the server refuses (the user is gone) leaves no stale rows on screen
        login("1999");
        pull(a, 1);
        assertEquals("用户不存在，请重新登录", toast());
        assertNull(find(a.findViewById(R.id.recyclerview), "何先生"));
        // one while the server is away ends too, so the next pull loads again
        login("1001");
        // With the server stopped, one refresh fails outright; after a fresh server is started and
        // assigned, the next pull must load three rows again, which shows the failed refresh did
        // not stay pending.
        server.stop();
        pull(a, 1);
        server = StubServer.start();
        pull(a, 1);
        assertEquals(3, names(a).size());
    }

    @Test
    public void settlementOpensTheGatewayAndAnUnpaidOrderFails() {
        login("1001");
        // Building the activity through a controller lets the test later drive pause, stop,
        // restart and resume.
        ActivityController<TripartiteOrderListActivity> c = Robolectric.buildActivity(TripartiteOrderListActivity.class).setup();
        TripartiteOrderListActivity a = c.get();
        settle();
        row(a, 0, R.id.ivCheckBox).performClick();
        row(a, 1, R.id.ivCheckBox).performClick();
        settle();
        assertEquals("2项", text(a, R.id.tv_selected));
        // Two rows are ticked for a total of 65.5; removing 何先生 later leaves 40.0, so that order
        // is priced 25.5.
        assertEquals("65.5", text(a, R.id.tv_amount));
        // The refresh rebuilds the rows and takes their ticks from the cart, so row 0 can then be
        // checked after the cart dialog removes it.
        pull(a, 1); // the rows come anew, ticked from the cart

        // the cart dialog: remove 何先生, the row is unticked and the bar follows
        click(a, R.id.tv_selected);
        Dialog cart = ShadowDialog.getLatestDialog();
        assertTrue(cart instanceof ShopCartDialog);
        ((View) find(cart.getWindow().getDecorView(), "何先生").getParent()).findViewById(R.id.btn_delete).performClick();
        settle();
        assertEquals("1项", text(a, R.id.tv_selected));
        assertEquals("40.0", text(a, R.id.tv_amount));
        // check_ is the unticked icon.
        assertEquals(R.mipmap.check_, icon(row(a, 0, R.id.ivCheckBox)));
        // Settlement can also start from the cart dialog.
        cart.findViewById(R.id.btn_settlement).performClick();
        settle();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认支付", ((android.widget.TextView) confirm.findViewById(R.id.tv_message_title)).getText().toString());
        assertEquals("确认立即支付吗？", ((android.widget.TextView) confirm.findViewById(R.id.tv_message_message)).getText().toString());
        assertTrue(confirm.findViewById(R.id.tv_message_cancel).isShown());
        confirm.findViewById(R.id.tv_message_confirm).performClick();
        settle();
        assertFalse(confirm.isShowing());
        // Confirming opens the new order's gateway pay URL outside the app.
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        String no = server.lastOrderNo();
        assertEquals("http://127.0.0.1:10010/unionPay/pay?orderNo=" + no, pay.getDataString());
        JsonObject order = null;
        // Finds the stored order by its number; it holds only T2002, at 40.0.
        for (var o : server.state().getAsJsonArray("orders")) if (o.getAsJsonObject().get("orderNo").getAsString().equals(no)) order = o.getAsJsonObject();
        assertEquals("[\"T2002\"]", order.get("applyIds").toString());
        assertEquals("40.0", order.get("amount").getAsString());

        // back from the payment page: the gateway answers unpaid
        c.pause().stop().restart().resume();
        settle();
        assertEquals("购买失败", toast());
        assertEquals("1项", text(a, R.id.tv_selected));
        assertFalse(server.owns("1001", "T2002"));
    }

    @Test
    public void cartRules() {
        TripartiteOrderListActivity a = market();
        // empty cart: no dialog, settlement asks for orders
        click(a, R.id.tv_selected);
        // With an empty cart, tapping the count opens no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        click(a, R.id.btn_settlement);
        assertEquals("请选择订单", toast());
        assertNull(ShadowDialog.getLatestDialog());

        // clearing the cart unticks every row
        row(a, 0, R.id.ivCheckBox).performClick();
        row(a, 1, R.id.ivCheckBox).performClick();
        settle();
        // tv1 also opens the cart dialog.
        click(a, R.id.tv1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear_shopcar).performClick();
        settle();
        assertEquals("0项", text(a, R.id.tv_selected));
        assertEquals("0.0", text(a, R.id.tv_amount));
        // After clearing, row 1 shows the unticked icon again.
        assertEquals(R.mipmap.check_, icon(row(a, 1, R.id.ivCheckBox)));

        // ticking twice takes the order out again
        row(a, 0, R.id.ivCheckBox).performClick();
        // The second tap on the same order takes it back out of the cart.
        row(a, 0, R.id.ivCheckBox).performClick();
        settle();
        assertEquals(0, ShopCart.getInstance().getCount());

        // the zone's rules page
        find(a.getWindow().getDecorView(), "专区规则").performClick();
        WebActivity web = follow(a, WebActivity.class);
        assertEquals("专区规则", text(web, R.id.title));
        // The rules page loads Urls.tripartiteRulePage.
        assertEquals(Urls.tripartiteRulePage, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aPaidOrderIsBoughtAndLeavesTheMarket() {
        login("1001");
        ActivityController<TripartiteOrderListActivity> c = Robolectric.buildActivity(TripartiteOrderListActivity.class).setup();
        TripartiteOrderListActivity a = c.get();
        settle();
        row(a, 0, R.id.ivCheckBox).performClick();
        click(a, R.id.btn_settlement);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        settle();
        // The newest order is marked paid before the screen resumes, so it reports success, the
        // cart empties, T2001 leaves the list, and 1001 owns it.
        server.markPaid(server.lastOrderNo());
        c.pause().stop().restart().resume();
        settle();
        assertEquals("购买成功", toast());
        assertEquals(0, ShopCart.getInstance().getCount());
        assertEquals(List.of("吕女士", "施先生"), names(a));
        assertTrue(server.owns("1001", "T2001"));
    }
}
