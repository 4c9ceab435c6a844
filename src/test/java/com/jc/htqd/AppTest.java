package com.jc.htqd;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.base.MyApp;
import com.jc.htqd.bean.UserBean;
import com.jc.htqd.mine.SelectTimeActivity;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the job tests share: the replacement server started fresh for each test, a stored login,
 * activities started as their callers start them, and a main looper run until the HTTP answers
 * have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws ReflectiveOperationException {
        // screens of earlier tests are never destroyed: a fresh default bus keeps them off this test's events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = StubServer.start();
        server.setBanner("");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static MyApp app() {
        return (MyApp) RuntimeEnvironment.getApplication();
    }

    /** Stores a seeded user as a login does (1001: verified, balance 500). */
    protected static void login(String userId) {
        app().setUserBean(new Gson().fromJson("{\"userId\":\"" + userId + "\",\"tel\":\"138000000"
                + userId.substring(userId.length() - 2) + "\",\"vip\":\"2\",\"city\":\"北京\",\"cityCode\":\"110100\"}", UserBean.class));
    }

    protected static <A extends Activity> A start(Class<A> cls, Intent intent) {
        A activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    protected static <A extends Activity> A start(Class<A> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Logs the user in, starts the main screen and taps the tab of the bar with this view id. */
    protected static MainActivity mainTab(String userId, int tabId) {
        login(userId);
        MainActivity main = start(MainActivity.class);
        click(main, tabId);
        return main;
    }

    /** Opens the my tab as this user, taps its entry with this view id and follows it to the screen expected. */
    protected static <A extends Activity> A myTabEntry(String userId, int entryId, Class<A> expected) {
        MainActivity main = mainTab(userId, R.id.my);
        click(main, entryId);
        return follow(main, expected);
    }

    /** Starts the activity that {@code from} asked for last, with its intent, and returns it. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A follow(Activity from, Class<A> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertTrue(next.getComponent().getClassName(), expected.getName().equals(next.getComponent().getClassName()));
        return start(expected, next);
    }

    /** Runs the main looper until no HTTP call is in flight and nothing is left to run. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 20 : 5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) settle();
        assertTrue(what, condition.getAsBoolean());
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        settle();
    }

    /** Clicks the shown view that reads text, or its clickable parent (rows that have no id). */
    protected static void clickText(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** True while the image view still shows the drawable made from placeholderRes (Glide's placeholder). */
    protected static boolean placeholder(ImageView v, int placeholderRes) {
        return shadowOf(v.getDrawable()).getCreatedFromResId() == placeholderRes;
    }

    /** The overlay added last on top of the screen's content (DetailsDialog, DialJumpForMainDialog). */
    protected static View overlay(BaseActivity activity) {
        ViewGroup content = activity.getDecorView();
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** The shown TextView under root (e.g. a decor view, overlays included) that reads text, or null. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = find(((ViewGroup) root).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Hands caller the result that done, which it started for a result (see follow), finished with. */
    protected static void result(Activity caller, Activity done) {
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
    }

    /** Opens the date picker from the host's button, sets the date and hands the choice back. */
    protected static void pickDate(Activity host, int button, int year, int month, int day) {
        click(host, button);
        SelectTimeActivity picker = follow(host, SelectTimeActivity.class);
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(year, month - 1, day);
        click(picker, R.id.sure);
        result(host, picker);
    }

    /** Drags the refresh layout: down (1) at the top refreshes, up (-1) at the bottom loads more. */
    protected static void pull(Activity a, int dir) {
        View v = a.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        int[] steps = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < steps.length; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, steps[i], x, y + dir * 300 * Math.min(i, 2), 0));
        settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
