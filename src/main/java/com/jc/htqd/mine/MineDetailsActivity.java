/*
 * Loads one application's details by applyId from APP_GET_APPLY_INFO and fills the content view
 * through DetailsUiHelper. When the bt_msg extra is set, an audit line is shown and the refund
 * button is hidden; otherwise refund() opens a BackordersDialog kept in dialog. album() and
 * choiceVoice() start the image and audio pickers for that dialog, and onActivityResult hands each
 * picked path back to the same dialog with its request code. applyId, id and getType are protected
 * so subclasses can pass them elsewhere.
 */
package com.jc.htqd.mine;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jc.htqd.BackordersDialog;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.config.AppConfig;
import com.jc.htqd.helper.DetailsUiHelper;
import com.jc.htqd.newadd.FilePickerUtils;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.utils.PermissionUtils;
import com.jc.htqd.utils.RealPathUtils;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.durban.Durban;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.rosuh.filepicker.config.FilePickerManager;

import org.json.JSONObject;

/**
 * 我的订单详情（1014）。审核中的单显示审核状态，其余可申请退单（BackordersDialog），
 * 退单框关闭后以 6000 返回，列表刷新
 */
public class MineDetailsActivity extends BaseActivity {
    protected String applyId;
    protected String id;
    /**
     * 列表放在 "getType" 里的是 noReturn（int），退单按 String 比较
     */
    protected String getType;
    /**
     * Kept so onActivityResult can pass picked files back; it stays null until refund() runs, and
     * results that arrive earlier are dropped.
     */
    private BackordersDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_details);
        ((TextView) findViewById(R.id.title)).setText("订单详情");
        applyId = getIntent().getStringExtra("applyId");
        id = getIntent().getStringExtra("id");
        // A missing extra gives 0, so getType becomes "0".
        getType = String.valueOf(getIntent().getIntExtra("getType", 0));
        String btMsg = getIntent().getStringExtra("bt_msg");
        if (!TextUtils.isEmpty(btMsg)) {
            TextView audit = findViewById(R.id.audit);
            audit.setVisibility(View.VISIBLE);
            String msg = getIntent().getStringExtra("msg");
            // With bt_msg A and msg B the line reads "A：B"; an empty msg, or one equal to A, shows
            // A alone.
            audit.setText(TextUtils.isEmpty(msg) || msg.equals(btMsg) ? btMsg : btMsg + "：" + msg);
            findViewById(R.id.refund).setVisibility(View.GONE);
        }
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        map.put("applyId", applyId);
        MyHttp.post(new Requests(Urls.APP_GET_APPLY_INFO, map), new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // Only the result object is parsed; bad JSON or a missing key is caught and
                    // only printed, so the view stays unfilled.
                    String result = new JSONObject(response.body()).getJSONObject("result").toString();
                    DetailsUiHelper.DetailsBean data = new Gson().fromJson(result, DetailsUiHelper.DetailsBean.class);
                    // DetailsUiHelper looks up its views under the activity's content root.
                    new DetailsUiHelper().setUiHelperData(findViewById(android.R.id.content), data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 申请退单
     */
    public void refund(View view) {
        dialog = new BackordersDialog(this, applyId, id, getType);
        // 6000 is only recorded here; the caller sees it when this activity finishes, whatever the
        // dialog did.
        dialog.setOnDismissListener(d -> setResult(6000));
        dialog.show();
    }

    /**
     * 退单框的上传图片：第 i 张（1-3）
     */
    public void album(int i) {
        BaseActivity.SimpleCameraViewCall call = new BaseActivity.SimpleCameraViewCall();
        // Image request codes run on from IMAGE_INDEX_1, so i = 2 gives IMAGE_INDEX_1 + 1, which
        // onActivityResult passes to the dialog unchanged.
        call.requestCode = BackordersDialog.IMAGE_INDEX_1 + i - 1;
        call.album();
    }

    /**
     * 退单框的上传录音：第 i 段（1-3）
     */
    public void choiceVoice(int i) {
        // Same scheme as album(): i = 3 gives VOICE_INDEX_1 + 2, and that code travels through the
        // picker to onActivityResult.
        int requestCode = BackordersDialog.VOICE_INDEX_1 + i - 1;
        String[] perList = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If a storage permission is missing, PermissionUtils asks for it and calls fail(), which
        // does nothing here, so the user taps again after granting.
        PermissionUtils.checkPermission(context, perList, new PermissionUtils.PermListener() {
            @Override
            public void succ() {
                // 华为手机用文件选择器，结果从 FilePickerManager 取
                if (AppConfig.isHuaWei()) {
                    FilePickerUtils.selectFile(MineDetailsActivity.this, requestCode);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*").addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, requestCode);
                }
            }

            @Override
            public void fail() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results only matter while a refund dialog exists; without one they are ignored.
        if (dialog == null) return;
        if (requestCode >= BackordersDialog.IMAGE_INDEX_1 && requestCode <= BackordersDialog.IMAGE_INDEX_3 && data != null) {
            ArrayList<String> imgUrl = Durban.parseResult(data);
            // Only the first path Durban returns is used.
            if (imgUrl != null && !imgUrl.isEmpty()) dialog.setUnUploadImg(imgUrl.get(0), requestCode);
        } else if (requestCode >= BackordersDialog.VOICE_INDEX_1 && requestCode <= BackordersDialog.VOICE_INDEX_3) {
            String path = voicePath(data);
            if (!TextUtils.isEmpty(path)) dialog.setUnUploadVoice(path, requestCode);
        }
    }

    private String voicePath(Intent data) {
        // On Huawei devices the path comes from FilePickerManager, and data is not read at all.
        if (AppConfig.isHuaWei()) {
            List<String> paths = FilePickerManager.obtainData(true);
            return paths.isEmpty() ? null : paths.get(0);
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        return RealPathUtils.getPath(this, uri);
    }

    @Override
    public void back(View view) {
        finish();
    }
}
