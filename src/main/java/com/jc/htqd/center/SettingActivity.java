/*
 * Shows the phone number and avatar and offers avatar change, password change and logout. The
 * avatar path lives in a preferences file named after userId, so each account keeps its own. After
 * picking and cropping, onActivityResult saves the first path, redraws and sets result 2000.
 * Logout goes through a confirm dialog that clears the stored user and finishes with result 1001.
 */
package com.jc.htqd.center;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.utils.GlideCircleTransform;
import com.yanzhenjie.durban.Durban;

import java.util.ArrayList;

/**
 * 设置：换头像（拍照或相册，裁剪后存入以 userId 命名的偏好文件的 TOUXIANG，结果码 2000）；
 * 退出登录（清除保存的用户，结果码 1001，由我的页面关闭主页）
 */
public class SettingActivity extends BaseActivity {
    private ImageView touxiang;
    private SimpleCameraViewCall cameraViewCall;
    private CancelViewCall cancelViewCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.title)).setText("设置");
        ((TextView) findViewById(R.id.phone)).setText(getUserBean().getTel());
        touxiang = findViewById(R.id.touxiang);
        showTouxiang();
        cameraViewCall = new SimpleCameraViewCall();
        setCamreaViewInit(cameraViewCall);
        cancelViewCall = new CancelViewCall() {
            @Override
            public void makeSure() {
                // The stored user is cleared before finishing, so the next start has no saved
                // login.
                getMyApp().setUserBean(null);
                setResult(1001);
                finish();
            }
        };
        setCancelViewInit(cancelViewCall);
    }

    private SharedPreferences getPrefs() {
        // Requires a logged-in user, since its userId is the file name.
        return getSharedPreferences(getUserBean().getUserId(), Activity.MODE_PRIVATE);
    }

    private void showTouxiang() {
        Glide.with(this)
                .load(getPrefs().getString("TOUXIANG", ""))
                .centerCrop()
                .transform(new GlideCircleTransform(this))
                .placeholder(R.mipmap.center_touxiang_def)
                .into(touxiang);
    }

    //修改头像
    public void touxiang(View view) {
        cameraViewCall.showDialog();
    }

    //修改密码
    public void password(View view) {
        startActivity(new Intent(this, SettingPasswordActivity.class));
    }

    //退出登录
    public void logout(View view) {
        cancelViewCall.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 裁剪结果：与拍照/相册同一个 requestCode
        if (requestCode == cameraViewCall.requestCode && data != null) {
            ArrayList<String> paths = Durban.parseResult(data);
            if (paths != null && !paths.isEmpty()) {
                // Only the first returned path is kept, and it overwrites any previous avatar for
                // this user.
                getPrefs().edit().putString("TOUXIANG", paths.get(0)).apply();
                showTouxiang();
                // Set only after a path is saved, so the caller sees 2000 only after a real
                // change; a later logout replaces it with 1001.
                setResult(2000);
            }
        }
    }

    @Override
    public void back(View view) {
        finish();
    }
}
