/*
 * Drives the refund flow of two order screens and checks both the UI and the refund record the
 * server stores. list opens the order list of a given type, attach runs the picture-then-recording
 * upload that both refund UIs share, and refund looks up a stored refund by its application id.
 * The dialog test goes from the type-2 list into an order's detail, submits through a dialog, and
 * checks that the list shrinks once the refund is approved. The screen test goes from a type-1
 * pushed order's detail to a separate chargeback screen and checks the result codes passed back up
 * that chain.
 */
package com.jc.htqd.order;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jc.htqd.AppTest;
import com.jc.htqd.R;
import com.jc.htqd.mine.MineDetailsActivity;
import com.jc.htqd.mine.MinePushDetailsActivity;
import com.jc.htqd.newadd.ChargebackActivity;
import com.jc.htqd.newadd.OrderTypeActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.ui.AlbumActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Refunds of my orders: the dialog of an order's detail, the screen of a pushed order's detail. */
@Config(qualifiers = "h1600dp")
public class RefundTest extends AppTest {

    /**
     * Starts the order list with the given type extra; the tests pass "2" for my orders and "1"
     * for pushed orders, and their rows open different detail screens.
     */
    static OrderTypeActivity list(String type) {
        return start(OrderTypeActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderTypeActivity.class).putExtra("type", type));
    }

    /** Picks a picture through the album and its crop, then a recording through the file picker, as the buttons ask. */
    static void attach(Activity host, View picture, View recording) throws Exception {
        // The picker results point at real paths, so each temp file gets a few bytes written
        // before it is handed over.
        File jpg = File.createTempFile("refund", ".jpg"), mp3 = File.createTempFile("refund", ".mp3");
        Files.write(jpg.toPath(), new byte[]{1, 2, 3});
        Files.write(mp3.toPath(), new byte[]{4, 5});
        picture.performClick();
        // The picture button shows a prompt and opens the album; the album's choice comes back
        // through its static sResult callback, not through an activity result.
        assertEquals("选择相册", toast());
        OrderDetailTest.started(host, AlbumActivity.class);
        AlbumFile file = new AlbumFile();
        file.setPath(jpg.getPath());
        // Firing sResult with action 0 and a one-file list acts as the user choosing that single
        // image.
        AlbumActivity.sResult.onAction(0, new ArrayList<>(List.of(file)));
        // Choosing the image makes the host start a crop screen, whose result is fed back with the
        // cropped path list under the key the host reads.
        Intent crop = shadowOf(host).getNextStartedActivity();
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("AlbumCrop.KEY_OUTPUT_IMAGE_LIST", new ArrayList<>(List.of(jpg.getPath()))));
        // settle lets the upload's answer arrive before the success toast is read.
        settle();
        assertEquals("图片上传成功", toast());

        // Granting permissions in the test would pass even if the manifest stopped requesting
        // them, so this assertion first ties the grant to what the app actually declares.
        assertTrue("the manifest declares what PermissionUtils asks", List.of(host.getPackageManager().getPackageInfo(host.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).containsAll(List.of(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)));
        // With both storage permissions already granted, the recording button goes straight to the
        // file picker rather than asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        recording.performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked file comes back as a file URI in the result's data.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3)));
        settle();
        assertEquals("录音上传成功", toast());
    }

    /**
     * Scans the server's stored refunds for a matching applyId and returns null when there is
     * none, so a caller's later get(...) then throws instead of failing an assertion.
     */
    JsonObject refund(String applyId) {
        for (JsonElement e : server.state().getAsJsonArray("refunds"))
            if (e.getAsJsonObject().get("applyId").getAsString().equals(applyId)) return e.getAsJsonObject();
        return null;
    }

    /**
     * User 1001 opens the second row of the type-2 list and refunds it through the detail's
     * dialog.
     */
    @Test
    public void refundDialogOfMyOrderUploadsAndTheListReloads() throws Exception {
        login("1001");
        OrderTypeActivity list = list("2");
        RecyclerView rows = list.findViewById(R.id.rv);
        rows.getChildAt(1).performClick();
        MineDetailsActivity mine = follow(list, MineDetailsActivity.class);
        assertEquals("周女士", text(mine, R.id.name));
        click(mine, R.id.refund);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView reasons = dialog.findViewById(R.id.recy);
        // The reasons load after the dialog appears, so the test waits until all four rows exist.
        waitFor("reasons in use", () -> reasons.getChildCount() == 4);
        dialog.findViewById(R.id.affirm).performClick();
        // Confirming before any reason is chosen is refused with a prompt.
        assertEquals("请选择退单原因", toast());
        reasons.getChildAt(1).performClick();
        settle();
        // After settle, the tapped reason's check mark is visible, which shows the selection took
        // effect.
        assertTrue(reasons.getChildAt(1).findViewById(R.id.check).isShown());
        attach(mine, dialog.findViewById(R.id.btn_upload_img1), dialog.findViewById(R.id.btn_upload_voice1));
        ImageView voice = dialog.findViewById(R.id.btn_upload_voice1);
        // A finished recording upload swaps the voice button's drawable to icon_upload_voice_y.
        assertEquals(R.mipmap.icon_upload_voice_y, shadowOf(voice.getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.affirm).performClick();
        settle();
        assertEquals("退单申请已提交，请等待审核", toast());
        assertFalse(dialog.isShowing());
        JsonObject r = refund("A1004");
        assertEquals("H9002", r.get("ascriptionId").getAsString());
        // The reason at position 1 is stored as id "2", inside a one-element string array; uploads
        // counts 2, the picture and the recording.
        assertEquals("[\"2\"]", r.get("reasons").toString());
        assertEquals(2, r.get("uploads").getAsInt());

        // Once the refund is approved, finishing the detail leaves result code 6000, and handing
        // that result to the list makes it reload with two rows.
        server.audit("refund", "A1004", true);
        mine.finish();
        assertEquals(6000, shadowOf(mine).getResultCode());
        result(list, mine);
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void refundScreenOfAPushedOrderReturnsThroughItsDetail() throws Exception {
        login("1001");
        OrderTypeActivity list = list("1");
        ((RecyclerView) list.findViewById(R.id.rv)).getChildAt(0).performClick();
        MinePushDetailsActivity pushed = follow(list, MinePushDetailsActivity.class);
        click(pushed, R.id.refund);
        ChargebackActivity screen = follow(pushed, ChargebackActivity.class);
        // The pushed detail starts the chargeback screen with getType "0".
        assertEquals("0", screen.getIntent().getStringExtra("getType"));
        RecyclerView reasons = screen.findViewById(R.id.recy);
        // Unlike the dialog, this screen's four reasons are already there, so no wait is needed.
        assertEquals(4, reasons.getChildCount());
        assertEquals("1、客户电话为空号或停机", ((TextView) reasons.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        click(screen, R.id.commit);
        assertEquals("请选择退单原因", toast());
        reasons.getChildAt(0).performClick();
        settle();
        // This screen uses its second picture button together with the first voice button; each
        // shows its uploaded label afterwards.
        attach(screen, screen.findViewById(R.id.btn_upload_img2), screen.findViewById(R.id.btn_upload_voice1));
        assertEquals("已上传", text(screen, R.id.tv_tp2));
        assertEquals("已上传", text(screen, R.id.tv_ly1));
        click(screen, R.id.commit);
        assertEquals("退单申请已提交，请等待审核", toast());
        // A successful submit sets result 2000; when the pushed detail receives it, it sets 6000
        // for its own caller and finishes.
        assertEquals(2000, shadowOf(screen).getResultCode());
        result(pushed, screen);
        assertEquals(6000, shadowOf(pushed).getResultCode());
        assertTrue(pushed.isFinishing());
        // This refund is stored as A1010 with ascription H9005 and both uploads counted.
        JsonObject r = refund("A1010");
        assertEquals("H9005", r.get("ascriptionId").getAsString());
        assertEquals(2, r.get("uploads").getAsInt());
    }
}
