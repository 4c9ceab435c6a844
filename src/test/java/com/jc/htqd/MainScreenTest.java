/*
 * Robolectric tests that drive MainActivity against the stub server held in `server`, with user
 * 1001 logged in before each test. Each test starts the screen through the shared helpers, acts on
 * a view, key, intent or list row, then checks what the screen shows or which activity `follow`
 * finds started. `shows` checks the one visible tab page and the lit tab, and `push` builds the
 * push intents. Push JSON is only acted on after a delay, so `after500ms` advances the paused main
 * looper before any check.
 */
package com.jc.htqd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jc.htqd.bean.LimitedBean;
import com.jc.htqd.center.CouponKingActivity;
import com.jc.htqd.center.DetailedAccountActivity;
import com.jc.htqd.center.DialActivity;
import com.jc.htqd.center.MyMsgActivity;
import com.jc.htqd.center.PerfectActivity;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.loan.DetailsActivity;
import com.jc.htqd.loan.LoanActivity;
import com.jc.htqd.main.dial.MyDialActivity;
import com.jc.htqd.main.jump.DialAndJumpListActivity;
import com.jc.htqd.main.jump.LimitActivity;
import com.jc.htqd.newadd.DiscountActivity;
import com.jc.htqd.newadd.FreeOrderActivity;
import com.jc.htqd.newadd.OrderTypeActivity;
import com.jc.htqd.tripartite_zone.TripartiteOrderListActivity;
import com.jc.htqd.tripartite_zone.TripartiteOrderListOfMineActivity;
import com.jc.htqd.values.Urls;
import com.jc.htqd.values.Values;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The main screen: tabs, double-back exit, update and banner dialogs, WX id, push routing and the tabs' entries. */
public class MainScreenTest extends AppTest {
    /**
     * The page that push type "1" and the second message row must both load, compared with the
     * WebView's last loaded URL.
     */
    private static final String WELFARE = "http://127.0.0.1:10020/pages/webpage/newxyk/welfare_rules.jsp";

    /**
     * JUnit runs this before every test, so each test starts signed in as 1001 and the server data
     * the assertions read is that user's.
     */
    @Before
    public void loggedIn() {
        login("1001");
    }

    /** Exactly one tab page shows, of this class, and only this tab is lit. */
    private static void shows(MainActivity m, Class<? extends Fragment> page, int tab) {
        Fragment shown = null;
        // Walks every attached fragment; a second visible one fails the assertion before `shown`
        // is overwritten.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) if (!f.isHidden()) {
            assertNull("one page at a time", shown);
            shown = f;
        }
        // assertSame on the Class, so a subclass of the expected page also fails.
        assertSame(page, shown.getClass());
        int blue = m.getResources().getColor(R.color.main_check_blue);
        // Each of the four tab labels must be blue exactly when its id is the expected tab; the
        // failure message is the resource entry name, so it says which tab was wrong.
        for (int t : new int[]{R.id.home, R.id.custom, R.id.loan, R.id.my})
            assertEquals(m.getResources().getResourceEntryName(t), t == tab, ((TextView) m.findViewById(t)).getCurrentTextColor() == blue);
    }

    @Test
    public void tabsShowTheirPagesWithTheDocumentedCrossMapping() {
        // setup() runs create through resume; the controller is kept so the activity can be
        // recreated further down.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = c.get();
        settle();
        shows(m, HomeFragment.class, R.id.home);
        // The cross mapping: the `custom` tab shows LoanFragment and the `loan` tab shows
        // CustomerFragment, so tab ids and page classes don't pair by name.
        click(m, R.id.custom);
        shows(m, LoanFragment.class, R.id.custom);
        click(m, R.id.loan);
        shows(m, CustomerFragment.class, R.id.loan);
        assertEquals(Urls.kefu(), shadowOf((WebView) m.findViewById(R.id.webView)).getLastLoadedUrl());
        click(m, R.id.my);
        shows(m, MyFragment.class, R.id.my);
        click(m, R.id.home);
        shows(m, HomeFragment.class, R.id.home);

        // recreate() destroys and rebuilds the activity as a configuration change would, and the
        // framework restores the saved fragments.
        m = c.recreate().get(); // a rotation: the restored pages are the only ones
        settle();
        // Four fragments means the restored pages were reused; fresh pages added on top would
        // raise the count.
        assertEquals(4, m.getSupportFragmentManager().getFragments().size());
        shows(m, HomeFragment.class, R.id.home);
        click(m, R.id.my);
        shows(m, MyFragment.class, R.id.my);
    }

    @Test
    public void backTwiceExits() {
        MainActivity m = start(MainActivity.class);
        // One ACTION_DOWN event with repeat count 0 stands for a fresh press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        m.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", toast());
        assertFalse(m.isFinishing());
        // The same event with repeat count 1 is an auto-repeat of a held key, and it must not
        // count as the second press.
        m.dispatchKeyEvent(KeyEvent.changeTimeRepeat(back, back.getEventTime(), 1));
        assertFalse("a held key is no second press", m.isFinishing());
        // A second fresh press, with no time advanced since the first, closes the screen.
        m.dispatchKeyEvent(back);
        assertTrue(m.isFinishing());
    }

    @Test
    public void newerVersionOffersTheUpdate() {
        MainActivity m = start(MainActivity.class);
        // The decor view holds only the content as its one child, so nothing is shown on top of
        // it.
        assertEquals("no update offered", 1, m.getDecorView().getChildCount());
        // The version check runs when the screen is created, so a fresh start is needed to see the
        // newer version.
        server.setNewerVersion();
        m = start(MainActivity.class);
        View d = overlay(m);
        assertEquals("立即更新", text(d, R.id.title));
        assertEquals("1.修复已知问题\n2.优化使用体验", text(d, R.id.msg));
        assertEquals("不更新", text(d, R.id.cancel));
        // Declining shows a reminder toast and detaches the offer.
        d.findViewById(R.id.cancel).performClick();
        assertEquals("请及时更新最新版本", toast());
        assertFalse(d.isAttachedToWindow());

        // A new start offers the update again, so a refusal is not remembered.
        m = start(MainActivity.class);
        d = overlay(m);
        d.findViewById(R.id.affirm).performClick();
        // Accepting fires an ACTION_VIEW intent for the version's fullUrl from the server state.
        Intent view = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.state().getAsJsonObject("version").get("fullUrl").getAsString(), view.getDataString());
        assertTrue("the offer stays after 更新", d.isAttachedToWindow());

        // The second argument true makes this a forced update, as the next assertion shows.
        server.setNewerVersion(243, true);
        m = start(MainActivity.class);
        d = overlay(m);
        d.findViewById(R.id.cancel).performClick();
        assertTrue("a forced update can't be declined", d.isAttachedToWindow());
    }

    @Test
    public void bannerDialogShowsUntilItsButton() {
        start(MainActivity.class);
        // No Dialog of any kind has been shown yet.
        assertNull("no banner by default", ShadowDialog.getLatestDialog());
        server.setBanner("http://127.0.0.1:10020/pages/webpage/banner.png");
        start(MainActivity.class);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(d.findViewById(R.id.iv_moon_activity).isShown());
        // Back on the dialog leaves it showing; only its OK button closes it.
        d.onBackPressed();
        assertTrue("not cancelable", d.isShowing());
        d.findViewById(R.id.btn_dialog_custom_ok).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void wxIdComesFromTheServer() {
        // WX_ID is a static that lives across tests, so it is cleared first to prove this start
        // fills it.
        Values.WX_ID = "";
        start(MainActivity.class);
        // The id is the dict entry "31" of the server state.
        assertEquals(server.state().getAsJsonObject("dict").get("31").getAsString(), Values.WX_ID);
    }

    /**
     * The JSON is built by concatenation with no escaping, so type and url must be plain strings
     * without quotes or backslashes.
     */
    private static Intent push(String type, String url) {
        return new Intent(app(), MainActivity.class).putExtra("jpush", "{\"type\":\"" + type + "\",\"url\":\"" + url + "\"}");
    }

    private static void after500ms() {
        // Pushes are read from delayed posts, so 500 ms of looper time must pass before any check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
    }

    @Test
    public void notificationsRouteThroughThePushEvent() {
        // The push is in the launch intent, so it is read on create.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, push("1", WELFARE)).setup();
        MainActivity m = c.get();
        after500ms();
        WebActivity w = follow(m, WebActivity.class);
        assertEquals(WELFARE, shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());

        // newIntent() delivers to the running activity, so `m` stays the screen that each
        // following push acts on.
        c.newIntent(push("21", ""));
        after500ms();
        shows(m, LoanFragment.class, R.id.custom);
        c.newIntent(push("11", ""));
        after500ms();
        shows(m, MyFragment.class, R.id.my);
        c.newIntent(push("12", ""));
        after500ms();
        follow(m, PerfectActivity.class);
        c.newIntent(push("10001", ""));
        after500ms();
        follow(m, MyMsgActivity.class);
        // Types 51 and 54 show a titled overlay on the main screen rather than starting an
        // activity.
        c.newIntent(push("51", ""));
        after500ms();
        assertEquals("- 插队 -", text(overlay(m), R.id.title));
        // The jump overlay is cancelled, so the next `overlay(m)` is the dial overlay.
        overlay(m).findViewById(R.id.cancel).performClick();
        c.newIntent(push("54", ""));
        after500ms();
        assertEquals("- 转盘 -", text(overlay(m), R.id.title));
        c.newIntent(push("52", ""));
        after500ms();
        assertEquals("插队客户列表", text(follow(m, DialAndJumpListActivity.class), R.id.title));
        c.newIntent(push("53", ""));
        after500ms();
        follow(m, MyDialActivity.class);
        // Type 55 opens the same list as 52, but without a "title" extra.
        c.newIntent(push("55", ""));
        after500ms();
        assertNull(follow(m, DialAndJumpListActivity.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void messageRowsRouteThroughTheMainScreen() {
        // The main screen is started first, so the activities started from message rows are looked
        // for on it.
        MainActivity m = start(MainActivity.class);
        MyMsgActivity msgs = start(MyMsgActivity.class);
        RecyclerView rv = msgs.findViewById(R.id.rv);
        // Rows arrive from the server asynchronously; the test waits for all three.
        waitFor("messages", () -> rv.getChildCount() == 3);
        assertEquals("新订单推送", text(rv.getChildAt(0), R.id.title));
        assertEquals("您有一条新的推送订单，请及时查看", text(rv.getChildAt(0), R.id.content));
        assertEquals("系统通知", text(rv.getChildAt(2), R.id.title));
        // The plain system message gets no click listener at all.
        assertFalse("a plain message leads nowhere", rv.getChildAt(2).hasOnClickListeners());
        // The second row leads to the same web page as push type "1", so the row goes through the
        // push path.
        rv.getChildAt(1).performClick();
        after500ms();
        WebActivity w = follow(m, WebActivity.class);
        assertEquals(WELFARE, shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
        // The first row switches the main screen to the My tab.
        rv.getChildAt(0).performClick();
        after500ms();
        shows(m, MyFragment.class, R.id.my);
    }

    @Test
    public void homeEntriesStartTheirScreens() {
        MainActivity m = start(MainActivity.class);
        View home = m.homeFragment.getView();
        // Pairs of a home entry id and the activity that tapping it must start.
        Object[][] entries = {{R.id.search, LoanActivity.class}, {R.id.discount, DiscountActivity.class},
                {R.id.free, FreeOrderActivity.class}, {R.id.dial, DialActivity.class}, {R.id.coupon_king, CouponKingActivity.class},
                {R.id.account, DetailedAccountActivity.class}, {R.id.tripartite, TripartiteOrderListActivity.class}};
        for (Object[] e : entries) {
            home.findViewById((int) e[0]).performClick();
            // An unchecked cast of the table's second column.
            follow(m, (Class<? extends Activity>) e[1]);
        }
        // The limited entry waits for a server reply before it starts LimitActivity, hence the
        // settle.
        home.findViewById(R.id.limited).performClick();
        settle();
        LimitedBean bean = (LimitedBean) follow(m, LimitActivity.class).getIntent().getSerializableExtra("bean");
        // The serialized LimitedBean carries as many rules as the server's "limited" state, and
        // status 0 for 1001 here.
        assertEquals(server.state().getAsJsonObject("limited").getAsJsonArray("rules").size(), bean.getResult().getRules().size());
        assertEquals(0, bean.getResult().getStatus());

        RecyclerView rv = home.findViewById(R.id.rv);
        // Home rows load asynchronously.
        waitFor("home rows", () -> rv.getChildCount() > 0);
        String first = text(rv.getChildAt(0), R.id.name);
        rv.getChildAt(0).performClick();
        DetailsActivity d = follow(m, DetailsActivity.class);
        // The first row opens the detail for applyId A1001, and the detail shows the same name as
        // the row.
        assertEquals("A1001", d.getIntent().getStringExtra("applyId"));
        assertEquals(first, text(d, R.id.name));
    }

    @Test
    public void orderTabEntriesOpenTheirLists() {
        // The order entries live on the `custom` tab, the LoanFragment page.
        MainActivity m = start(MainActivity.class);
        click(m, R.id.custom);
        View orders = m.loanFragment.getView();
        // The "type" extra is the 1-based position here: send_order gives "1" and discount_order
        // gives "4".
        int[] ids = {R.id.send_order, R.id.grabbing_order, R.id.free_order, R.id.discount_order};
        for (int i = 0; i < ids.length; i++) {
            orders.findViewById(ids[i]).performClick();
            assertEquals(String.valueOf(i + 1), follow(m, OrderTypeActivity.class).getIntent().getStringExtra("type"));
        }
        orders.findViewById(R.id.tripartite_order).performClick();
        follow(m, TripartiteOrderListOfMineActivity.class);
    }
}
