/*
 * Checks each permission and calls succ() when none is missing. Otherwise, from an Activity, it
 * asks for the missing ones under REQUEST_CODE and calls fail() at once without waiting for the
 * answer, which this class never reads.
 */
package com.jc.htqd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查：全部已授予时 succ()，否则向用户申请并 fail()，授予后再点一次即可
 */
public class PermissionUtils {
    public static final int REQUEST_CODE = 3001;

    public interface PermListener {
        void succ();

        void fail();
    }

    public static void checkPermission(Context context, String[] permissions, PermListener listener) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        // An empty permissions array also ends here with succ().
        if (missing.isEmpty()) {
            listener.succ();
            return;
        }
        // A non-Activity context cannot show the prompt, so only fail() runs.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        }
        listener.fail();
    }
}
