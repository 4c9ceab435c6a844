/*
 * Robolectric tests of the lucky wheel and the coupon-king ranking, both opened from the home tab
 * and checked against the stub server state. `home` signs in and opens the main screen.
 * `stopSlice` reads the angle where the wheel's rotation ends and maps it to one of six slices, so
 * the prize won can be looked up in the server's "wheel" array and compared with the dialog.
 */
package com.jc.htqd.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jc.htqd.AppTest;
import com.jc.htqd.MainActivity;
import com.jc.htqd.R;
import com.jc.htqd.main.jump.JumpActivity;
import com.jc.htqd.views.DialView;

import org.junit.Test;

/** The lucky wheel and the coupon-king ranking of the home tab. */
public class WheelAndKingTest extends AppTest {
    /**
     * Sign-in must come first, so that the screen loads this user's data.
     */
    static MainActivity home(String userId) {
        login(userId);
        return start(MainActivity.class);
    }

    /** The slice under the pointer where the spin ends (slice i of 6 stops at -(60 i + 30) degrees). */
    static int stopSlice(DialView dv) {
        // The animation is evaluated 10 s ahead to read its final transformation.
        Transformation t = new Transformation();
        dv.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis() + 10_000, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // For a rotation matrix, MSKEW_Y is sin and MSCALE_X is cos, so atan2 gives the angle in
        // (-180, 180]; 720 minus it stays positive before % 360. Slice 2 ends at -150: 720 + 150 =
        // 870, and 870 % 360 = 150.
        double stop = (720 - Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]))) % 360;
        // (150 - 30) / 60 = 2. Slice 4 ends at -270, read as 90: 630 % 360 = 270, and (270 - 30) /
        // 60 = 4.
        return (int) Math.round((stop - 30) / 60);
    }

    @Test
    public void wheelStopsOnThePrizeWonAndShowsIt() {
        MainActivity main = home("1001");
        click(main, R.id.dial);
        DialActivity d = follow(main, DialActivity.class);
        click(d, R.id.start);
        // The prize is the server's wheel entry at the slice the spin ends on.
        JsonObject prize = server.state().getAsJsonArray("wheel").get(stopSlice(d.findViewById(R.id.dv))).getAsJsonObject();
        int type = prize.get("winningType").getAsInt(), value = prize.get("winningValue").getAsInt();
        // Type 1 is a quality order, type 2 a coupon and any other type gold beans; a type 2 entry
        // with value 5 reads 5代豆券.
        String label = type == 1 ? "优质订单一个" : value + (type == 2 ? "代豆券" : "金豆");
        // the prize shows when the spin has ended
        assertTrue(d.findViewById(R.id.dv).getAnimation().hasEnded());
        assertEquals("恭喜您获得" + label, text(d, R.id.dialog_title));
        // The first user in the server state has 2 chances left after this draw.
        assertEquals(2, server.state().getAsJsonArray("users").get(0).getAsJsonObject().get("wheelChances").getAsInt());
        click(d, R.id.start);
        // A second tap in the same visit uses no chance.
        assertEquals("one draw a visit", 2, server.state().getAsJsonArray("users").get(0).getAsJsonObject().get("wheelChances").getAsInt());
        click(d, R.id.sure);
        assertTrue(d.isFinishing());
    }

    @Test
    public void wheelWithoutChancesStaysStill() {
        MainActivity main = home("1003");
        click(main, R.id.dial);
        DialActivity d = follow(main, DialActivity.class);
        click(d, R.id.start);
        // With no chances the tap sets no animation and shows no prize dialog.
        assertNull(d.findViewById(R.id.dv).getAnimation());
        assertNull(d.findViewById(R.id.dialog_title));
    }

    @Test
    public void couponKingRanksTodayAndHistoryAndRefreshes() {
        MainActivity main = home("1001");
        click(main, R.id.coupon_king);
        CouponKingActivity k = follow(main, CouponKingActivity.class);
        RecyclerView rv = k.findViewById(R.id.rv);
        // The today ranking has five rows.
        assertEquals(5, rv.getAdapter().getItemCount());
        View first = rv.getChildAt(0);
        assertEquals("138****0001", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("0", ((TextView) first.findViewById(R.id.time)).getText().toString());
        // Rank 1 carries the first medal image.
        assertEquals(R.mipmap.coupon_king_item_iv0, shadowOf(((ImageView) first.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        // One holder is bound for rank 1 and then re-bound for rank 5, as when a view is recycled;
        // binding rank 5 must clear the medal.
        for (int i : new int[]{0, 4}) rv.getAdapter().bindViewHolder(h, i); // a rank-1 row's view recycled for rank 5
        assertNull("no medal left on rank 5", ((ImageView) h.itemView.findViewById(R.id.iv)).getDrawable());

        // a queue jump gives 1001 an order today: a pull shows it
        click(start(JumpActivity.class), R.id.bt);
        // A queue jump by 1001 adds an order for today, and only a pull refresh shows its count of
        // 1.
        pull(k, 1);
        assertEquals("1", ((TextView) rv.getChildAt(0).findViewById(R.id.time)).getText().toString());

        // The history tab lights in white and lists user 0005; its rows have no medal view.
        click(k, R.id.right);
        assertEquals(k.getColor(R.color.white), ((TextView) k.findViewById(R.id.right)).getCurrentTextColor());
        assertNotNull(find(rv, "138****0005"));
        assertNull(rv.getChildAt(0).findViewById(R.id.iv));
    }
}
