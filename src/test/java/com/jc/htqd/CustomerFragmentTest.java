/*
 * Tests the service centre, member centre, share and lead reservation screens reached from the my
 * tab. Each is checked by the URL a web view loaded or by the intent a tap started. shown reads
 * the last URL a screen's web view loaded, and ServiceActivity is used through that helper as a
 * CustomerActivity. Started intents are read with getNextStartedActivity, which removes them, so
 * each tap is checked against its own intent.
 */
package com.jc.htqd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.jc.htqd.center.LeaguerActivity;
import com.jc.htqd.center.leaguer.ServiceActivity;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.share.ShareActivity;
import com.jc.htqd.values.Urls;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Customer service and the member centre, share and lead reservation entries of the my tab. */
public class CustomerFragmentTest extends AppTest {
    private static String shown(CustomerActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void serviceCentreShowsPageCodeTenth() {
        MainActivity m = mainTab("1001", R.id.my);
        // The entry is clicked on the fragment's view directly, and follow then starts the screen
        // it asked for.
        m.myFragment.getView().findViewById(R.id.kefu).performClick();
        CustomerActivity service = follow(m, ServiceActivity.class);
        assertEquals(Urls.kefu(), shown(service));
        service.findViewById(R.id.wenti).performClick();
        // Tapping the wenti tab marks it selected and loads Urls.wenti in the same web view.
        assertTrue(service.findViewById(R.id.wenti).isSelected());
        assertEquals(Urls.wenti(), shown(service));
        // "page" "2" + "1" = 21: the questions; "1": the service page
        for (String page : new String[]{"2", "1"}) {
            // A direct start with the page extra picks the web page: 2 shows wenti, and 1 shows
            // kefu.
            CustomerActivity a = start(CustomerActivity.class, new Intent(app(), CustomerActivity.class).putExtra("page", page));
            assertEquals(page.equals("2") ? Urls.wenti() : Urls.kefu(), shown(a));
        }
    }

    @Test
    public void memberCentreLinks() {
        LeaguerActivity l = myTabEntry("1001", R.id.leaguer, LeaguerActivity.class);
        clickText(l, "联系客服");
        assertEquals(ServiceActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
        String[][] pages = {{"等级介绍", Urls.dengji()}, {"退费流程", Urls.tuifei()}, {"产品介绍", Urls.chanpinjieshao()},
                {"常见问题", Urls.pageRoot + "example/problem.html"}};
        for (String[] p : pages) {
            clickText(l, p[0]);
            Intent web = shadowOf(l).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(p[0], web.getStringExtra("TITLE"));
            assertEquals(p[1], web.getStringExtra("serviceUrl"));
        }
        for (String rules : new String[]{"信贷经理公约", "信贷员行为规范"}) {
            clickText(l, rules);
            Intent web = shadowOf(l).getNextStartedActivity();
            // The two rules pages carry a title ending in their name and a local asset URL.
            assertTrue(web.getStringExtra("TITLE").endsWith(rules));
            assertTrue(web.getStringExtra("serviceUrl").startsWith("file:///android_asset/"));
        }
    }

    @Test
    public void shareAsksTheServerThenWeChat() {
        ShareActivity s = myTabEntry("1001", R.id.share, ShareActivity.class);
        assertEquals("分享有礼", text(s, R.id.title));
        click(s, R.id.share);
        assertEquals(View.VISIBLE, s.findViewById(R.id.share_root).getVisibility());
        assertEquals("取消分享", text(s, R.id.share));
        clickText(s, "朋友圈");
        // The tap reached the server: its first user's share count is 1.
        assertEquals(1, server.state().getAsJsonArray("users").get(0).getAsJsonObject().get("shares").getAsInt());
        // WeChat is not installed here: the SDK refuses the request and nothing opens
        List<ShadowLog.LogItem> sdk = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10");
        // The last log entry for the SDK's tag records the refused send.
        assertTrue(sdk.get(sdk.size() - 1).msg.startsWith("sendReq failed"));
        assertNull(shadowOf(s).getNextStartedActivity());
        // Tapping the panel's backdrop hides it and restores the button label.
        click(s, R.id.share_root);
        assertEquals(View.GONE, s.findViewById(R.id.share_root).getVisibility());
        assertEquals("立即分享", text(s, R.id.share));
    }

    @Test
    public void leadReservationIsForPushMembers() {
        MainActivity m = mainTab("1001", R.id.my);
        click(m, R.id.lead_reservation);
        Intent web = shadowOf(m).getNextStartedActivity();
        assertEquals("线索预约", web.getStringExtra("TITLE"));
        // User 1001 gets a page URL built with its id; user 1002 gets a toast and no screen.
        assertEquals(Urls.leadReservation("1001"), web.getStringExtra("serviceUrl"));
        m = mainTab("1002", R.id.my);
        click(m, R.id.lead_reservation);
        assertEquals("您还不是推送会员，请先开通推送服务", toast());
        assertNull(shadowOf(m).getNextStartedActivity());
    }
}
