/*
 * Robolectric tests of the list screens reached from the My and home tabs: balance and ledger,
 * coupons, tickets, sign-in, favourites and complaints, checked against the stub server. `drag`
 * builds touch gestures that trigger pull-to-refresh, load-more and swipe-to-delete, then lets 500
 * ms of looper time run so the resulting callbacks finish. One test changes server state through a
 * direct MyHttp post, stops the server and starts a new one, replacing the `server` field.
 */
package com.jc.htqd.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jc.htqd.AppTest;
import com.jc.htqd.MainActivity;
import com.jc.htqd.R;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.center.*;
import com.jc.htqd.complain.ComplainActivity;
import com.jc.htqd.utils.MyHttp;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** The me-side screens with lists: balance and ledger, coupons, tickets, sign-in, favourites, complaints. */
public class AccountScreensTest extends AppTest {
    /** A finger put down at (x, y), moved by (dx, dy) and lifted. */
    private static void drag(View v, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // Four events 1 ms apart: DOWN at (x, y), a MOVE halfway, a MOVE to (x + dx, y + dy), then
        // UP there. With dy = -400 the points run y, y - 200, y - 400, y - 400.
        for (int i = 0; i < 4; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, x + Math.min(i, 2) * dx / 2, y + Math.min(i, 2) * dy / 2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
    }

    @Test
    public void balanceAndLedgerShowSignsAndColours() {
        MainActivity m = mainTab("1001", R.id.my);
        click(m, R.id.balance);
        BalanceActivity b = follow(m, BalanceActivity.class);
        // The server balance "500.00" shows without its zero cents.
        assertEquals("500元", text(b, R.id.num)); // "500.00"
        ListView lv = b.findViewById(R.id.mListView);
        assertEquals(4, lv.getAdapter().getCount());
        // Passing a null convertView builds each row fresh; row 0 is the newest entry and row 3
        // the oldest.
        View newest = lv.getAdapter().getView(0, null, lv), oldest = lv.getAdapter().getView(3, null, lv);
        assertEquals("-40", text(newest, R.id.num));
        assertEquals(Color.parseColor("#FD493D"), ((TextView) newest.findViewById(R.id.num)).getCurrentTextColor());
        assertEquals("购买客户-吴先生", text(newest, R.id.type));
        assertEquals("2024-05-12 09:00:00", text(newest, R.id.time));
        assertEquals("+600", text(oldest, R.id.num));
        assertEquals(Color.parseColor("#14A756"), ((TextView) oldest.findViewById(R.id.num)).getCurrentTextColor());

        // the account detail, from the home tab
        m.homeFragment.getView().findViewById(R.id.account).performClick();
        // The same ledger again, as the account detail opened from the home tab.
        RecyclerView rv = follow(m, DetailedAccountActivity.class).findViewById(R.id.rv);
        assertEquals(4, rv.getAdapter().getItemCount());
        // One holder is re-bound from a spend to an income, so the colour must be set on every
        // bind: black for -40, gold for +600.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        for (int i : new int[]{0, 3}) {
            rv.getAdapter().bindViewHolder(h, i);
            TextView crash = h.itemView.findViewById(R.id.crash);
            assertEquals(i == 0 ? "-40" : "+600", crash.getText().toString());
            assertEquals(i == 0 ? Color.BLACK : Color.parseColor("#E0B978"), crash.getCurrentTextColor());
        }

        // Cents that are not zero are kept, on the tab and in the balance screen.
        m = mainTab("1005", R.id.my); // a balance with cents keeps them: "80.50"
        assertEquals("80.50", text(m, R.id.num));
        click(m, R.id.balance);
        assertEquals("80.50元", text(follow(m, BalanceActivity.class), R.id.num));
    }

    @Test
    public void couponListForABuyRefreshesAndLoadsMore() {
        login("1001");
        // as the order detail opens it
        CouponListActivity list = start(CouponListActivity.class, new Intent(app(), CouponListActivity.class).putExtra("select", "select"));
        // Result 1001 with no extras is set before any pick, so leaving at once returns no coupon.
        assertEquals(1001, shadowOf(list).getResultCode()); // leaving without a pick: no coupon
        assertTrue(shadowOf(list).getResultIntent().getExtras() == null);
        RecyclerView rv = list.findViewById(R.id.rv);
        View layout = list.findViewById(R.id.refreshLayout);
        // A drag up from near the bottom loads more; page 2 is empty, so the two rows stay.
        drag(layout, 100, layout.getHeight() - 10, 0, -400); // load more: page 2 is empty, the rows stay
        assertEquals(2, rv.getAdapter().getItemCount());
        // A load-more with no server behind it; the test only needs it not to crash.
        server.stop(); // the network drops during another load-more
        drag(layout, 100, layout.getHeight() - 10, 0, -400);
        // The new server replaces the field, so later calls and the test's teardown use it.
        server = StubServer.start();
        // another session spends the 5 on a buy; a refresh drops it
        Map<String, Object> buy = new HashMap<>();
        // A buy made with voucher V9002 outside this screen; the empty onSuccess is enough because
        // only the server state matters.
        buy.put("userId", "1001");
        buy.put("applyId", "A1001");
        buy.put("vouchersId", "V9002");
        MyHttp.post(new Requests("1015", buy), new MyHttp.MyStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
        settle();
        // A drag down from the top refreshes, and the new reply replaces the rows, so the spent
        // coupon is gone.
        drag(layout, 100, 10, 0, 400); // refresh: its rows replace the old ones
        assertEquals(1, rv.getChildCount());
        clickText(list, "使用说明");
        assertEquals(CouponMsgActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // a row picked: OrderDetailTest.homeRowIsBoughtWithACoupon
    }

    @Test
    public void errorRepliesEndTheListsQuietly() {
        // An unknown user gets code 1 with no result, and each screen must end its loading without
        // rows.
        login("1099"); // a login the server no longer knows: it answers code 1 without a result
        start(DetailedAccountActivity.class);
        start(MembershipTicketsActivity.class);
        SmartRefreshLayout layout = start(CouponListActivity.class).findViewById(R.id.refreshLayout);
        drag(layout, 100, 10, 0, 400); // refresh
        // The refresh stops even on the error reply.
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void ticketsListValidAndExpiredOnTheirTabs() {
        MembershipTicketsActivity t = myTabEntry("1001", R.id.ticket, MembershipTicketsActivity.class);
        ListView lv = t.findViewById(R.id.mListView);
        String[][] valid = {{"10元", "有效期至：2099-12-31", "未使用"}, {"5元", "有效期至：2099-12-31", "未使用"}};
        String[][] expired = {{"20元", "有效期至：2099-12-31", "已失效"}, {"30元", "有效期至：2023-12-31", "已失效"}};
        // Both tab tables are checked in one loop; the expired tab is tapped only before its own
        // rows.
        for (String[][] rows : new String[][][]{valid, expired}) {
            if (rows == expired) click(t, R.id.useless);
            assertEquals(rows.length, lv.getAdapter().getCount());
            for (int i = 0; i < rows.length; i++) {
                View row = lv.getAdapter().getView(i, null, lv);
                assertEquals(rows[i][0], text(row, R.id.num));
                assertEquals(rows[i][1], text(row, R.id.date));
                assertEquals(rows[i][2], text(row, R.id.status));
                // The status colour comes from the tab: even the 20元 ticket dated 2099 is grey on
                // the expired tab.
                assertEquals(Color.parseColor(rows == valid ? "#0083FF" : "#888888"), ((TextView) row.findViewById(R.id.status)).getCurrentTextColor());
            }
        }
    }

    @Test
    public void signInOncePerDay() {
        SignActivity s = myTabEntry("1001", R.id.sign, SignActivity.class);
        click(s, R.id.sign);
        // Signing in adds 1 coin, so the balance goes from 500 to 501.
        assertEquals("签到成功，获得1金币", toast());
        assertEquals("已签到", text(s, R.id.sign));
        assertEquals("已连续签到1天", text(s, R.id.days));
        assertEquals(501, server.balance("1001"), 0);
        // A second screen the same day is refused and leaves the balance at 501.
        s = start(SignActivity.class);
        click(s, R.id.sign);
        assertEquals("今天已经签到过了", toast());
        assertEquals("已签到", text(s, R.id.sign));
        assertEquals(501, server.balance("1001"), 0);
    }

    @Test
    public void favouritesOpenTheDetailAndAreRemoved() {
        MySaveActivity s = myTabEntry("1001", R.id.mySave, MySaveActivity.class);
        RecyclerView rv = s.findViewById(R.id.rv);
        assertEquals(2, rv.getChildCount());
        View row = rv.getChildAt(0);
        assertEquals("刘女士", text(row, R.id.name));
        assertEquals("30000元", text(row, R.id.amount));
        assertEquals("济南市 市中区 | 上班族 | 6个月", text(row, R.id.info));
        row.performClick();
        // Tapping the row opens the detail for A1002; the remove button inside the row is
        // separate.
        assertEquals("A1002", shadowOf(s).getNextStartedActivity().getStringExtra("applyId"));
        row.findViewById(R.id.remove).performClick();
        settle();
        assertEquals("取消收藏成功", toast());
        assertEquals(1, rv.getChildCount());
        assertEquals("郑先生", text(rv.getChildAt(0), R.id.name));
        // Removal reaches the server as well as the list.
        assertFalse(server.isFavourite("1001", "A1002"));
    }

    @Test
    public void complaintsAreOpenedAddedWithTheTimerAndSwipedAway() throws InterruptedException {
        ComplainActivity c = myTabEntry("1001", R.id.complain, ComplainActivity.class);
        RecyclerView rv = c.findViewById(R.id.rv);
        assertEquals(1, rv.getChildCount());
        assertEquals("已回复", text(rv.getChildAt(0), R.id.status));
        // Opening a replied complaint shows a dialog whose message ends with the reply.
        rv.getChildAt(0).findViewById(R.id.item).performClick();
        settle();
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message).endsWith("回复：已为您核实并补发订单"));

        clickText(c, "我要投诉");
        clickText(c, "提交");
        // An empty submission is refused before any request.
        assertEquals("请输入投诉内容", toast());
        ((EditText) c.findViewById(R.id.complain_text)).setText("客户资料不实");
        TextView talk = c.findViewById(R.id.talk);
        // Holding the talk button starts a timer on its own thread, which updates the label.
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitFor("the timer counts", () -> talk.getText().toString().equals("0:01"));
        // The timer runs in real time, so the test must sleep; looper time doesn't move it.
        Thread.sleep(500); // real time, as the timer's thread counts it
        // released and pressed again at once: the count starts over, the first one stops
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        // A release and an immediate press must reset the count to 0:00.
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitFor("the count starts over", () -> talk.getText().toString().equals("0:00"));
        waitFor("the timer counts on", () -> talk.getText().toString().matches("0:0[1-9]"));
        // The first value past 0:00 must be 0:01, so nothing left from the first press pushes the
        // count ahead.
        assertEquals("0:01", talk.getText().toString());
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        // The voice label is read before submitting and must match the saved voiceLength in
        // seconds.
        String voice = text(c, R.id.voice);
        clickText(c, "提交");
        assertEquals("投诉提交成功", toast());
        assertEquals(2, rv.getChildCount());
        JsonObject added = server.state().getAsJsonArray("complaints").get(1).getAsJsonObject();
        assertEquals("客户资料不实", added.get("content").getAsString());
        assertEquals("语音 " + added.get("voiceLength").getAsInt() + "秒", voice);
        assertTrue(added.get("voiceLength").getAsInt() >= 1);

        View row = rv.getChildAt(0);
        // A 250 px drag to the left scrolls the row open to show its delete button.
        drag(row, 300, 20, -250, 0);
        assertTrue(row.getScrollX() > 0); // the delete button slid in
        row.findViewById(R.id.delete).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertEquals(1, rv.getChildCount());
        // Deletion also removes the complaint from the server state.
        assertEquals(1, server.state().getAsJsonArray("complaints").size());
    }
}
