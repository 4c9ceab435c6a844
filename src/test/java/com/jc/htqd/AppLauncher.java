/*
 * Walks the app as a user would and records each screen, asserting nothing. The start test
 * launches the package's launcher activity, then reads the comma list in the path system property
 * and runs one step per entry. The login step moves the guide to its last page and waits past the
 * delayed start; the main step agrees, switches to password login and signs in; the tab steps tap
 * a bar item. After each step, show draws the decor view into a bitmap, writes it as a numbered
 * PNG and prints every visible text, and next starts whichever activity the current screen asked
 * for last.
 */
package com.jc.htqd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The host's part of the start (not a test; README: mvn test -Dtest=AppLauncher [-Dpath=...]):
 * starts the replacement server and the LAUNCHER activity, then goes on as a user would along
 * -Dpath, a comma list of: login (through the guide), main (password login as 13800000001 /
 * 123456), home, order, service, my (main-screen tabs). After each step it writes
 * target/screens/NN-step.png and prints the texts the screen shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppLauncher extends AppTest {
    /**
     * Counts screenshots. It is pre-incremented, so the start screen is 01-start.png and later
     * files sort in step order.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity screen = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        show(screen, "start");
        // An unset path splits to a single empty entry, which the empty case skips, so only the
        // start screen is recorded.
        for (String step : System.getProperty("path", "").split(",")) {
            switch (step.trim()) {
                case "login": {
                    ViewPager vp = screen.findViewById(R.id.vp);
                    vp.setCurrentItem(vp.getAdapter().getCount() - 1, false);
                    settle();
                    vp.getChildAt(vp.getChildCount() - 1).performClick();
                    // Three seconds of main-looper time pass the guide's delayed start before next
                    // picks it up.
                    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
                    screen = next(screen);
                    break;
                }
                case "main": {
                    screen.getWindow().getDecorView().findViewById(R.id.affirm).performClick();
                    click(screen, R.id.passWordLogin);
                    ((EditText) screen.findViewById(R.id.edit1)).setText("13800000001");
                    ((EditText) screen.findViewById(R.id.edit2)).setText("123456");
                    ((EditText) screen.findViewById(R.id.imageCodeEdit)).setText(server.lastCaptcha());
                    click(screen, R.id.tv_check);
                    click(screen, R.id.tv_login);
                    screen = next(screen);
                    break;
                }
                case "home": click(screen, R.id.home); break;
                case "order": click(screen, R.id.custom); break;
                case "service": click(screen, R.id.loan); break;
                case "my": click(screen, R.id.my); break;
                // continue skips the screenshot for empty entries, such as one left by a trailing
                // comma.
                case "": continue;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            show(screen, step.trim());
        }
    }

    /**
     * getNextStartedActivity removes the intent, so each started screen is followed only once.
     */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private void show(Activity activity, String step) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size, which comes from the screen qualifiers in
        // @Config; native graphics mode makes the drawing real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(String.format("target/screens/%02d-%s.png", ++shot, step));
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " -> " + out + "\n" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view hides its whole subtree, so recursion stops there; texts are listed depth
        // first in child order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
