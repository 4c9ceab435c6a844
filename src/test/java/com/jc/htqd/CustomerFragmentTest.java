package com.jc.htqd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.jc.htqd.values.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The customer-service centre shows page code/10: "page" "1" (11) the service page, "2" (21) the questions. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFragmentTest {
    private static String shown(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerActivity.class);
        if (page != null) intent.putExtra("page", page);
        CustomerActivity a = Robolectric.buildActivity(CustomerActivity.class, intent).setup().get();
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void pageExtraPicksThePage() {
        assertEquals(Urls.kefu(), shown(null));
        assertEquals(Urls.kefu(), shown("1"));
        assertEquals(Urls.wenti(), shown("2"));
    }

    @Test
    public void tabsSwitchPages() {
        CustomerActivity a = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        a.findViewById(R.id.wenti).performClick();
        assertTrue(a.findViewById(R.id.wenti).isSelected());
        assertEquals(Urls.wenti(), shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
