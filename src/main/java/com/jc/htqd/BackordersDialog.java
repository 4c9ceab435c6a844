/*
 * Shows a dialog that cannot be cancelled, where the user picks a refund reason, can attach images
 * and voice clips, and then submits the refund request. On creation it fetches the reason list,
 * keeps only the active entries, and shows them in a RecyclerView; tapping a row records that
 * reason's id in alIds. Image and voice taps hand the picking to the hosting activity, which later
 * calls setUnUploadImg or setUnUploadVoice. Each of those updates a preview and uploads the file
 * straight away. submit then posts applyId, ascriptionId, getType and the selected ids, and one
 * spinner dialog is shared by the submit and upload requests.
 */
package com.jc.htqd;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jc.htqd.base.MyApp;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.mine.MineDetailsActivity;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BackordersDialog extends Dialog implements View.OnClickListener {

    /**
     * Slot codes accepted by setUnUploadImg to choose which image preview to fill; a value outside
     * 1001–1003 skips the preview, but the upload still runs.
     */
    public static final int IMAGE_INDEX_1 = 1001;
    public static final int IMAGE_INDEX_2 = 1002;
    public static final int IMAGE_INDEX_3 = 1003;
    /**
     * Slot codes for setUnUploadVoice; each one swaps the matching voice button to the uploaded
     * icon, and any other value only uploads.
     */
    public static final int VOICE_INDEX_1 = 2001;
    public static final int VOICE_INDEX_2 = 2002;
    public static final int VOICE_INDEX_3 = 2003;
    /**
     * Gson target for one entry of the "result" array in the reason-list response; each field is
     * filled from the JSON key with the same name.
     */
    private static class Reason {
        private String reasonId;//	退单理由Id
        private int status;//	状态：1在用
        private String text;//	退单理由内容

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
     * Payload that submit serializes with Gson, so the JSON keys are these field names;
     * versionType is always sent as "1" because it has no setter.
     */
    private static class Req {
        private String versionType="1";
        private String refundReason;
        private String getType;
        private String applyId ;//	退单订单ID
        private String userId ;//	用户Id
        private String ascriptionId ;//	退单ID
        private ArrayList<String> reasons;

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
    }

    private Context context;
    /**
     * Active reasons shown in the list, filled by getRules; alIds holds the reason ids the user
     * picked and is sent unchanged as Req.reasons.
     */
    private ArrayList<Reason> als = new ArrayList<>();
    private ArrayList<String> alIds = new ArrayList<>();
    private MyAdapter adapter;
    private String applyId;
    private String getType;
    private String ascriptionId;
    /**
     * Single spinner shared by submit, uploadImage and uploadVoice; it is built in the
     * constructor, so it exists before any request can start.
     */
    private ProgressDialog progressDialog;

    /**
     * Stores the ids that submit and the uploads send; getType also decides in getRules whether
     * the last reason is hidden.
     */
    public BackordersDialog(@NonNull Context context, String applyId, String ascriptionId, String getType) {
        super(context, R.style.MyATMDialog);
        this.context = context;
        this.applyId = applyId;
        this.getType = getType;
        this.ascriptionId = ascriptionId;
        initProgressDialog(context);
    }

    /**
     * Local path of the most recently chosen image; uploadImage reads it through getUnUploadImg,
     * so it has to be set before the upload call.
     */
    private String unUploadImg = "";

    public String getUnUploadImg() {
        return unUploadImg;
    }

    /**
     * Previews the picked file in the slot chosen by index, then uploads it at once. The preview
     * views are assigned in initView, so the dialog must have been created before this is called.
     */
    public void setUnUploadImg(String unUploadImg,int index) {
        this.unUploadImg = unUploadImg;
        switch (index){
            case IMAGE_INDEX_1:
                Glide.with(context).load(unUploadImg).into(btnUploadImg1);
                break;
            case IMAGE_INDEX_2:
                Glide.with(context).load(unUploadImg).into(btnUploadImg2);
                break;
            case IMAGE_INDEX_3:
                Glide.with(context).load(unUploadImg).into(btnUploadImg3);
                break;
        }
        uploadImage();
    }

    private String unUploadVoice = "";

    public String getUnUploadVoice() {
        return unUploadVoice;
    }

    /**
     * Same flow for voice, except that the slot's button switches to the uploaded icon instead of
     * showing a preview; the file at unUploadVoice is then uploaded.
     */
    public void setUnUploadVoice(String unUploadVoice,int index) {
        this.unUploadVoice = unUploadVoice;
        switch (index){
            case VOICE_INDEX_1:
                btnUploadVoice1.setImageResource(R.mipmap.icon_upload_voice_y);
                break;
            case VOICE_INDEX_2:
                btnUploadVoice2.setImageResource(R.mipmap.icon_upload_voice_y);

                break;
            case VOICE_INDEX_3:
                btnUploadVoice3.setImageResource(R.mipmap.icon_upload_voice_y);
                break;
        }
        uploadVoice();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_back_order);
        // Back presses and outside taps are ignored, so the dialog closes only through the cancel
        // button or a finished submit.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
        // The reasons load after initView because the response handler calls notifyDataSetChanged
        // on the adapter created there.
        getRules();
    }

    private ImageView btnUploadVoice1,btnUploadVoice2,btnUploadVoice3;
    private ImageView btnUploadImg1,btnUploadImg2,btnUploadImg3;
    private void initView() {
        findViewById(R.id.btn_back_order_rule).setOnClickListener(this);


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
        btnUploadVoice3 = findViewById(R.id.btn_upload_voice3);
        btnUploadVoice3.setOnClickListener(this);
        
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.affirm).setOnClickListener(this);
        RecyclerView recy = findViewById(R.id.recy);
        recy.setHasFixedSize(true);
        recy.setNestedScrollingEnabled(false);
        recy.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL, false));
        recy.setAdapter(adapter = new MyAdapter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.affirm:
                submit();
                break;
            case R.id.btn_back_order_rule:
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("TITLE", "退单规则");
                intent.putExtra("serviceUrl", Urls.backOrderRule());
                context.startActivity(intent);
                break;
            // Picking is done by the host activity, and the number passed is the slot from 1 to 3;
            // when the context is not a MineDetailsActivity, these taps do nothing.
            case R.id.btn_upload_img1:
                if (context instanceof MineDetailsActivity)
                    ((MineDetailsActivity) context).album(1);
                break;
            case R.id.btn_upload_img2:
                if (context instanceof MineDetailsActivity)
                    ((MineDetailsActivity) context).album(2);
                break;
            case R.id.btn_upload_img3:
                if (context instanceof MineDetailsActivity)
                    ((MineDetailsActivity) context).album(3);
                break;
            case R.id.btn_upload_voice1:
                if (context instanceof MineDetailsActivity)
                    ((MineDetailsActivity) context).choiceVoice(1);
                break;
            case R.id.btn_upload_voice2:
                if (context instanceof MineDetailsActivity)
                    ((MineDetailsActivity) context).choiceVoice(2);
                break;
            case R.id.btn_upload_voice3:
                if (context instanceof MineDetailsActivity)
                    ((MineDetailsActivity) context).choiceVoice(3);
                break;
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_backorders, parent, false);
            return new MyHolder(view);
            
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
            holder.tv.setText(als.get(position).getText());
            holder.check_last.setVisibility(View.GONE);
            holder.msg.setVisibility(View.GONE);
            // A row shows its check mark only when its reason id is in alIds; the other two
            // indicators are always hidden in this list.
            if (alIds.contains(als.get(position).getReasonId())) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener((v) -> {
                // Because the list is cleared first, the contains check that follows is always
                // false, so every tap leaves alIds holding just this row's id. The list therefore
                // acts as a single choice, and tapping the selected row keeps it selected.
                alIds.clear();
                if (alIds.contains(als.get(position).getReasonId())) {
                    alIds.remove(als.get(position).getReasonId());
                } else {
                    alIds.add(als.get(position).getReasonId());
                }
                // Every row is rebound so that the previously checked reason loses its mark.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return als.size();
        }

        private class MyHolder extends RecyclerView.ViewHolder {
            TextView tv;
            ImageView check_last;
            View check;
            TextView msg;

            public MyHolder(@NonNull View itemView) {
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
        // The progress listener is empty, so fetching the reasons shows no spinner and no toast.
        MyHttp.post(new Requests(Urls.APP_GET_LOAN_REFUND_REASON_NEW), new MyHttp.MyStringCallback(new MyHttp.ProgressListener() {
            @Override
            public void myStart() {

            }

            @Override
            public void toast(String msg) {

            }

            @Override
            public void myFinish() {

            }
        }) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jobj = new JSONObject(response.body());
                    int code = jobj.getInt("code");
                    // Only code 0 fills the list; any other code or a parse error leaves it empty,
                    // and then submit cannot get past its selection check.
                    if (code == 0) {
                        String resut = jobj.getJSONArray("result").toString();
                        ArrayList<Reason> alTemp = new Gson().fromJson(resut, new TypeToken<ArrayList<Reason>>() {
                        }.getType());
                        if (alTemp != null) {
                            for (int i = 0; i < alTemp.size(); i++) {
                                // Keeps only reasons with status 1; for example, statuses [1, 0,
                                // 1] keep the first and third entries.
                                if (alTemp.get(i).getStatus() == 1) {
                                    als.add(alTemp.get(i));
                                }
                            }
                            // When getType is "2", the last active reason is dropped, so three
                            // active reasons show as two; an empty list is left as it is.
                            if (("2").equals(getType)) {
                                if (als.size() > 0) {
                                    als.remove(als.size() - 1);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void submit() {
        // At least one selected reason is needed; otherwise a toast asks for one and nothing is
        // sent.
        if (alIds.size() == 0) {
            Toast.makeText(context, "请选择退单原因", Toast.LENGTH_SHORT).show();
            return;
        }
        Req req = new Req();
        req.setApplyId(applyId);
        req.setGetType(getType);
        // refundReason is always an empty string here; the chosen reasons are sent as ids in
        // reasons.
        req.setRefundReason("");
        req.setUserId(((MyApp) context.getApplicationContext()).getUserBean().getUserId());
        req.setAscriptionId(ascriptionId);
        req.setReasons(alIds);
        Requests requests = new Requests(0, req);
        // The Requests wrapper is serialized to JSON and sent as the form field "json".
        OkGo.<String>post(Urls.tuidan())
                .params("json", new Gson().toJson(requests))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jObj = new JSONObject(response.body());
                            // The server's message is shown and the dialog closes; a body that is
                            // not JSON also closes the dialog after showing the parse error.
                            Toast.makeText(context, jObj.getString("message"), Toast.LENGTH_SHORT).show();
                            dismiss();
                        } catch (JSONException e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                            dismiss();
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
                        showProgressDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Set up once with no title and no way to cancel it, so the user cannot dismiss the spinner
     * while a request runs.
     */
    private void initProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("请求网络中...");
    }

    private void uploadImage() {
        // userId and ascriptionId are appended as raw query text to the URL from
        // Urls.tuidan_uploadImg, with no encoding; the file is sent in the multipart field "IMG".
        PostRequest<String> postRequest = OkGo.<String>post(Urls.tuidan_uploadImg() + "userId=" + ((MyApp) context.getApplicationContext()).getUserBean().getUserId() + "&ascriptionId=" + ascriptionId);
        postRequest.params("IMG", new File(getUnUploadImg()));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jObj = new JSONObject(response.body());
                    // An upload result only produces a toast; the dialog stays open for more
                    // attachments or the final submit.
                    Toast.makeText(context, jObj.getString("message"), Toast.LENGTH_SHORT).show();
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
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
    }

    private void uploadVoice() {
        // Voice files are sent under the multipart field "MP3", with the same query parameters as
        // the image upload.
        PostRequest<String> postRequest = OkGo.<String>post(Urls.tuidan_uploadVoice() + "userId=" + ((MyApp) context.getApplicationContext()).getUserBean().getUserId() + "&ascriptionId=" + ascriptionId);
        postRequest.params("MP3", new File(getUnUploadVoice()));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jObj = new JSONObject(response.body());
                    Toast.makeText(context, jObj.getString("message"), Toast.LENGTH_SHORT).show();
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
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
    }
    
    
    /**
     * The isShowing checks let the start and finish callbacks of several requests call these
     * helpers without showing or dismissing the spinner twice.
     */
    private void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
