/*
 * Checks the order-type list screens reached from the order tab, from the home limited zone and by
 * a direct start with a type extra. Tests read rows by position from the RecyclerView and follow
 * the activity a row starts. Tab buttons, the date picker and pulls reload the same RecyclerView,
 * so counts and names are reread after each action. Row taps lead to the read-only detail, the
 * push detail or the record detail depending on the row, and empty results show the nodata view.
 */
package com.jc.htqd.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jc.htqd.AppTest;
import com.jc.htqd.MainActivity;
import com.jc.htqd.R;
import com.jc.htqd.loan.DetailsOnlyShowActivity;
import com.jc.htqd.main.jump.LimitActivity;
import com.jc.htqd.mine.MineDetailsActivity;
import com.jc.htqd.mine.MinePushDetailsActivity;
import com.jc.htqd.newadd.MyOrderTypeActivity;
import com.jc.htqd.newadd.OrderTypeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The order-type lists: entries, tabs, rows and where they lead, date filter, refresh and load more. */
@Config(qualifiers = "h1600dp")
public class OrderListsTest extends AppTest {

    /**
     * Reads the name text of the i-th laid-out row holder.
     */
    static String name(RecyclerView rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void orderTabEntriesOpenTheListsWhoseRowsLeadToTheirDetails() {
        login("1001");
        MainActivity main = start(MainActivity.class);
        View tab = main.loanFragment.getView();
        tab.findViewById(R.id.send_order).performClick();
        OrderTypeActivity pushed = follow(main, OrderTypeActivity.class);
        assertEquals("推送订单", text(pushed, R.id.title));
        RecyclerView rows = pushed.findViewById(R.id.rv);
        assertEquals(2, rows.getChildCount());
        assertEquals("蒋先生", name(rows, 0));
        rows.getChildAt(1).performClick(); // applyStatus 1: the read-only detail, applyId only
        Intent only = OrderDetailTest.started(pushed, DetailsOnlyShowActivity.class);
        assertEquals("A1011", only.getStringExtra("applyId"));
        assertFalse(only.hasExtra("id"));
        rows.getChildAt(0).performClick();
        MinePushDetailsActivity detail = follow(pushed, MinePushDetailsActivity.class);
        // The push detail is keyed by the push record id H9005, not by an applyId.
        assertEquals("H9005", detail.getIntent().getStringExtra("id"));
        assertEquals("蒋先生", text(detail, R.id.name));
        pickDate(pushed, R.id.time, 2024, 5, 11); // 沈女士 alone, greyed
        pickDate(pushed, R.id.time, 2024, 5, 13); // 蒋先生 again, on the holder that showed her
        assertEquals("蒋先生", name(rows, 0));
        // The reused holder must be reset to black, not left grey from the row it showed before.
        assertEquals(Color.BLACK, ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getCurrentTextColor());

        int[] entries = {R.id.grabbing_order, R.id.free_order, R.id.discount_order};
        String[] titles = {"抢单订单", "免单订单", "折扣订单"};
        // Only the grabbing list has rows for this user; the free and discount lists are empty.
        int[] counts = {3, 0, 0};
        for (int i = 0; i < 3; i++) {
            tab.findViewById(entries[i]).performClick();
            OrderTypeActivity list = follow(main, OrderTypeActivity.class);
            assertEquals(titles[i], text(list, R.id.title));
            assertEquals(counts[i], ((RecyclerView) list.findViewById(R.id.rv)).getChildCount());
            // The nodata view must be shown exactly when the list is empty.
            assertEquals(counts[i] == 0, list.findViewById(R.id.nodata).isShown());
        }
    }

    @Test
    public void tabsDatesRefreshAndLoadMore() {
        login("1001");
        OrderTypeActivity list = start(OrderTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderTypeActivity.class).putExtra("type", "2"));
        RecyclerView rows = list.findViewById(R.id.rv);
        assertEquals(3, rows.getChildCount());
        assertEquals("吴先生", name(rows, 0));
        assertEquals("查看", ((TextView) rows.getChildAt(0).findViewById(R.id.bt)).getText().toString());

        pull(list, -1); // the next page is empty: nothing is doubled
        assertEquals(3, rows.getChildCount());
        // After A1005's refund is approved on the server, a pull with 1 reloads the list without
        // that order, leaving two rows.
        server.audit("refund", "A1005", true);
        pull(list, 1);
        assertEquals(2, rows.getChildCount());

        click(list, R.id.tv3); // refund records, greyed, opened with their audit state
        assertEquals(1, rows.getChildCount());
        assertEquals(Color.parseColor("#818181"), ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getCurrentTextColor());
        rows.getChildAt(0).performClick();
        MineDetailsActivity refunded = follow(list, MineDetailsActivity.class);
        // The audit text is passed as the bt_msg extra and shown on the detail, which hides the
        // refund button.
        assertEquals("审核通过", refunded.getIntent().getStringExtra("bt_msg"));
        assertEquals("审核通过", text(refunded, R.id.audit));
        assertFalse(refunded.findViewById(R.id.refund).isShown());
        // Back on the tv2 tab, the two remaining orders return.
        click(list, R.id.tv2);
        assertEquals(2, rows.getChildCount());

        // Picking a day filters the rows: one match on the first date and none on the next, which
        // shows the nodata view.
        pickDate(list, R.id.time, 2024, 5, 10);
        assertEquals(1, rows.getChildCount());
        assertEquals("周女士", name(rows, 0));
        pickDate(list, R.id.time, 2024, 5, 11);
        assertEquals(0, rows.getChildCount());
        assertTrue(list.findViewById(R.id.nodata).isShown());
    }

    @Test
    public void limitedZoneListsItsPushedOrders() {
        login("1001");
        MainActivity main = start(MainActivity.class);
        // The limited entry opens an intro screen whose begin button asks for confirmation in an
        // AlertDialog; its positive button leads on to the zone list.
        main.homeFragment.getView().findViewById(R.id.limited).performClick();
        settle();
        LimitActivity limit = follow(main, LimitActivity.class);
        click(limit, R.id.btn_begin);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        MyOrderTypeActivity zone = follow(limit, MyOrderTypeActivity.class);
        assertEquals("限时专区", text(zone, R.id.title));
        RecyclerView rows = zone.findViewById(R.id.rv);
        assertEquals(1, rows.getChildCount());
        assertEquals("韩先生", name(rows, 0));
        rows.getChildAt(0).performClick();
        // The zone's row starts the push detail with applyId A1012.
        Intent i = OrderDetailTest.started(zone, MinePushDetailsActivity.class);
        assertEquals("A1012", i.getStringExtra("applyId"));
        // The tv3 tab is empty here. A load-more pull on it and a switch back to tv2 restore the
        // single row, and a further pull adds nothing.
        click(zone, R.id.tv3);
        assertEquals(0, rows.getChildCount());
        assertTrue(zone.findViewById(R.id.nodata).isShown());
        pull(zone, -1);
        click(zone, R.id.tv2);
        assertEquals(1, rows.getChildCount());
        pull(zone, -1); // the next page is empty: nothing is doubled
        assertEquals(1, rows.getChildCount());
    }
}
