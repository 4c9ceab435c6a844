package com.jc.htqd.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jc.htqd.R;
import com.jc.htqd.base.MyApp;
import com.jc.htqd.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Paying the difference: a level-1 member sees the upgrades at their difference and pays that. */
@RunWith(RobolectricTestRunner.class)
public class DiffBeforeActivityTest {
    private stubserver.StubServer server;

    @Before
    public void setUp() {
        server = stubserver.StubServer.start();
        ((MyApp) RuntimeEnvironment.getApplication()).setUserBean(
                new Gson().fromJson("{\"userId\":\"1004\",\"tel\":\"13800000004\",\"vip\":\"1\"}", UserBean.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void paysTheDifferenceToTheChosenLevel() throws Exception {
        DiffBeforeActivity a = Robolectric.buildActivity(DiffBeforeActivity.class).setup().get();
        TextView money = a.findViewById(R.id.tv_money);
        // level 1 cost 50: the standard member (600) is offered at 550
        await(() -> money.getText().length() > 0);
        assertEquals("¥550", money.getText().toString());

        a.findViewById(R.id.tv_check).performClick();
        a.findViewById(R.id.tv_sub).performClick();
        // the billing stand-in answers "cancelled"
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        String no = server.lastOrderNo();
        JsonObject order = null;
        for (JsonElement e : server.state().getAsJsonArray("orders"))
            if (e.getAsJsonObject().get("orderNo").getAsString().equals(no)) order = e.getAsJsonObject();
        assertEquals(550, order.get("amount").getAsDouble(), 0);
        // once paid: level 2, the difference and the gift credited
        server.markPaid(no);
        assertEquals(50 + 550 + 100, server.balance("1004"), 0);
    }
}
