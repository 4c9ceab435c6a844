package com.jc.htqd.tripartite_zone;

import static com.jc.htqd.tripartite_zone.TripartiteMarketTest.names;
import static com.jc.htqd.tripartite_zone.TripartiteMarketTest.pick;
import static com.jc.htqd.tripartite_zone.TripartiteMarketTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jc.htqd.AppTest;
import com.jc.htqd.MainActivity;
import com.jc.htqd.R;
import com.jc.htqd.mine.SelectTimeActivity;
import com.jc.htqd.tripartite_zone.shopcart.ShopCart;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** My third-party orders (order tab) with their filters, and the order detail from both lists. */
public class TripartiteMineTest extends AppTest {
    static TripartiteOrderListOfMineActivity mine() {
        login("1001");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.custom);
        assertTrue(main.findViewById(R.id.tripartite_order).isShown());
        main.findViewById(R.id.tripartite_order).performClick();
        return follow(main, TripartiteOrderListOfMineActivity.class);
    }

    @Test
    public void myOrdersFilterByChannelAndDates() {
        TripartiteOrderListOfMineActivity m = mine();
        assertEquals(List.of("孔先生", "张女士"), names(m));
        // a refresh while the server is away ends; the next load-more brings the first page once
        server.stop();
        pull(m, 1);
        server = StubServer.start();
        pull(m, -1);
        assertEquals(List.of("孔先生", "张女士"), names(m));

        // the channel sheet starts with "默认", which drops the filter again
        click(m, R.id.btn_channel);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "默认"));
        pick("融360");
        assertEquals("融360", text(m, R.id.tv_channel));
        assertEquals(List.of("张女士"), names(m));
        click(m, R.id.btn_channel);
        pick("默认");
        assertEquals(2, names(m).size());

        // leaving the picker by its back arrow sets no date
        click(m, R.id.btn_start_date);
        SelectTimeActivity picker = follow(m, SelectTimeActivity.class);
        picker.findViewById(R.id.back).performClick();
        result(m, picker);
        assertEquals("开始日期", text(m, R.id.tv_start_date));
        // one date alone filters nothing; both make the range (applied 05-16 and 05-08)
        pickDate(m, R.id.btn_start_date, 2024, 5, 10);
        assertEquals("2024-05-10", text(m, R.id.tv_start_date));
        assertEquals(2, names(m).size());
        pickDate(m, R.id.btn_end_date, 2024, 5, 20);
        assertEquals("2024-05-20", text(m, R.id.tv_end_date));
        assertEquals(List.of("孔先生"), names(m));
        // a refresh the server refuses (the user is gone) leaves no stale rows on screen
        login("1999");
        pull(m, 1);
        assertEquals("用户不存在，请重新登录", toast());
        assertNull(find(m.findViewById(R.id.recyclerview), "孔先生"));
    }

    /** Puts another fragment over the detail and goes back, so the detail's view is made anew. */
    static void overAndBack(TripartiteOrderDetailActivity d) {
        d.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new Fragment()).addToBackStack(null).commit();
        settle();
        d.getSupportFragmentManager().popBackStack();
        settle();
    }

    @Test
    public void myOrderDetailDialsTheCustomer() {
        TripartiteOrderListOfMineActivity m = mine();
        ((RecyclerView) m.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        TripartiteOrderDetailActivity d = follow(m, TripartiteOrderDetailActivity.class);
        assertEquals("孔先生", text(d, R.id.customer_name));
        assertEquals("15.0万", text(d, R.id.tv_amount));
        assertEquals("13712340005", text(d, R.id.customer_phone));
        overAndBack(d);
        assertEquals("孔先生", text(d, R.id.customer_name));
        assertEquals("拨打电话", text(d, R.id.btn_add));
        click(d, R.id.btn_add);
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13712340005", dial.getDataString());
    }

    @Test
    public void marketDetailAddsToTheCart() throws Exception {
        ShopCart.getInstance().clearData();
        TripartiteOrderListActivity a = TripartiteMarketTest.market();
        // 施先生 comes from the electric-sales channel: the detail with its follow-up remarks
        ((RecyclerView) a.findViewById(R.id.recyclerview)).scrollToPosition(2);
        settle();
        row(a, 2, R.id.btn_detail).performClick();
        TripartiteOrderDetailActivity d = follow(a, TripartiteOrderDetailActivity.class);
        assertEquals("施先生", text(d, R.id.customer_name));
        assertEquals("137****0003", text(d, R.id.customer_phone));
        assertEquals("正常纳税", text(d, R.id.tv_paytaxData));
        assertNotNull(find(d.findViewById(R.id.recycler), "客户有经营贷需求，资料齐全"));
        overAndBack(d);
        assertEquals("正常纳税", text(d, R.id.tv_paytaxData));
        assertNotNull(find(d.findViewById(R.id.recycler), "客户有经营贷需求，资料齐全"));
        click(d, R.id.btn_add);
        assertFalse(d.findViewById(R.id.btn_add).isShown());
        assertEquals("1项", text(a, R.id.tv_selected));
        assertEquals("55.0", text(a, R.id.tv_amount));

        // a ticked row opens a detail that offers no second add
        ((RecyclerView) a.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(2).itemView.performClick();
        d = follow(a, TripartiteOrderDetailActivity.class);
        assertEquals(View.GONE, d.findViewById(R.id.btn_add).getVisibility());
        assertEquals(1, ShopCart.getInstance().getCount());
    }
}
