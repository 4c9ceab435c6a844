/*
 * Exercises the order detail screen, opened from a home row or started directly with an applyId
 * extra: favouriting, buying with a coupon, the gates that block a purchase, the paid credit
 * pages, displacement and the blurred view. The static helpers build the detail intent, assert the
 * class of the next started activity and return its intent for extra checks, and check a web
 * page's TITLE and serviceUrl. The other order tests reuse started. Purchases are confirmed
 * through the screen's msg dialog, and the balance and ownership are then read from the server
 * fixture.
 */
package com.jc.htqd.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jc.htqd.AppTest;
import com.jc.htqd.CustomerActivity;
import com.jc.htqd.MainActivity;
import com.jc.htqd.R;
import com.jc.htqd.center.CouponListActivity;
import com.jc.htqd.center.PerfectActivity;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.loan.DetailsActivity;
import com.jc.htqd.loan.DisplaceActivity;
import com.jc.htqd.loan.PaySuccActivity;
import com.jc.htqd.pay.DiffBeforeActivity;
import com.jc.htqd.pay.PayBeforeActivity;
import com.jc.htqd.values.Urls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The order detail reached from the home list: favourite, buy (gates, coupon, credit add-on), displace, pages. */
@Config(qualifiers = "h1600dp")
public class OrderDetailTest extends AppTest {

    /** Opens the detail as a home row does. */
    static DetailsActivity open(String applyId) {
        // Only applyId is set, so extras such as levelStatus are absent unless a test adds them.
        return start(DetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("applyId", applyId));
    }

    /** The class the activity started last (and its intent, for extras). */
    static Intent started(Activity a, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so a second call for the same
        // launch gets null and fails.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static void web(Activity a, String title, String url) {
        // The expected URL is built with the Urls helpers, so only the title and the helper
        // arguments appear in the tests.
        Intent i = started(a, WebActivity.class);
        assertEquals(title, i.getStringExtra("TITLE"));
        assertEquals(url, i.getStringExtra("serviceUrl"));
    }

    @Test
    public void homeRowIsBoughtWithACoupon() {
        login("1001");
        MainActivity main = start(MainActivity.class);
        RecyclerView rows = main.homeFragment.getView().findViewById(R.id.rv);
        // The rows are polled until all three are present before the first one is tapped.
        waitFor("home rows", () -> rows.getChildCount() == 3);
        rows.getChildAt(0).performClick();
        DetailsActivity d = follow(main, DetailsActivity.class);
        assertEquals("A1001", d.getIntent().getStringExtra("applyId"));
        assertEquals("王先生", text(d, R.id.name));
        assertFalse("unlock is DetailsOnlyShowActivity's", d.findViewById(R.id.unlock).isShown());

        // The favourite toggle is clicked twice, with the server state checked after each click.
        click(d, R.id.iv_save);
        assertEquals("收藏成功", toast());
        assertTrue(server.isFavourite("1001", "A1001"));
        click(d, R.id.iv_save);
        assertEquals("取消收藏成功", toast());
        assertFalse(server.isFavourite("1001", "A1001"));

        click(d, R.id.qiangdan_btn);
        // Before a coupon is picked, the quote is the order's full 30.0.
        assertEquals("查看此订单将扣除30.0金币", text(d, R.id.msg));
        click(d, R.id.coupon);
        CouponListActivity coupons = follow(d, CouponListActivity.class);
        // The coupon list is opened in select mode, so tapping a row returns it to the detail.
        assertEquals("select", coupons.getIntent().getStringExtra("select"));
        RecyclerView list = coupons.findViewById(R.id.rv);
        waitFor("coupons", () -> list.getChildCount() == 2);
        // The second coupon is worth 5, so the quote drops from 30.0 to 25.0 and the balance from
        // 500 to 475.
        list.getChildAt(1).performClick();
        result(d, coupons);
        assertEquals("5金币", ((TextView) ((ViewGroup) d.findViewById(R.id.coupon)).getChildAt(1)).getText().toString());
        assertEquals("查看此订单将扣除25.0金币", text(d, R.id.msg));
        click(d, R.id.affirm);
        assertEquals(475, server.balance("1001"), 0);
        assertTrue(server.owns("1001", "A1001"));
        // The detail sets result code 2002 for its caller after the purchase.
        assertEquals(2002, shadowOf(d).getResultCode());

        PaySuccActivity succ = follow(d, PaySuccActivity.class);
        assertNotNull("new-user voucher", find(succ.getWindow().getDecorView(), "恭喜您已获得10元代豆券"));
        // bt0 leads to the customer screen. The success screen's result then finishes the detail,
        // and the detail's result makes home drop the bought row, leaving two.
        click(succ, R.id.bt0);
        started(succ, CustomerActivity.class);
        result(d, succ);
        assertTrue(d.isFinishing());
        result(main, d);
        waitFor("the bought order leaves the list", () -> rows.getChildCount() == 2);
    }

    @Test
    public void buyingAsksForRechargeVerificationOrAHigherLevel() {
        // Each user meets a different gate: 1003 has not recharged, 1002 is not verified, 1005 is
        // under review and then refused, and 1001 lacks the level or loses the order.
        login("1003");
        DetailsActivity d = open("A1001");
        click(d, R.id.qiangdan_btn);
        assertEquals("未充值，请先充值", text(d, R.id.msg));
        click(d, R.id.affirm);
        started(d, PayBeforeActivity.class);

        login("1002");
        d = open("A1001");
        click(d, R.id.qiangdan_btn);
        assertEquals("未认证，请先认证", text(d, R.id.msg));
        click(d, R.id.affirm);
        started(d, PerfectActivity.class);

        login("1005");
        d = open("A1001");
        click(d, R.id.qiangdan_btn);
        assertEquals("您的认证信息正在审核中...不能执行此操作", toast());
        // Changing 1005's state changes the toast on the next tap without reopening the screen.
        server.setVerification("1005", 3);
        click(d, R.id.qiangdan_btn);
        assertEquals("您的认证信息未通过...不能执行此操作", toast());

        login("1001");
        // With the levelStatus extra at -2, the confirm asks for a VIP upgrade and affirm opens
        // the upgrade screen.
        d = start(DetailsActivity.class, new Intent(d, DetailsActivity.class).putExtra("applyId", "A1001").putExtra("levelStatus", -2));
        click(d, R.id.qiangdan_btn);
        assertEquals("您的vip等级不足，是否立即升级vip？", text(d, R.id.msg));
        click(d, R.id.affirm);
        started(d, DiffBeforeActivity.class);

        d = open("A1014"); // another user's order
        click(d, R.id.qiangdan_btn);
        click(d, R.id.affirm);
        // The purchase is refused and the balance stays at 500.
        assertEquals("该客户已走丢...", toast());
        assertEquals(500, server.balance("1001"), 0);
    }

    @Test
    public void creditAddOnIsBoughtBeforeItsPageOrWithTheOrder() {
        login("1001");
        DetailsActivity d = open("A1001");
        ViewGroup query = d.findViewById(R.id.query);
        // The credit entries are polled until visible before one is clicked.
        waitFor("credit entries", () -> query.getVisibility() == View.VISIBLE);
        // The first entry is paid: its 5-coin confirm charges 500 down to 495 before the page
        // opens.
        query.getChildAt(0).performClick();
        settle();
        assertEquals("查询多头借贷信息将扣除5金币，立即查看。", text(d, R.id.msg));
        click(d, R.id.affirm);
        assertEquals(495, server.balance("1001"), 0);
        web(d, "多头借贷", Urls.details_qurey("pingtaizuce", "A1001"));
        query.getChildAt(0).performClick(); // bought: straight to the page
        settle();
        web(d, "多头借贷", Urls.details_qurey("pingtaizuce", "A1001"));
        // The second and third entries open their pages with no charge prompt.
        query.getChildAt(1).performClick();
        web(d, "社保", Urls.details_qurey("shebao", "A1001"));
        query.getChildAt(2).performClick();
        web(d, "公积金", Urls.details_qurey("gongjijin", "A1001"));
        click(d, R.id.tuidan_rules);
        web(d, "退单规则", Urls.backOrderRule());

        d = open("A1003"); // the add-on is charged with the order
        ViewGroup query3 = d.findViewById(R.id.query);
        waitFor("credit entries", () -> query3.getVisibility() == View.VISIBLE);
        click(d, R.id.qiangdan_btn);
        // The quote adds the 8-coin add-on to the order's 50.0, and both are deducted: 495 - 50 -
        // 8 = 437.
        assertEquals("查看此订单将扣除50.0金币(外加8淘币多头借贷认证)", text(d, R.id.msg));
        click(d, R.id.affirm);
        assertEquals(495 - 50 - 8, server.balance("1001"), 0);
        assertTrue(server.owns("1001", "A1003"));

        login("1003"); // no coins: the add-on is not bought and its page stays shut
        d = open("A1001");
        ViewGroup unpaid = d.findViewById(R.id.query);
        waitFor("credit entries", () -> unpaid.getVisibility() == View.VISIBLE);
        unpaid.getChildAt(0).performClick();
        settle();
        click(d, R.id.affirm);
        assertEquals("购买失败", toast());
    }

    @Test
    public void orderWithoutAnAddressShowsThePlaceholder() {
        login("1001");
        assertEquals("--", text(open("A1018"), R.id.tv16));
    }

    @Test
    public void ownOrderIsDisplacedOnce() {
        login("1001");
        // A1001 cannot be displaced, while A1004 can be displaced once.
        DetailsActivity d = open("A1001");
        click(d, R.id.zhihuan);
        assertEquals("sorry,此单已经不能被置换了", toast());

        d = open("A1004");
        // Opening A1004 first asks whether to buy it again without a refund; affirm answers that
        // prompt before displace is tapped.
        assertEquals("您已抢过该订单，再次购买将不会进行退单，您确定要购买吗？", text(d, R.id.msg));
        click(d, R.id.affirm);
        click(d, R.id.zhihuan);
        assertEquals("你确定置换该客户吗?", text(d, R.id.msg));
        click(d, R.id.affirm);
        DisplaceActivity x = follow(d, DisplaceActivity.class);
        assertEquals("A1004", x.getIntent().getStringExtra("applyId"));
        // find locates the submit button by its text; a submit with an empty reason is refused.
        find(x.getWindow().getDecorView(), "提交").performClick();
        assertEquals("请填写置换原因", toast());
        ((EditText) x.findViewById(R.id.reason)).setText("客户已在他处办理");
        find(x.getWindow().getDecorView(), "提交").performClick();
        settle();
        assertEquals("置换申请已提交，请等待审核", toast());
        assertTrue(x.isFinishing());
        // The server state records the displacement with the applyId and reason exactly as
        // submitted.
        assertTrue(server.state().get("displaces").toString().contains("\"applyId\":\"A1004\",\"reason\":\"客户已在他处办理\""));

        // Reopening shows that the order can no longer be displaced after one request.
        d = open("A1004");
        click(d, R.id.affirm);
        click(d, R.id.zhihuan);
        assertEquals("sorry,此单已经不能被置换了", toast());
    }

    @Test
    public void hiddenOrderIsBlurred() {
        login("1001");
        // A visible order leaves the blur view without a background.
        View plain = open("A1001").findViewById(R.id.blur);
        assertNull(plain.getBackground());
        Activity d;
        synchronized (server) { // the server answers once the screen is laid out, as on a phone
            d = Robolectric.buildActivity(DetailsActivity.class, new Intent(plain.getContext(), DetailsActivity.class).putExtra("applyId", "A1017")).setup().get();
        }
        // Once the lock is released, settle lets the reply arrive and the blur bitmap be set.
        settle();
        View blur = d.findViewById(R.id.blur);
        assertTrue(blur.getBackground() instanceof BitmapDrawable);
        assertTrue("eats taps", blur.hasOnClickListeners());
    }
}
