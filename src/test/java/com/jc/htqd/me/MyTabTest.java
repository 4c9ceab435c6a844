/*
 * Drives the main screen's my tab under Robolectric. It checks the verification label, the balance
 * and the stored avatar, then taps the listed entries and compares the class of each started
 * activity. The helpers tap and city click a view in the tab fragment, let queued work settle and
 * return the next started intent, so each assertion reads the launch caused by that one click. The
 * other tests each follow one flow across screens (verification form, settings avatar crop, coupon
 * list, messages) and then check what the tab shows after the child screen reports back.
 */
package com.jc.htqd.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jc.htqd.AppTest;
import com.jc.htqd.CustomerActivity;
import com.jc.htqd.CustomerFragment;
import com.jc.htqd.MainActivity;
import com.jc.htqd.PartnerActivity;
import com.jc.htqd.R;
import com.jc.htqd.center.*;
import com.jc.htqd.center.leaguer.ServiceActivity;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.complain.ComplainActivity;
import com.jc.htqd.pay.DiffBeforeActivity;
import com.jc.htqd.pay.PayBeforeActivity;
import com.jc.htqd.share.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The my tab: what it shows, where its entries lead, and the screens that report back to it. */
public class MyTabTest extends AppTest {
    /**
     * Clicks the view with this id inside the tab fragment's view and runs settle so queued work
     * completes. It then returns the next intent the main activity started, which is null when the
     * click launched nothing; the gated test relies on that null.
     */
    private static Intent tap(MainActivity main, int id) {
        main.myFragment.getView().findViewById(id).performClick();
        settle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The cities entry: its dialog, then one of its two choices. */
    private static Intent city(MainActivity main, int choice) {
        // The cities entry first shows a dialog. The chosen button is clicked in the latest
        // dialog, but the started intent is still read from the main activity.
        tap(main, R.id.tv_pay_copy);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        settle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Writes a blank 48×48 ARGB PNG named avatar.png into the app cache and returns its path. The
     * name is fixed, so a later call overwrites the earlier file.
     */
    private static String avatarFile() throws Exception {
        File f = new File(app().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Test
    public void showsTheAccountAndEachEntryOpensItsScreen() throws Exception {
        // The avatar path goes into the per-user preferences file named after the user id, under
        // TOUXIANG, before the screen is built, so the tab can pick it up on first display.
        app().getSharedPreferences("1001", 0).edit().putString("TOUXIANG", avatarFile()).commit();
        MainActivity m = mainTab("1001", R.id.my);
        assertEquals("已认证", text(m, R.id.perfect_tv));
        assertEquals("500", text(m, R.id.num)); // "500.00": zero cents dropped
        ImageView avatar = m.findViewById(R.id.touxiang);
        // waitFor polls until the image differs from the default mipmap, rather than asserting
        // once right after the tab opens.
        waitFor("avatar from the prefs", () -> !placeholder(avatar, R.mipmap.center_touxiang_def));

        // Each pair is a view id and the activity class it must start. Several ids share a target,
        // such as both settings ids and the web entries, which this test tells apart only by
        // class, not by URL.
        Object[][] entries = {{R.id.balance, BalanceActivity.class}, {R.id.leaguer, LeaguerActivity.class},
                {R.id.myMsg, MyMsgActivity.class}, {R.id.msg_update, MyMsgActivity.class}, {R.id.mySave, MySaveActivity.class},
                {R.id.share, ShareActivity.class}, {R.id.kefu, ServiceActivity.class}, {R.id.customer, CustomerActivity.class},
                {R.id.youshi, YouShiActivity.class}, {R.id.voice, VoiceActivity.class}, {R.id.coupon, CouponListActivity.class},
                {R.id.complain, ComplainActivity.class}, {R.id.ticket, MembershipTicketsActivity.class},
                {R.id.setting, SettingActivity.class}, {R.id.setting_center, SettingActivity.class},
                {R.id.pingjia, WebActivity.class}, {R.id.boon, WebActivity.class}, {R.id.invite_friends, WebActivity.class},
                {R.id.privacy_agreement, WebActivity.class}, {R.id.user_agreement, WebActivity.class}, {R.id.wenti, WebActivity.class},
                {R.id.lead_reservation, WebActivity.class},
                // gated by the verification (1001 is verified)
                {R.id.tv_pay, PayBeforeActivity.class}, {R.id.vip, PayBeforeActivity.class}, {R.id.vip_root, PayBeforeActivity.class},
                {R.id.up_vip, DiffBeforeActivity.class}, {R.id.sign, SignActivity.class},
                {R.id.perfect_tv, PerfectActivity.class}, {R.id.perfect, PerfectActivity.class}, {R.id.xdrz, PerfectActivity.class}};
        // getNextStartedActivity consumes the intent it returns, so each tap reads only its own
        // launch. The resource entry name is the failure message and names the id that opened the
        // wrong screen.
        for (Object[] e : entries) {
            Intent next = tap(m, (int) e[0]);
            assertEquals(m.getResources().getResourceEntryName((int) e[0]), ((Class<?>) e[1]).getName(), next.getComponent().getClassName());
        }
        // The single choice opens the partner screen; the multiple choice is checked through the
        // TITLE extra of its intent.
        assertEquals(PartnerActivity.class.getName(), city(m, R.id.single).getComponent().getClassName());
        assertEquals("多城市", city(m, R.id.multiple).getStringExtra("TITLE"));
    }

    @Test
    public void gatedEntriesFollowTheVerification() {
        // User 1003's verification state is set to 3 before its tab is built; the cases below
        // expect the not-passed message for 1003 and the under-review message for 1005.
        server.setVerification("1003", 3);
        String[][] cases = {{"1005", "您的认证信息正在审核中...不能执行此操作"}, {"1003", "您的认证信息未通过...不能执行此操作"}};
        for (String[] c : cases) {
            MainActivity m = mainTab(c[0], R.id.my);
            // The five gated ids are the pay, upgrade and sign entries plus both city choices; the
            // city choices go through the dialog helper and the rest through tap.
            for (int id : new int[]{R.id.tv_pay, R.id.up_vip, R.id.sign, R.id.single, R.id.multiple}) {
                // Clearing the toast shadow first keeps a toast left by the previous id from
                // satisfying this check.
                ShadowToast.reset();
                // A null intent shows the gate stopped the launch.
                assertNull(id == R.id.single || id == R.id.multiple ? city(m, id) : tap(m, id));
                assertEquals(c[1], toast());
            }
        }
        // refused: the verification entry opens the form again
        MainActivity refused = mainTab("1003", R.id.my);
        assertEquals("认证被拒", text(refused, R.id.perfect_tv));
        assertEquals(PerfectActivity.class.getName(), tap(refused, R.id.perfect_tv).getComponent().getClassName());
        // not verified: a dialog asks for it
        MainActivity unverified = mainTab("1002", R.id.my);
        // The unverified user gets a confirm dialog instead of a toast; the multiple choice is
        // left out of this loop.
        for (int id : new int[]{R.id.tv_pay, R.id.up_vip, R.id.sign, R.id.single}) {
            assertNull(id == R.id.single ? city(unverified, id) : tap(unverified, id));
            assertEquals("未认证，请先认证", text(overlay(unverified), R.id.msg));
            // Cancel dismisses the dialog so the next id's check reads a fresh overlay.
            overlay(unverified).findViewById(R.id.cancel).performClick();
        }
    }

    @Test
    public void verificationPutsTheStatusUnderReview() {
        login("1002");
        // The activity is built through a controller rather than mainTab so that pause and resume
        // can be replayed later to make the tab reload its status.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = main.get();
        click(m, R.id.my);
        assertEquals("未认证", text(m, R.id.perfect_tv));
        tap(m, R.id.perfect_tv);
        // Affirm on the not-verified dialog leads to the verification form.
        overlay(m).findViewById(R.id.affirm).performClick();
        PerfectActivity form = follow(m, PerfectActivity.class);
        // Submit checks the fields in order: an empty name is reported first, then an empty ID
        // card number, and only with both filled does the submit succeed and finish the form.
        clickText(form, "提交认证");
        assertEquals("请输入真实姓名", toast());
        ((EditText) form.findViewById(R.id.name)).setText("李四");
        clickText(form, "提交认证");
        assertEquals("请输入身份证号", toast());
        ((EditText) form.findViewById(R.id.idCard)).setText("370102199001011234");
        clickText(form, "提交认证");
        assertEquals("提交成功，请等待审核", toast());
        assertTrue(form.isFinishing());
        // The server now holds state 1 for this user, which the tab is expected to show as under
        // review.
        assertEquals(1, server.verification("1002"));
        // Pausing and resuming the main activity makes the tab reload; settle lets the reload
        // finish before the label is read.
        main.pause().resume();
        settle();
        assertEquals("认证审核中", text(m, R.id.perfect_tv));
    }

    @Test
    public void settingsChangeTheAvatarShownOnTheTab() throws Exception {
        MainActivity m = mainTab("1001", R.id.my);
        ImageView avatar = m.findViewById(R.id.touxiang);
        // Unlike the first test, no avatar is stored in the prefs here.
        assertTrue(placeholder(avatar, R.mipmap.center_touxiang_def));
        click(m, R.id.setting);
        SettingActivity s = follow(m, SettingActivity.class);
        clickText(s, "头像");
        click(s, R.id.camera); // the overlay's camera choice
        // The class is compared by name because the album library's camera screen is not imported.
        assertEquals("com.yanzhenjie.album.ui.CameraActivity", shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // the crop screen answers with the cropped picture
        ArrayList<String> paths = new ArrayList<>();
        paths.add(avatarFile());
        // callOnActivityResult delivers the crop reply with request code 4001 and the path list
        // under the AlbumCrop key. The settings screen must store the first path under TOUXIANG in
        // the user's prefs.
        shadowOf(s).callOnActivityResult(4001, Activity.RESULT_OK, new Intent().putStringArrayListExtra("AlbumCrop.KEY_OUTPUT_IMAGE_LIST", paths));
        assertEquals(paths.get(0), s.getSharedPreferences("1001", 0).getString("TOUXIANG", ""));
        // After result passes the settings screen's outcome back to the main activity, the tab
        // must swap in the new picture; waitFor polls for it.
        result(m, s);
        waitFor("the new avatar on the tab", () -> !placeholder(avatar, R.mipmap.center_touxiang_def));
        // logging out: AccountTest.logoutClearsTheUserAndClosesTheMainScreen
    }

    @Test
    public void browsedCouponLeadsToTheCustomerTab() {
        MainActivity m = mainTab("1001", R.id.my);
        click(m, R.id.coupon);
        CouponListActivity list = follow(m, CouponListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        assertEquals(2, rv.getChildCount());
        assertEquals("10", text(rv.getChildAt(0), R.id.number));
        assertEquals("有效期至：2099-12-31", text(rv.getChildAt(0), R.id.time));
        // Tapping a coupon opened from the tab, without the select extra the order detail passes,
        // finishes the list. Its result moves the main screen to the customer tab.
        rv.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        result(m, list);
        // Only the CustomerFragment may be visible afterwards and every other fragment must be
        // hidden; the class name is the failure message.
        for (Fragment f : m.getSupportFragmentManager().getFragments())
            assertEquals(f.getClass().getSimpleName(), !(f instanceof CustomerFragment), f.isHidden());
    }

    @Test
    public void readMessagesClearTheUnreadDot() {
        MainActivity m = mainTab("1001", R.id.my);
        assertEquals(View.VISIBLE, m.findViewById(R.id.red_c).getVisibility()); // 3 messages, none read yet
        click(m, R.id.myMsg);
        // The dot is cleared as soon as the message entry is clicked, before the message screen is
        // examined.
        assertEquals(View.GONE, m.findViewById(R.id.red_c).getVisibility());
        RecyclerView rv = follow(m, MyMsgActivity.class).findViewById(R.id.rv);
        // Creation times in epoch milliseconds, which %tF formats as year-month-day in the default
        // time zone. The third is earlier than the first two, so the rows must keep the server's
        // order rather than be sorted by time.
        long[] created = {1716166800000L, 1716253200000L, 1714521600000L};
        assertEquals(created.length, rv.getChildCount());
        for (int i = 0; i < created.length; i++)
            assertEquals(String.format("%tF", created[i]), text(rv.getChildAt(i), R.id.time));
        // MSG_TAG ends at 3, the number of listed messages; going to home and back then checks
        // that the dot stays gone.
        assertEquals(3, app().getSharedPreferences("MSG_TAG", 0).getInt("MSG_TAG", 0));
        // the rows' push routing: MainScreenTest.messageRowsRouteThroughTheMainScreen
        click(m, R.id.home);
        click(m, R.id.my);
        assertEquals(View.GONE, m.findViewById(R.id.red_c).getVisibility());
    }
}
