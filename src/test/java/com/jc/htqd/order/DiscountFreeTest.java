/*
 * Opens the discount and free order lists from the home tab and checks the intro dialog, the row
 * formatting and buying through the read-only detail screen. The static helpers read a text view
 * in a laid-out row, read a text view in the latest dialog, and open a row's detail with a
 * simulated item click before following the started activity. The tall-screen qualifier keeps
 * every row laid out, since ListView.getChildCount counts only attached views. After each purchase
 * the balance and ownership are read back from the server fixture.
 */
package com.jc.htqd.order;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jc.htqd.AppTest;
import com.jc.htqd.MainActivity;
import com.jc.htqd.R;
import com.jc.htqd.bean.UserBean;
import com.jc.htqd.loan.DetailsOnlyShowActivity;
import com.jc.htqd.newadd.DiscountActivity;
import com.jc.htqd.newadd.FreeOrderActivity;
import com.jc.htqd.pay.PayBeforeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Discount and free lists from the home tab: level check (2021), rows, the read-only detail that buys them. */
@Config(qualifiers = "h1600dp")
public class DiscountFreeTest extends AppTest {

    /**
     * The index is a laid-out child position, not an adapter position.
     */
    static String row(ListView list, int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    /**
     * Reads from the dialog Robolectric recorded last, so it must run before another dialog opens.
     */
    static String ui(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    static DetailsOnlyShowActivity open(android.app.Activity from, ListView list, int i) {
        // performItemClick takes the child view, its position and its row id; the position is
        // passed as the id too.
        list.performItemClick(list.getChildAt(i), i, i);
        return follow(from, DetailsOnlyShowActivity.class);
    }

    @Test
    public void discountOrderIsBoughtAtHalfPrice() {
        login("1001");
        MainActivity main = start(MainActivity.class);
        main.homeFragment.getView().findViewById(R.id.discount).performClick();
        DiscountActivity discount = follow(main, DiscountActivity.class);
        assertEquals("折扣活动说明", ui(R.id.ui_title));
        // The intro states the 50% rule and the current balance with two decimals.
        assertEquals("折扣订单按原价50%购买，您当前余额500.00金币", ui(R.id.ui_content));
        // Cancel closes the intro so the list underneath can be used.
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_cancel).performClick();

        ListView list = discount.findViewById(R.id.mListView);
        assertEquals(2, list.getChildCount());
        assertFalse(discount.findViewById(R.id.nodata).isShown());
        assertEquals("郑先生", row(list, 0, R.id.name));
        assertEquals("冯女士", row(list, 1, R.id.name));
        assertEquals("6万", row(list, 0, R.id.amount));
        assertEquals("8000元", row(list, 1, R.id.amount)); // under five digits: whole yuan
        assertEquals("12个月期", row(list, 0, R.id.deadline));
        assertEquals("有车产", row(list, 0, R.id.car));
        assertEquals("无房产", row(list, 1, R.id.house));
        assertEquals("有社保", row(list, 0, R.id.shebao)); // uInsurance, not wld

        DetailsOnlyShowActivity d = open(discount, list, 0);
        // flag 1 is passed for a discount row; the free list's detail is expected to get 0.
        assertEquals(1, d.getIntent().getIntExtra("flag", 0));
        assertEquals("立即购买", text(d, R.id.qiangdan));
        // Unlock and the buy button raise the same confirm view, each with its own half-price
        // text.
        click(d, R.id.unlock);
        assertEquals("解锁电话，购买此订单将享受半价优惠", text(d, R.id.msg));
        click(d, R.id.cancel);
        click(d, R.id.qiangdan_btn);
        assertEquals("购买此订单将享受半价优惠", text(d, R.id.msg));
        click(d, R.id.affirm);
        assertEquals("抢单成功，请前往我的客户查看", toast());
        assertTrue(d.isFinishing());
        // The balance falls from 500 to 480, a charge of 20 coins for this half-price order.
        assertEquals(480, server.balance("1001"), 0);
        assertTrue(server.owns("1001", "A1006"));

        // The second row is already taken, so its buy label shows it as grabbed.
        DetailsOnlyShowActivity taken = open(discount, list, 1);
        assertEquals("已被抢", text(taken, R.id.qiangdan));
    }

    @Test
    public void freeOrderIsOneADay() {
        login("1001");
        MainActivity main = start(MainActivity.class);
        main.homeFragment.getView().findViewById(R.id.free).performClick();
        FreeOrderActivity free = follow(main, FreeOrderActivity.class);
        assertEquals("每个ID账号每天可免费领取1单，今日剩余1单", ui(R.id.ui_content));
        ListView list = free.findViewById(R.id.mListView);
        assertEquals(2, list.getChildCount());
        assertEquals("褚先生", row(list, 0, R.id.name));
        assertEquals("1万", row(list, 1, R.id.amount)); // 15000: the last four digits are dropped
        assertFalse(free.findViewById(R.id.nodata).isShown());

        DetailsOnlyShowActivity d = open(free, list, 0);
        // The default of 1 shows the 0 was really passed and is not the fallback.
        assertEquals(0, d.getIntent().getIntExtra("flag", 1));
        click(d, R.id.qiangdan_btn);
        // The free order is quoted at 0.0, and the balance stays at 500 after the purchase.
        assertEquals("购买此订单将会扣除0.0金币", text(d, R.id.msg));
        click(d, R.id.affirm);
        assertTrue(server.owns("1001", "A1008"));
        assertEquals(500, server.balance("1001"), 0);

        // A fresh list is started directly after the day's claim; it shows the used-up message,
        // hides affirm and shows the empty view.
        free = start(FreeOrderActivity.class);
        assertEquals("每个ID账号每天只可免费领取1单", text(free, R.id.msg));
        assertFalse(free.findViewById(R.id.affirm).isShown());
        assertTrue(free.findViewById(R.id.nodata).isShown());
    }

    @Test
    public void trialAndUnpaidMembersAreSentToRecharge() {
        // The user bean is set directly instead of logging in. With vip "1" the list opens on the
        // trial-package dialog.
        app().setUserBean(new Gson().fromJson("{\"userId\":\"1004\",\"vip\":\"1\"}", UserBean.class));
        DiscountActivity discount = start(DiscountActivity.class);
        assertEquals("体验套餐,暂不可参与", ui(R.id.ui_title));
        Dialog trial = ShadowDialog.getLatestDialog();
        trial.findViewById(R.id.ui_confirm).performClick();
        // The dialog's confirm sends the user to the recharge screen.
        OrderDetailTest.started(discount, PayBeforeActivity.class);
        // Rows can still be opened, but buying is refused with the trial message as a toast.
        DetailsOnlyShowActivity d = open(discount, discount.findViewById(R.id.mListView), 0);
        click(d, R.id.qiangdan_btn);
        click(d, R.id.affirm);
        assertEquals("体验套餐,暂不可参与", toast());

        // With an empty vip string the dialog keeps its cancel button, the list shows the recharge
        // message and the empty view, and affirm leads to recharge.
        app().setUserBean(new Gson().fromJson("{\"userId\":\"1003\",\"vip\":\"\"}", UserBean.class));
        discount = start(DiscountActivity.class);
        assertEquals("未充值,请充值", ui(R.id.ui_title));
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ui_cancel).getVisibility());
        assertEquals("未充值，请先充值", text(discount, R.id.msg));
        assertTrue(discount.findViewById(R.id.nodata).isShown());
        click(discount, R.id.affirm);
        OrderDetailTest.started(discount, PayBeforeActivity.class);
    }
}
