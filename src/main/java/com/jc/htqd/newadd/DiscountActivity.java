/*
 * Fetches a list of entries from the server and shows them in a ListView, and separately shows a
 * server-supplied notice that depends on the user's vip value. onCreate wires the views and calls
 * checkLevel(6), which either shows an upgrade or recharge prompt or posts request "2021" through
 * getCode. It then calls initData, which posts request "2020". A code "0" reply is parsed by Gson
 * into the nested Results, Result and list beans, stored in avResultBeans and drawn by MyAdapter;
 * other replies show a DetailsDialog or the no-data view. Tapping a row opens a read-only detail
 * screen for that row, and onResume closes the last notice dialog.
 */
package com.jc.htqd.newadd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.dialog.UIDialog;
import com.jc.htqd.loan.DetailsDialog;
import com.jc.htqd.loan.DetailsOnlyShowActivity;
import com.jc.htqd.pay.PayBeforeActivity;
import com.jc.htqd.utils.MyHttp;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*折扣列表页面*/
public class DiscountActivity extends BaseActivity {
    private ListView mListView;
    /**
     * Starts as an empty Results whose result is null. initData replaces it on a code "0" reply,
     * and both MyAdapter and the row click listener read this field, so a clicked position always
     * indexes the same list the adapter drew.
     */
    private Results avResultBeans = new Results();
    private TextView nodata;
    private LinearLayout setting;
    private DetailsDialog detailsDialog;
    /**
     * Taken from the launching Intent; initData falls back to "371300" when it is missing or
     * empty.
     */
    private String cityCode;
    /**
     * Assigned only in getCode's success branch and stays null until then, so onResume has the
     * last notice dialog to close.
     */
    private UIDialog.Builder<UIDialog.Builder> dialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        mListView = findViewById(R.id.mListView);
        cityCode = getIntent().getStringExtra("cityCode");
        nodata = findViewById(R.id.nodata);
        // Only dialog 17 (not recharged) has an affirm button: it opens the recharge screen.
        detailsDialog = new DetailsDialog(getDecorView(), code -> startActivity(new Intent(this, PayBeforeActivity.class)));
        setting = findViewById(R.id.setting);
        // Informational only: a dialog of fixed text with a close button, and no request is sent.
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UIDialog.Builder<>(DiscountActivity.this)
                        .fourContent()
                        .setTitle("基础套餐:每个ID账号每天可拆2单")
                        .setContent("高级套餐:每个ID账号每天可拆3单")
                        .setContent2("尊享套餐:每个ID账号每天可拆5单")
                        .setContent3("至尊套餐:每个ID账户每天可拆5单")
                        .setCancel("关闭")
                        .show();
            }
        });
        // checkLevel and initData each post their own request without waiting for the other, so
        // their dialogs can appear in either order.
        checkLevel(6);
        initData();
        // No adapter exists before a code "0" load, so no row can be clicked while
        // avResultBeans.result is still null. applyId and status both come from the tapped row.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(DiscountActivity.this, DetailsOnlyShowActivity.class);
            intent.putExtra("applyId", avResultBeans.result.list.get(position).applyId);
            intent.putExtra("status", avResultBeans.getResult().getList().get(position).getStatus());
            intent.putExtra("flag", 1);//折扣列表详情页面跳转标志
            startActivity(intent);
        });
    }

    /**
     * Asks for page 1 with pageSize 1000, so a single request fetches the whole list and there is
     * no further paging.
     */
    private void initData() {
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = "371300";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getMyApp().getUserBean().getUserId());
        params.put("cityCode", cityCode);
        params.put("pageSize", 1000);
        params.put("pageIndex", 1);
        Requests avRequest = new Requests("2020", params);
        MyHttp.post(avRequest, new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject avJSONObject = new JSONObject(response.body());
                    // get() throws JSONException when "code" or "message" is missing, and control
                    // then goes to the catch block. toString() lets both a numeric 1 and the
                    // string "1" match. The "每个ID" test runs first, so a message containing both
                    // phrases shows dialog 18.
                    if(avJSONObject.get("code").toString().equals("1")&&avJSONObject.get("message").toString().contains("每个ID")){
                        detailsDialog.show(18);
                        nodata.setVisibility(View.VISIBLE);
                    }else if(avJSONObject.get("code").toString().equals("1")&&avJSONObject.get("message").toString().contains("充值")){
                        detailsDialog.show(17);
                        nodata.setVisibility(View.VISIBLE);
                    }else if(avJSONObject.get("code").toString().equals("0")){
                        Gson gson = new Gson();
                        // The bean is replaced wholesale and a new adapter is attached, instead of
                        // notifying an existing adapter.
                        avResultBeans = gson.fromJson(response.body(), Results.class);
                        mListView.setAdapter(new MyAdapter());
                        // An empty list leaves the no-data view showing; a non-empty one hides it.
                        nodata.setVisibility(avResultBeans.getResult().getList().isEmpty() ? View.VISIBLE : View.GONE);
                    }else{
                        // Any other code hides the list entirely, whereas the two code "1"
                        // branches leave the list as it was.
                        mListView.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Reached on malformed JSON, a missing key, or a null result or list in the
                    // parsed bean. The response is then passed on to the callback's onError.
                    nodata.setVisibility(View.VISIBLE);
                    onError(response);
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * Checks the user's vip value: "1" gets an upgrade prompt, null or empty gets a recharge
     * prompt, and only any other value reaches getCode, with type passed on unchanged. The dialogs
     * built here are not stored in the dialog field, so onResume does not close them.
     */
    private void checkLevel(int type) {
        String vip = getMyApp().getUserBean().getVip();
        if (TextUtils.equals("1", vip)) {
            new UIDialog.Builder<>(getActivity())
                    .oneContent(getActivity())
                    .setTitle("体验套餐,暂不可参与")
                    .setConfirm("去升级")
                    .show();
        } else if (vip == null || TextUtils.isEmpty(vip)) {
            new UIDialog.Builder<>(getActivity())
                    .twoContent(getActivity())
                    .setTitle("未充值,请充值")
                    .setCancel("关闭")
                    .setConfirm("去充值")
                    .show();
        } else {
            getCode(type);
        }
    }

    /**
     * Posts request "2021" with userId and type. Only a success reply builds a dialog, and that
     * dialog is kept in the dialog field.
     */
    private void getCode(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getMyApp().getUserBean().getUserId());
        params.put("type", type);
        Requests avRequest = new Requests("2021", params);
        MyHttp.post(avRequest, new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject avJSONObject = new JSONObject(response.body());
                    // optInt returns 0 when "code" is missing or not numeric, so such a reply is
                    // handled as success.
                    if (avJSONObject.optInt("code") != 0) {
                        toast(avJSONObject.optString("message"));
                    } else {
                        String title = "";
                        if (avJSONObject.has("message")) {
                            title = avJSONObject.optString("message");
                        }
                        String content = "";
                        if (avJSONObject.has("result")) {
                            // optString turns whatever "result" holds into text, so a JSON object
                            // or number is shown as its string form.
                            content = avJSONObject.optString("result");
                        }
                        dialog = new UIDialog.Builder<>(getActivity());
                        dialog.threeContent();
                        // Each empty part has its view hidden. A reply with neither message nor
                        // result therefore hides both the title view and the content view, leaving
                        // the close button.
                        if (TextUtils.isEmpty(title)) {
                            dialog.setTitleVisibility(View.GONE);
                        } else {
                            dialog.setTitleVisibility(View.VISIBLE);
                            dialog.setTitle(title);
                        }
                        if (TextUtils.isEmpty(content)) {
                            dialog.setContentVisibility(View.GONE);
                        } else {
                            dialog.setContentVisibility(View.VISIBLE);
                            dialog.setContent(content);
                        }
                        dialog.setCancel("关闭");
                        dialog.show();
                    }
                } catch (Exception e) {
                    // Parse failures here are only logged; no toast or dialog is shown.
                    e.printStackTrace();
                }

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * Draws the current avResultBeans list. Every method reads the field afresh, so the adapter
     * must be attached only after a load has filled both result and list.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return avResultBeans.getResult().list.size();
        }

        @Override
        public Object getItem(int position) {
            return avResultBeans.getResult().list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reassigned on every getView call, either to a new holder or to the one tagged on the
         * recycled view, so it always refers to the row being bound.
         */
        private ViewHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its ViewHolder as the view tag, which saves repeating the
            // findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(DiscountActivity.this).inflate(R.layout.item_order_type_activity, null);
                holder.amount = convertView.findViewById(R.id.amount);
                holder.name = convertView.findViewById(R.id.name);
                holder.deadline = convertView.findViewById(R.id.deadline);
                holder.occupationName = convertView.findViewById(R.id.occupationName);
                holder.time = convertView.findViewById(R.id.time);
                holder.car = convertView.findViewById(R.id.car);
                holder.house = convertView.findViewById(R.id.house);
                holder.shebao = convertView.findViewById(R.id.shebao);
                holder.zone = convertView.findViewById(R.id.zone);
                holder.bt = convertView.findViewById(R.id.bt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only 1 counts as having a car. A value of 2 and any other value, including the
            // default 0 when the key is absent, show no car.
            if (avResultBeans.getResult().list.get(position).getHaveCar() == 1) {
                holder.car.setText("有车产");
            } else if (avResultBeans.getResult().list.get(position).getHaveCar() == 2) {
                holder.car.setText("无车产");
            }else{
                holder.car.setText("无车产");
            }
            // Same mapping as for the car: 1 shows a house, and every other value shows none.
            if (avResultBeans.getResult().list.get(position).getHaveHouse() == 1) {
                holder.house.setText("有房产");
            } else if (avResultBeans.getResult().list.get(position).getHaveHouse() == 2) {
                holder.house.setText("无房产");
            }else{
                holder.house.setText("无房产");
            }
            // The default runs the other way here: only 0 shows no social insurance, and any other
            // value shows it as present.
            if (avResultBeans.getResult().list.get(position).getUInsurance() == 0) {
                holder.shebao.setText("无社保");
            } else if (avResultBeans.getResult().list.get(position).getUInsurance() == 2) {
                holder.shebao.setText("有社保");
            }else{
                holder.shebao.setText("有社保");
            }
            holder.bt.setText("可接单");
            // The deadline string is shown with 期 appended, so "12" becomes "12期".
            holder.deadline.setText(avResultBeans.getResult().list.get(position).getDeadline() + "期");
            // Only sex "1" gives 女士; null or any other value gives 先生. Just the first character of
            // the name is shown, so getName() must be non-null and non-empty, or substring(0, 1)
            // throws.
            if (TextUtils.equals("1", avResultBeans.getResult().list.get(position).getSex())) {
                holder.name.setText(avResultBeans.getResult().list.get(position).getName().substring(0, 1) + "女士");
            } else {
                holder.name.setText(avResultBeans.getResult().list.get(position).getName().substring(0, 1) + "先生");
            }
            holder.amount.setText(avResultBeans.getResult().list.get(position).getAmount());
            // For lengths 5 to 15 the last four digits are dropped and 万 is appended, truncating
            // without rounding: "50000" gives "5万", "129999" gives "12万". Shorter amounts stay
            // whole with 元: "8000" gives "8000元".
            if (avResultBeans.getResult().list.get(position).getAmount().length() == 5) {
                holder.amount.setText(avResultBeans.getResult().list.get(position).getAmount().substring(0, 1) + "万");
            } else if (avResultBeans.getResult().list.get(position).getAmount().length() == 6) {
                holder.amount.setText(avResultBeans.getResult().list.get(position).getAmount().substring(0, 2) + "万");
            } else if (avResultBeans.getResult().list.get(position).getAmount().length() == 7) {
                holder.amount.setText(avResultBeans.getResult().list.get(position).getAmount().substring(0, 3) + "万");
            } else if (avResultBeans.getResult().list.get(position).getAmount().length() == 8) {
                holder.amount.setText(avResultBeans.getResult().list.get(position).getAmount().substring(0, 4) + "万");
            } else if (avResultBeans.getResult().list.get(position).getAmount().length() == 9) {
                holder.amount.setText(avResultBeans.getResult().list.get(position).getAmount().substring(0, 5) + "万");
            } else if (avResultBeans.getResult().list.get(position).getAmount().length() == 10) {
                holder.amount.setText(avResultBeans.getResult().list.get(position).getAmount().substring(0, 6) + "万");
            } else if (avResultBeans.getResult().list.get(position).getAmount().length() == 11) {
                holder.amount.setText(avResultBeans.getResult().list.get(position).getAmount().substring(0, 7) + "万");
            } else if (avResultBeans.getResult().list.get(position).getAmount().length() == 12) {
                holder.amount.setText(avResultBeans.getResult().list.get(position).getAmount().substring(0, 8) + "万");
            } else if (avResultBeans.getResult().list.get(position).getAmount().length() == 13) {
                holder.amount.setText(avResultBeans.getResult().list.get(position).getAmount().substring(0, 9) + "万");
            } else if (avResultBeans.getResult().list.get(position).getAmount().length() == 14) {
                holder.amount.setText(avResultBeans.getResult().list.get(position).getAmount().substring(0, 10) + "万");
            } else if (avResultBeans.getResult().list.get(position).getAmount().length() == 15) {
                holder.amount.setText(avResultBeans.getResult().list.get(position).getAmount().substring(0, 11) + "万");
            } else {
                holder.amount.setText(avResultBeans.getResult().list.get(position).getAmount() + "元");
            }
            holder.time.setText(avResultBeans.getResult().list.get(position).getApplyTime());
            return convertView;
        }

        /**
         * Holds one inflated row's TextViews, so binding a recycled row only has to set text.
         */
        private class ViewHolder {
            TextView amount;
            TextView name;
            TextView occupationName;
            TextView time;
            TextView zone;
            TextView deadline;
            TextView car;
            TextView house;
            TextView shebao;
            TextView bt;
        }
    }

    /**
     * Gson target for the list reply. Only code and result are mapped here, and other top-level
     * keys such as message are ignored during parsing.
     */
    public static class Results {
        private int code;
        private Result result;

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public Result getResult() {
            return result;
        }

        /**
         * Wraps the row list. list stays null when the reply has no "list" key, and then
         * getList().isEmpty() in initData throws into the catch block.
         */
        public class Result {
            private List<list> list;

            public void setList(List<list> list) {
                this.list = list;
            }

            public List<list> getList() {
                return list;
            }

        }

        /**
         * One row of the reply, filled by Gson from JSON keys matching the field names, with int
         * fields left at 0 when their key is absent. This activity reads only amount, applyTime,
         * deadline, applyId, haveCar, haveHouse, name, status, uInsurance and sex.
         */
        public class list {
            private String amount;
            private String applyTime;
            private int cInsurance;
            private String deadline;
            private String applyId;
            private int haveCar;
            private int haveHouse;
            private int houseFund;
            private String name;
            private int sesamePoint;
            private int status;
            private int taobao4;
            private int uInsurance;
            private String sex;
            private int wld;

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getDeadline() {
                return deadline;
            }

            public void setDeadline(String deadline) {
                this.deadline = deadline;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getAmount() {
                return amount;
            }

            public void setApplyId(String applyId) {
                this.applyId = applyId;
            }

            public String getApplyId() {
                return applyId;
            }

            public void setApplyTime(String applyTime) {
                this.applyTime = applyTime;
            }

            public String getApplyTime() {
                return applyTime;
            }

            public void setCInsurance(int cInsurance) {
                this.cInsurance = cInsurance;
            }

            public int getCInsurance() {
                return cInsurance;
            }

            public void setHaveCar(int haveCar) {
                this.haveCar = haveCar;
            }

            public int getHaveCar() {
                return haveCar;
            }

            public void setHaveHouse(int haveHouse) {
                this.haveHouse = haveHouse;
            }

            public int getHaveHouse() {
                return haveHouse;
            }

            public void setHouseFund(int houseFund) {
                this.houseFund = houseFund;
            }

            public int getHouseFund() {
                return houseFund;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public void setSesamePoint(int sesamePoint) {
                this.sesamePoint = sesamePoint;
            }

            public int getSesamePoint() {
                return sesamePoint;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getStatus() {
                return status;
            }

            public void setTaobao4(int taobao4) {
                this.taobao4 = taobao4;
            }

            public int getTaobao4() {
                return taobao4;
            }

            public void setUInsurance(int uInsurance) {
                this.uInsurance = uInsurance;
            }

            public int getUInsurance() {
                return uInsurance;
            }

            public void setWld(int wld) {
                this.wld = wld;
            }

            public int getWld() {
                return wld;
            }
        }
    }
}
