/*
 * Runs two activities under Robolectric after logging in as user 1001. The wheel demo is tapped
 * twice while it turns, checked once its animation has ended, and has its list picker opened and
 * closed in two ways. The cooperation page is checked for its title and for a picture that stops
 * being the upload placeholder.
 */
package com.jc.htqd.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.jc.htqd.AppTest;
import com.jc.htqd.R;
import com.jc.htqd.mine.PublicCooperationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Screens that nothing in the app opens, started by intent: the wheel demo and the cooperation page. */
public class DemoActivityTest extends AppTest {
    @Test
    public void demoSpinsTheWheelAndPicksFromTheList() {
        login("1001");
        DemoActivity d = start(DemoActivity.class);
        View decor = d.getWindow().getDecorView();
        // a second tap while it turns is refused; once it stops, it may turn again
        d.findViewById(R.id.start).performClick();
        d.findViewById(R.id.start).performClick();
        assertEquals("抽奖中", toast());
        settle();
        assertTrue(d.findViewById(R.id.dv).getAnimation().hasEnded());
        click(d, R.id.start);
        // Still only one toast, the refusal from the second tap: a tap after the animation has
        // ended adds none.
        assertEquals(1, ShadowToast.shownToastCount());

        // The list is opened twice, once closed by picking an entry and once by the cancel button;
        // each time its entries are gone from the window afterwards.
        find(decor, "选择列表").performClick();
        settle();
        assertNotNull(find(decor, "哈哈哈"));
        find(decor, "456").performClick();
        assertNull(find(decor, "哈哈哈"));
        find(decor, "选择列表").performClick();
        settle();
        d.findViewById(R.id.cancel).performClick();
        assertNull(find(decor, "123"));
    }

    @Test
    public void cooperationPageShowsItsPicture() {
        login("1001");
        PublicCooperationActivity p = start(PublicCooperationActivity.class);
        assertNotNull(find(p.getWindow().getDecorView(), "对公合作"));
        ImageView picture = p.findViewById(R.id.imageView);
        // The condition holds only once the image view no longer shows the upload placeholder
        // mipmap.
        waitFor("the resource server's picture, not the placeholder", () -> !placeholder(picture, R.mipmap.icon_upload_img_normal));
    }
}
