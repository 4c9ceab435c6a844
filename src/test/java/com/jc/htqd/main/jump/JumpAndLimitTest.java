package com.jc.htqd.main.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.jc.htqd.AppTest;
import com.jc.htqd.MainActivity;
import com.jc.htqd.R;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.main.dial.MyDialActivity;
import com.jc.htqd.newadd.MyOrderTypeActivity;
import com.jc.htqd.values.Urls;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Queue jump (reached from the dial-jump dialog of a push) and the rules of the limited-time activity of
 * the home tab (its way to the zone's orders: order.OrderListsTest).
 */
public class JumpAndLimitTest extends AppTest {
    static View decor(android.app.Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The main screen opened by a push of this type (its JSON is read 500 ms later). */
    static MainActivity push(String type) {
        login("1001");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("jpush", "{\"type\":\"" + type + "\"}"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
        return main;
    }

    @Test
    public void pushDialogLeadsToAQueueJump() {
        MainActivity main = push("51");
        assertNotNull(find(decor(main), "- 插队 -"));
        find(decor(main), "去查看").performClick();
        assertNull(find(decor(main), "- 插队 -"));
        JumpActivity j = follow(main, JumpActivity.class);
        assertEquals("40%", text(j, R.id.pro_num));
        assertEquals(40, ((ProgressBar) j.findViewById(R.id.pro)).getProgress());

        click(j, R.id.bt);
        assertNotNull(find(decor(j), "24小时内将会把客户派送到您的帐号，请留意您的插队客户列表"));
        assertEquals("65%", text(j, R.id.pro_num));
        find(decor(j), "知道了").performClick();
        // within 6 hours a second jump is refused
        click(j, R.id.bt);
        assertNotNull(find(decor(j), "插队功能6小时只能用一次哦~"));
        find(decor(j), "知道了").performClick();

        // the jumped customer is in the list
        click(j, R.id.list);
        DialAndJumpListActivity list = follow(j, DialAndJumpListActivity.class);
        assertEquals("插队客户列表", text(list, R.id.title));
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv)).getAdapter().getItemCount());

        click(j, R.id.msg);
        WebActivity web = follow(j, WebActivity.class);
        assertEquals("插队说明", text(web, R.id.title));
        assertEquals(Urls.jump(), shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void jumpRules() {
        // a dial push: its dialog leads to the dialled customers
        MainActivity main = push("54");
        find(decor(main), "去查看").performClick();
        follow(main, MyDialActivity.class);

        // not verified by the time of the tap: refused
        JumpActivity j = start(JumpActivity.class);
        server.setVerification("1001", 0);
        click(j, R.id.bt);
        assertNotNull(find(decor(j), "您未成功申请插队，\n请于6小时后重新申请"));
        assertNotNull(find(decor(j), "- 插队未成功 -"));

        // not verified on opening: the message shows at once and again on each tap
        j = start(JumpActivity.class);
        assertNotNull(find(decor(j), "您还未认证，请先去认证再来吧~"));
        find(decor(j), "知道了").performClick();
        click(j, R.id.bt);
        assertNotNull(find(decor(j), "您还未认证，请先去认证再来吧~"));

        // no membership
        login("1003");
        j = start(JumpActivity.class);
        assertNotNull(find(decor(j), "您不是会员，请先升级vip再来吧~"));
    }

    @Test
    public void limitedActivityRules() {
        // not recharged: the rules show, "我在想想" sends nothing, 确认 is refused with the server's message
        login("1003");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.limited);
        LimitActivity l = follow(main, LimitActivity.class);
        RecyclerView rules = l.findViewById(R.id.rv_limited);
        assertEquals(3, rules.getAdapter().getItemCount());
        assertNotNull(find(rules, "活动开启后不可关闭"));
        int toasts = ShadowToast.shownToastCount();
        click(l, R.id.btn_begin);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新年活动开启后不可关闭，您确定要开启吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        click(l, R.id.btn_begin);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("未充值用户不能参与活动，请先充值", toast());
        assertNull(shadowOf(l).getNextStartedActivity());

        // switched on (2025), then the home entry (2024 status 1) goes straight to the zone
        login("1001");
        main = start(MainActivity.class);
        click(main, R.id.limited);
        l = follow(main, LimitActivity.class);
        click(l, R.id.btn_begin);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("活动已开启，订单将推送到限时专区", toast());
        assertEquals("1", shadowOf(l).getNextStartedActivity().getStringExtra("type"));
        click(main, R.id.limited);
        assertEquals("1", follow(main, MyOrderTypeActivity.class).getIntent().getStringExtra("type"));
    }
}
