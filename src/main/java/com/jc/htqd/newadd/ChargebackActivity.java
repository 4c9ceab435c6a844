/*
 * Lets a user pick one refund reason from a server-supplied list and submit it, and attach images
 * and audio files that are each uploaded as soon as they are picked. onCreate reads the applyId,
 * id and getType extras, wires the views, then fetches the reasons into als, which MyAdapter
 * renders; tapping a row stores that row's reasonId in alIds. Picker buttons start an image or
 * audio picker under an IMAGE_INDEX or VOICE_INDEX request code. onActivityResult turns the result
 * into a file path, and setUnUploadImg or setUnUploadVoice marks the slot and starts the upload.
 * submit posts alIds with the intent ids and, when the server returns code 0, sets result 2000 and
 * closes.
 */
package com.jc.htqd.newadd;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.base.MyApp;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.config.AppConfig;
import com.jc.htqd.utils.HLog;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.utils.PermissionUtils;
import com.jc.htqd.utils.RealPathUtils;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.yanzhenjie.durban.Durban;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.config.FilePickerManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargebackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the three image slots; onActivityResult and setUnUploadImg switch on these
     * exact values, so they must stay distinct from the voice codes and from 2000, which
     * onActivityResult treats separately.
     */
    public static final int IMAGE_INDEX_1 = 1001;
    public static final int IMAGE_INDEX_2 = 1002;
    public static final int IMAGE_INDEX_3 = 1003;

    /**
     * Request codes for the audio slots; setUnUploadVoice updates views only for VOICE_INDEX_1 and
     * VOICE_INDEX_2, while onActivityResult also accepts VOICE_INDEX_3.
     */
    public static final int VOICE_INDEX_1 = 2001;
    public static final int VOICE_INDEX_2 = 2002;
    public static final int VOICE_INDEX_3 = 2003;

    /**
     * Read from the intent in initView and null when the extra is absent; submit sends all three,
     * ascriptionId also goes into both upload URLs, and getType also decides whether getRules
     * drops the last reason.
     */
    private String applyId;
    private String ascriptionId;
    private String getType;

    private TextView tv_ly1;
    private TextView tv_ly2;

    private TextView tv_tp1;
    private TextView tv_tp2;
    private TextView tv_tp3;

    private ImageView iv_tp1;
    private ImageView iv_ly2;
    private ImageView iv_ly1;
    private ImageView iv_tp2;
    private ImageView iv_tp3;

    private LinearLayout btnUploadImg1;
    private LinearLayout btnUploadImg2;
    private LinearLayout btnUploadImg3;

    private LinearLayout btnUploadVoice1;
    private LinearLayout btnUploadVoice2;
    private TextView commit;
    /**
     * Reasons on screen, filled once by getRules, and the reasonIds currently selected; the
     * adapter reads both on every bind, and the row click keeps alIds at no more than one entry.
     */
    private ArrayList<Reason> als = new ArrayList<>();
    private ArrayList<String> alIds = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Path of the most recently picked image or audio file; one field serves every slot, so each
     * new pick overwrites it just before its upload reads it.
     */
    private String unUploadImg = "";
    private String unUploadVoice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chargeback);
        initView();
        // Runs after initView so that adapter already exists when the response handler calls
        // notifyDataSetChanged on it.
        getRules();

    }

    public String getUnUploadImg() {
        return unUploadImg;
    }

    public String getUnUploadVoice() {
        return unUploadVoice;
    }

    private void initView() {
        // The ternaries keep a missing intent from throwing; the fields then stay null and are
        // sent as such.
        applyId = getIntent() == null ? null : getIntent().getStringExtra("applyId");
        ascriptionId = getIntent() == null ? null : getIntent().getStringExtra("id");
        getType = getIntent() == null ? null : getIntent().getStringExtra("getType");

        tv_ly1 = findViewById(R.id.tv_ly1);
        tv_ly2 = findViewById(R.id.tv_ly2);

        tv_tp1 = findViewById(R.id.tv_tp1);
        tv_tp2 = findViewById(R.id.tv_tp2);
        tv_tp3 = findViewById(R.id.tv_tp3);

        iv_tp1 = findViewById(R.id.iv_tp1);
        iv_ly2 = findViewById(R.id.iv_ly2);
        iv_ly1 = findViewById(R.id.iv_ly1);
        iv_tp2 = findViewById(R.id.iv_tp2);
        iv_tp3 = findViewById(R.id.iv_tp3);
        commit = findViewById(R.id.commit);
        // Only the submit button uses a lambda; the upload buttons share onClick below through
        // this activity as listener.
        commit.setOnClickListener(view -> submit());

        btnUploadImg1 = findViewById(R.id.btn_upload_img1);
        btnUploadImg1.setOnClickListener(this);
        btnUploadImg2 = findViewById(R.id.btn_upload_img2);
        btnUploadImg2.setOnClickListener(this);
        btnUploadImg3 = findViewById(R.id.btn_upload_img3);
        btnUploadImg3.setOnClickListener(this);

        btnUploadVoice1 = findViewById(R.id.btn_upload_voice1);
        btnUploadVoice1.setOnClickListener(this);
        btnUploadVoice2 = findViewById(R.id.btn_upload_voice2);
        btnUploadVoice2.setOnClickListener(this);

        RecyclerView recy = findViewById(R.id.recy);
        recy.setHasFixedSize(true);
        recy.setNestedScrollingEnabled(false);
        recy.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter is kept in a field because getRules refreshes it after the reasons arrive.
        recy.setAdapter(adapter = new MyAdapter());
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each button maps to slot number 1 to 3; album and choiceVoice turn that number into the
        // request code that later identifies the slot in onActivityResult.
        switch (v.getId()) {
            case R.id.btn_upload_img1:
                album(1);
                break;
            case R.id.btn_upload_img2:
                album(2);
                break;
            case R.id.btn_upload_img3:
                album(3);
                break;
            case R.id.btn_upload_voice1:
                choiceVoice(1);
                break;
            case R.id.btn_upload_voice2:
                choiceVoice(2);
                break;
        }
    }

    /**
     * Gson target for one entry of the server's result array, filled by field name from the keys
     * reasonId, status and text; only entries whose status is 1 reach the list.
     */
    private static class Reason {
        private String reasonId;
        private int status;
        private String text;

        public String getReasonId() {
            return reasonId;
        }

        public void setReasonId(String reasonId) {
            this.reasonId = reasonId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Renders als as a single-choice list, using alIds to decide which row shows the selected
     * marker.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(ChargebackActivity.this.context).inflate(R.layout.item_backorders, parent, false);
            return new MyHolder(v);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {
            // Numbers rows from 1, so position 0 with text "A" shows "1、A".
            holder.tv.setText((position + 1) + "、" + als.get(position).getText());
            // The msg view is always hidden in this screen.
            holder.msg.setVisibility(View.GONE);

            // A selected row shows check and hides check_last; every other row shows the reverse.
            if (alIds.contains(als.get(position).getReasonId())) {
                holder.check.setVisibility(View.VISIBLE);
                holder.check_last.setVisibility(View.GONE);
            } else {
                holder.check.setVisibility(View.GONE);
                holder.check_last.setVisibility(View.VISIBLE);
            }

            // position is captured when the row is bound, so the click reads whichever reason sits
            // at that index in als at click time.
            holder.itemView.setOnClickListener(v -> {
                // Clearing first makes the list single-choice: the contains check that follows
                // then never finds the id, so the tapped reason is always added and becomes the
                // only selected id, and tapping it again keeps it selected.
                alIds.clear();
                if (alIds.contains(als.get(position).getReasonId())) {
                    alIds.remove(als.get(position).getReasonId());
                } else {
                    alIds.add(als.get(position).getReasonId());
                }
                // A full refresh is needed because the previously selected row, wherever it is,
                // must lose its marker.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return als.size();
        }

        private class MyHolder extends RecyclerView.ViewHolder {
            TextView tv;
            TextView msg;
            View check;
            ImageView check_last;

            public MyHolder(View itemView) {
                super(itemView);
                AutoUtils.autoSize(itemView);
                tv = itemView.findViewById(R.id.tv);
                check = itemView.findViewById(R.id.check);
                check_last = itemView.findViewById(R.id.check_last);
                msg = itemView.findViewById(R.id.msg);
            }
        }
    }

    private void getRules() {
        // The progress listener methods are empty, so this request shows no progress and no toast.
        MyHttp.post(new Requests(Urls.APP_GET_LOAN_REFUND_REASON_NEW), new MyHttp.MyStringCallback(new MyHttp.ProgressListener() {
            @Override
            public void myStart() {
            }

            @Override
            public void myFinish() {
            }

            @Override
            public void toast(String text) {
            }
        }) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    if (object.getInt("code") == 0) {
                        // This local list shadows the field; the qualified
                        // ChargebackActivity.this.als below is the list the adapter shows.
                        ArrayList<Reason> als = new Gson().fromJson(object.getJSONArray("result").toString(), new TypeToken<ArrayList<Reason>>() {
                        }.getType());

                        if (als != null) {
                            for (int i = 0; i < als.size(); i++) {
                                // Only reasons with status 1 are appended, and the field is not
                                // cleared first, so a second call would add duplicates.
                                if (als.get(i).getStatus() == 1) {
                                    ChargebackActivity.this.als.add(als.get(i));
                                }
                            }
                            // Example: with five active reasons and getType "2", the fifth is
                            // dropped and four are shown; any other getType, including null, keeps
                            // all five.
                            if ("2".equals(getType)) {
                                //如果是2 就要减掉最后一个退件选项
                                if (ChargebackActivity.this.als.size() > 0) {
                                    ChargebackActivity.this.als.remove(ChargebackActivity.this.als.size() - 1);
                                }
                            }
                        }
                        // Runs whenever code is 0, even if result parsed to null and nothing was
                        // added.
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key only prints a trace; the list stays empty
                    // and the user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Request body for submit, serialized by Gson using these field names as JSON keys.
     */
    private static class Req {
        /**
         * Always "1"; nothing in this class changes it.
         */
        private String versionType = "1";
        private String applyId;
        private String userId;
        private String ascriptionId;
        private String refundReason;
        private String getType;

        public String getRefundReason() {
            return refundReason;
        }

        public void setRefundReason(String refundReason) {
            this.refundReason = refundReason;
        }

        public String getGetType() {
            return getType;
        }

        public void setGetType(String getType) {
            this.getType = getType;
        }

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAscriptionId() {
            return ascriptionId;
        }

        public void setAscriptionId(String ascriptionId) {
            this.ascriptionId = ascriptionId;
        }

        public ArrayList<String> getReasons() {
            return reasons;
        }

        public void setReasons(ArrayList<String> reasons) {
            this.reasons = reasons;
        }

        /**
         * Selected reason ids; submit fills it with alIds itself, not a copy.
         */
        private ArrayList<String> reasons;
    }

    private void submit() {

        // The only check before sending; with the single-choice list, at least one id means
        // exactly one.
        if (this.alIds.size() == 0) {
            Toast.makeText(context, "请选择退单原因", Toast.LENGTH_SHORT).show();
            return;
        }

        Req req = new Req();
        req.setApplyId(applyId);
        req.setGetType(getType);
        // Sent as an empty string; the chosen reason travels only in reasons.
        req.setRefundReason("");
        // userId comes from the application's stored user bean at the moment of submitting.
        req.setUserId(((MyApp) this.getApplicationContext()).getUserBean().getUserId());
        req.setAscriptionId(ascriptionId);
        req.setReasons(alIds);

        // The wrapped request is sent as one form parameter named json whose value is the Gson
        // text of the whole wrapper.
        Requests r = new Requests(0, req);
        PostRequest<String> post = OkGo.post(Urls.tuidan());
        post.params("json", new Gson().toJson(r));

        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject j = new JSONObject(response.body());

                    // Comparing as text accepts both a numeric and a string code: an Integer 0 or
                    // the string "0" both give "0".
                    String code = j.get("code").toString();
                    if (code.equals("0")) {
                        Toast.makeText(context, j.getString("message"), Toast.LENGTH_LONG).show();
                        // Result 2000 tells the caller the refund request was accepted; on a
                        // nonzero code the screen stays open after showing the server's message.
                        ChargebackActivity.this.setResult(2000);
                        ChargebackActivity.this.finish();
                    } else {
                        Toast.makeText(context, j.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or lacks code or message, shows the parser's
                    // message instead.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network or HTTP failures show the raw response body, if any, as the toast text.
                Toast.makeText(context, response.body(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Uploads the file at unUploadImg as a multipart post; userId and ascriptionId are appended to
     * the URL returned by Urls.tuidan_uploadImg(), so that URL must already end where a query
     * parameter can follow.
     */
    private void uploadImage() {
        PostRequest post = OkGo.post(
                Urls.tuidan_uploadImg() + "userId=" + ((MyApp) this.getApplicationContext()).getUserBean().getUserId() + "&ascriptionId=" + this.ascriptionId);

        // Reads the field at call time, so it uploads whatever path setUnUploadImg just stored.
        File file = new File(getUnUploadImg());
        // The file goes in a part named IMG; the server's message is shown whether the upload
        // succeeded or not.
        post.params("IMG", file);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject j = new JSONObject(response.body());
                    Toast.makeText(context, j.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(context, response.body(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Same flow as uploadImage, but sends unUploadVoice in a part named MP3 to the
     * Urls.tuidan_uploadVoice() endpoint.
     */
    private void uploadVoice() {
        PostRequest post = OkGo.post(Urls.tuidan_uploadVoice() + "userId=" + ((MyApp) this.getApplicationContext()).getUserBean().getUserId() + "&ascriptionId=" + this.ascriptionId);
        File file = new File(getUnUploadVoice());
        post.params("MP3", file);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject j = new JSONObject(response.body());
                    Toast.makeText(context, j.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(context, response.body(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Stores the picked path, marks the matching image slot with the uploaded text, colour and
     * icon, then starts the upload.
     */
    public void setUnUploadImg(String unUploadImg, int requestCode) {
        this.unUploadImg = unUploadImg;

        switch (requestCode) {
            case IMAGE_INDEX_1:
                tv_tp1.setText("已上传");
                tv_tp1.setTextColor(Color.parseColor("#24A214"));
                iv_tp1.setImageResource(R.mipmap.picture2);
                break;
            case IMAGE_INDEX_2:
                tv_tp2.setText("已上传");
                tv_tp2.setTextColor(Color.parseColor("#24A214"));
                iv_tp2.setImageResource(R.mipmap.picture2);
                break;
            case IMAGE_INDEX_3:
                tv_tp3.setText("已上传");
                tv_tp3.setTextColor(Color.parseColor("#24A214"));
                iv_tp3.setImageResource(R.mipmap.picture2);
                break;
        }

        // Runs for any request code, so an unmatched code still uploads the path without changing
        // any slot's view.
        uploadImage();
    }

    /**
     * Voice counterpart of setUnUploadImg; VOICE_INDEX_3 has no slot views, so for it only the
     * path is stored and uploaded.
     */
    public void setUnUploadVoice(String unUploadVoice, int requestCode) {
        this.unUploadVoice = unUploadVoice;
        switch (requestCode) {
            case VOICE_INDEX_1:
                tv_ly1.setText("已上传");
                tv_ly1.setTextColor(Color.parseColor("#24A214"));
                iv_ly1.setImageResource(R.mipmap.luyin2);
                break;
            case VOICE_INDEX_2:
                tv_ly2.setText("已上传");
                tv_ly2.setTextColor(Color.parseColor("#24A214"));
                iv_ly2.setImageResource(R.mipmap.luyin2);
                break;
        }

        uploadVoice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child screen started with request code 2000 that returns 2000 makes this screen return
        // 6000 to its own caller and close without handling anything else.
        if (requestCode == 2000 && resultCode == 2000) {
            this.setResult(6000);
            this.finish();
            return;
        }

        switch (requestCode) {
            case IMAGE_INDEX_1:
            case IMAGE_INDEX_2:
            case IMAGE_INDEX_3: {
                // A cancelled picker returns no intent, which leaves the slot unchanged.
                if (data == null) {
                    return;
                }

                // Only the first returned path is used, even if several come back.
                ArrayList<String> imgUrl = Durban.parseResult(data);
                if (imgUrl != null && !imgUrl.isEmpty()) {
                    setUnUploadImg(imgUrl.get(0), requestCode);
                }
                break;
            }

            case VOICE_INDEX_1:
            case VOICE_INDEX_2:
            case VOICE_INDEX_3: {

                // When AppConfig.isHuaWei() is true, the path comes from the file picker library's
                // stored selection, not from the result intent, so data is not checked in this
                // branch.
                if (AppConfig.isHuaWei()) { // 华为手机的选择文件查看
                    // Passing true asks the library to release its stored selection once read, so
                    // the next pick starts empty.
                    List<String> voicePath = FilePickerManager.obtainData(true);
                    if (!voicePath.isEmpty()) {
                        String v = voicePath.get(0);
                        if (v.isEmpty()) {
                            return;
                        }
                        setUnUploadVoice(v, requestCode);
                    }
                } else {

                    if (data == null) {
                        return;
                    }
                    Uri destinationUri = data.getData();
                    if (destinationUri == null) {
                        return;
                    }
                    try {
                        String v;
                        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(destinationUri.getScheme())) {
                            v = destinationUri.getPath();
                        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            v = RealPathUtils.getPath(this, destinationUri);
                        } else {
                            v = RealPathUtils.getRealPathFromURI(this, destinationUri);
                        }
                        // An unresolved Uri leaves the slot untouched rather than uploading an
                        // empty path.
                        if (TextUtils.isEmpty(v)) {
                            return;
                        }

                        // Wrapping in File and taking the absolute path turns a relative result
                        // into a full path before it is stored.
                        setUnUploadVoice(new File(v).getAbsolutePath(), requestCode);
                    } catch (Exception e) {
                        // Resolution errors are only logged; the user sees no message and the slot
                        // stays as it was.
                        HLog.e("选择录音文件时候发生了错误：" + e);
                    }
                }

                break;
            }
        }
    }

    /**
     * Maps slot 1 to 3 onto IMAGE_INDEX_1 to IMAGE_INDEX_3 and starts the base activity's album
     * flow with that request code, so its result returns to onActivityResult under the same code.
     */
    public void album(int i) {
        BaseActivity.SimpleCameraViewCall call = new BaseActivity.SimpleCameraViewCall();

        switch (i) {
            case 1:
                call.requestCode = IMAGE_INDEX_1;
                break;
            case 2:
                call.requestCode = IMAGE_INDEX_2;
                break;
            case 3:
                call.requestCode = IMAGE_INDEX_3;
                break;
        }
        call.album();
    }

    /**
     * Requires both storage permissions before opening any picker; if they are refused, fail runs
     * and nothing happens.
     */
    public void choiceVoice(final int index) {

        final String[] perList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        PermissionUtils.checkPermission(context, perList, new PermissionUtils.PermListener() {
            @Override
            public void succ() {
                // Starts at VOICE_INDEX_1, so an index outside 1 to 3 behaves like slot 1.
                int requestCode = VOICE_INDEX_1;
                switch (index) {
                    case 1:
                        requestCode = VOICE_INDEX_1;
                        break;
                    case 2:
                        requestCode = VOICE_INDEX_2;
                        break;
                    case 3:
                        requestCode = VOICE_INDEX_3;
                        break;
                }

                if (AppConfig.isHuaWei()) {
                    // On this branch the library picker is started with the same request code, and
                    // its selection is read back in onActivityResult.
                    FilePickerUtils.selectFile(ChargebackActivity.this, requestCode);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                    intent.setType("audio/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, requestCode);
                }
            }

            @Override
            public void fail() {
            }
        });
    }
}
