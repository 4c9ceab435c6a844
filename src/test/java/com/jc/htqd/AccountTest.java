package com.jc.htqd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.jc.htqd.center.SettingActivity;
import com.jc.htqd.center.SettingPasswordActivity;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.login.Login_Activity;
import com.jc.htqd.values.Urls;

import org.junit.Test;

import java.time.Duration;

/** The account jobs: guide, login screen (captcha, SMS code, both logins), set password, stay logged in and log out. */
public class AccountTest extends AppTest {
    private static final String TEL = "13800000001";

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The login screen with its consent overlay agreed to. */
    private static Login_Activity loginScreen() {
        Login_Activity a = start(Login_Activity.class);
        click(a, R.id.affirm);
        assertNull("overlay gone", a.findViewById(R.id.affirm));
        return a;
    }

    /** Fills phone, second field and captcha, ticks the agreement and taps 登录. */
    private void submit(Login_Activity a, String tel, String second) {
        type(a, R.id.edit1, tel);
        type(a, R.id.edit2, second);
        type(a, R.id.imageCodeEdit, server.lastCaptcha());
        if (!(boolean) a.findViewById(R.id.tv_check).getTag()) click(a, R.id.tv_check);
        click(a, R.id.tv_login);
    }

    /** Follows the agreement page that {@code from} started and checks what it shows. */
    private static void page(Activity from, String titleEnd, String url) {
        WebActivity w = follow(from, WebActivity.class);
        assertTrue(text(w, R.id.title), text(w, R.id.title).endsWith(titleEnd));
        assertEquals(url, shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private static void clickText(Activity a, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
        settle();
    }

    @Test
    public void guideLastPageLeadsToLoginAfterItsDelay() {
        FirstActivity a = start(FirstActivity.class);
        ViewPager vp = a.findViewById(R.id.vp);
        assertEquals(3, vp.getAdapter().getCount());
        for (int i = 0; i < vp.getChildCount(); i++) assertFalse(vp.getChildAt(i).hasOnClickListeners());
        vp.setCurrentItem(2, false);
        settle();
        View last = null;
        for (int i = 0; i < vp.getChildCount(); i++) if (vp.getChildAt(i).hasOnClickListeners()) last = vp.getChildAt(i);
        last.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(a).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        follow(a, Login_Activity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void consentOverlayAndAgreementPages() {
        Login_Activity a = start(Login_Activity.class);
        click(a, R.id.dialog_0);
        page(a, "平台服务协议", Urls.login_item0());
        click(a, R.id.dialog_1);
        page(a, "平台隐私政策", Urls.login_item3());
        click(a, R.id.cancel);
        assertTrue("不同意 closes the login screen", a.isFinishing());

        a = loginScreen();
        clickText(a, "《平台服务协议》");
        page(a, "平台服务协议", Urls.login_item0());
        clickText(a, "《平台隐私政策》");
        page(a, "平台隐私政策", Urls.login_item3());
        for (String item : new String[]{"信贷经理公约", "信贷员行为规范"}) {
            clickText(a, "《" + item + "》");
            Intent next = shadowOf(a).peekNextStartedActivity();
            assertTrue(next.getStringExtra("serviceUrl").matches("file:///android_asset/.*" + item + "\\.html"));
            page(a, item, next.getStringExtra("serviceUrl"));
        }
    }

    @Test
    public void captchaRefreshesAndGuardsTheSmsCode() {
        Login_Activity a = loginScreen();
        Drawable first = a.findViewById(R.id.imageCode).getBackground();
        assertTrue("the captcha image is drawn", ((BitmapDrawable) first).getBitmap().getWidth() > 0);
        click(a, R.id.imageCode);
        assertNotSame("a tap draws a new captcha", first, a.findViewById(R.id.imageCode).getBackground());

        type(a, R.id.edit1, "1380000000");
        click(a, R.id.getcode);
        assertEquals("请输入正确手机号", toast());
        type(a, R.id.edit1, TEL);
        type(a, R.id.imageCodeEdit, server.lastCaptcha() + "1");
        click(a, R.id.getcode);
        assertEquals("请正确输入图形验证码", toast());
        assertNull(server.lastSmsCode(TEL));
        type(a, R.id.imageCodeEdit, server.lastCaptcha().toLowerCase());
        click(a, R.id.getcode);
        assertEquals("验证码发送成功", toast());
        assertNotNull(server.lastSmsCode(TEL));
    }

    @Test
    public void smsLoginOpensTheMainScreenWithTheUserStored() {
        Login_Activity a = loginScreen();
        type(a, R.id.edit1, TEL);
        type(a, R.id.imageCodeEdit, server.lastCaptcha());
        click(a, R.id.getcode);
        String code = server.lastSmsCode(TEL);
        submit(a, TEL, code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10));
        assertEquals("短信验证码错误", toast());
        submit(a, TEL, code);
        assertEquals("登录成功", toast());
        follow(a, MainActivity.class);
        assertEquals("1001", app().getUserBean().getUserId());
    }

    @Test
    public void passwordLoginAndItsMessages() {
        Login_Activity a = loginScreen();
        click(a, R.id.passWordLogin);
        assertEquals("验证码登录", text(a, R.id.passWordLogin));
        assertEquals(View.GONE, a.findViewById(R.id.getcode).getVisibility());
        click(a, R.id.tv_login);
        assertEquals("请正确输入图形验证码", toast());
        type(a, R.id.imageCodeEdit, server.lastCaptcha());
        click(a, R.id.tv_login);
        assertEquals("请阅读并同意条款", toast());
        submit(a, "", "");
        assertEquals("该手机号未注册", toast());
        submit(a, TEL, "");
        assertEquals("密码错误", toast());
        submit(a, TEL, "654321");
        assertEquals("密码错误", toast());
        assertTrue(app().getUserJson().isEmpty());
        submit(a, TEL, "123456");
        assertTrue(a.isFinishing());
        assertTrue(app().getUserJson().contains(TEL));
        // the next start of the main screen restores the stored login
        MainActivity m = follow(a, MainActivity.class);
        assertFalse(m.isFinishing());
        assertEquals(TEL, ((android.widget.TextView) m.myFragment.getView().findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void settingPasswordWithAnSmsCodeThenLoggingInWithIt() {
        Login_Activity a = loginScreen();
        clickText(a, "设置密码");
        SettingPasswordActivity s = follow(a, SettingPasswordActivity.class);
        assertEquals("设置密码", text(s, R.id.title));
        click(s, R.id.getcode);
        assertEquals("请输入正确手机号", toast());
        clickText(s, "确定");
        assertEquals("请输入正确手机号", toast());
        type(s, R.id.phone, TEL);
        clickText(s, "确定");
        assertEquals("请输入验证码", toast());
        type(s, R.id.code, "1");
        type(s, R.id.password, "65432");
        clickText(s, "确定");
        assertEquals("密码长度不能少于6位", toast());
        click(s, R.id.getcode);
        assertEquals("验证码发送成功", toast());
        assertFalse("60 s before the next code", s.findViewById(R.id.getcode).isEnabled());
        type(s, R.id.password, "654321");
        clickText(s, "确定");
        assertEquals("短信验证码错误", toast());
        type(s, R.id.code, server.lastSmsCode(TEL));
        clickText(s, "确定");
        assertEquals("密码设置成功", toast());
        assertTrue(s.isFinishing());

        click(a, R.id.passWordLogin);
        submit(a, TEL, "654321");
        follow(a, MainActivity.class);
        assertEquals("1001", app().getUserBean().getUserId());
    }

    @Test
    public void withoutAStoredUserTheMainScreenGoesToLoginAndStops() {
        MainActivity m = start(MainActivity.class);
        assertTrue(m.isFinishing());
        assertNull("no main screen built", m.findViewById(R.id.vessel));
        follow(m, Login_Activity.class);
    }

    @Test
    public void logoutClearsTheUserAndClosesTheMainScreen() {
        login("1001");
        MainActivity m = start(MainActivity.class);
        click(m, R.id.my);
        click(m, R.id.setting);
        Intent toSettings = shadowOf(m).peekNextStartedActivity();
        SettingActivity s = follow(m, SettingActivity.class);
        assertEquals(TEL, text(s, R.id.phone));
        clickText(s, "退出登录");
        click(s, R.id.cancel);
        assertFalse(s.isFinishing());
        assertNotNull(app().getUserBean());
        clickText(s, "退出登录");
        click(s, R.id.make_sure);
        assertTrue(s.isFinishing());
        assertEquals(1001, shadowOf(s).getResultCode());
        assertTrue(app().getUserJson().isEmpty());
        shadowOf(m).receiveResult(toSettings, 1001, null);
        assertTrue("MyFragment closes the main screen", m.isFinishing());
    }
}
