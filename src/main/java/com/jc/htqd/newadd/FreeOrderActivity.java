/*
 * Shows the open orders for one city as a list and lets the user open any entry read-only. On
 * creation it reads the city code from the intent and asks for up to 1000 entries in one request.
 * A success reply is parsed whole with Gson into Results, which MyAdapter reads by position;
 * tapping a row passes that entry's applyId and status to DetailsOnlyShowActivity. A second
 * request, sent only when the user's vip value is non-empty and not "1", fills a dialog kept in a
 * field so onResume can dismiss it. The two requests are independent and their callbacks update
 * different views.
 */
package com.jc.htqd.newadd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class FreeOrderActivity extends BaseActivity {

    private ListView mListView;
    /**
     * Starts with no result inside, so getResult() returns null until a success reply replaces the
     * whole object; the adapter is attached only after that, so getCount never meets the null.
     */
    private Results avResultBeans = new Results();
    private TextView nodata;
    private DetailsDialog detailsDialog;
    private String cityCode;

    /**
     * Holds the dialog built by the latest getCode success reply; it stays null until such a reply
     * arrives, and onResume dismisses whichever one it holds.
     */
    private UIDialog.Builder<UIDialog.Builder> dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_order);
        mListView = findViewById(R.id.mListView);
        nodata = findViewById(R.id.nodata);
        // Only dialog 17 (not recharged) has an affirm button: it opens the recharge screen.
        detailsDialog = new DetailsDialog(getDecorView(), code -> startActivity(new Intent(this, PayBeforeActivity.class)));
        // Read before initData, which sends it and falls back to a fixed default when it is
        // missing or empty.
        cityCode = getIntent().getStringExtra("cityCode");
        // detailsDialog is built above first because this request's callback may show it.
        initData();

        // The list request is made before this check and does not wait for it, whatever vip level
        // the user has.
        checkLevel(5);

        // Position indexes straight into the parsed list that backs the adapter, so rows and
        // entries line up one to one; flag is always 0 from this screen.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, DetailsOnlyShowActivity.class);
            intent.putExtra("applyId", avResultBeans.result.list.get(position).applyId);
            intent.putExtra("flag", 0);
            intent.putExtra("status", avResultBeans.getResult().getList().get(position).getStatus());
            startActivity(intent);
        });

    }

    /**
     * Holds no data of its own: every method reads avResultBeans when called, so it always
     * reflects whatever Results object that field points to at that moment.
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * Shared across calls; each getView reassigns it, from a new holder or from the recycled
         * row's tag, before using it.
         */
        private MyAdapter.ViewHolder holder;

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its ViewHolder as its tag, so the findViewById
            // lookups run only once per inflated row.
            if (convertView == null) {
                holder = new MyAdapter.ViewHolder();
                convertView = LayoutInflater.from(FreeOrderActivity.this).inflate(R.layout.item_order_type_activity, null);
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
                holder = (MyAdapter.ViewHolder) convertView.getTag();
            }
            // Only 1 shows 有车产; 2 and any other value show 无车产.
            if (avResultBeans.getResult().list.get(position).getHaveCar() == 1) {
                holder.car.setText("有车产");
            } else if (avResultBeans.getResult().list.get(position).getHaveCar() == 2) {
                holder.car.setText("无车产");
            } else {
                holder.car.setText("无车产");
            }

            // Same rule as for the car: only 1 shows 有房产, every other value shows 无房产.
            if (avResultBeans.getResult().list.get(position).getHaveHouse() == 1) {
                holder.house.setText("有房产");
            } else if (avResultBeans.getResult().list.get(position).getHaveHouse() == 2) {
                holder.house.setText("无房产");
            } else {
                holder.house.setText("无房产");
            }

            // Here the test is reversed: only 0 shows 无社保, while 2 or any other value shows 有社保.
            if (avResultBeans.getResult().list.get(position).getUInsurance() == 0) {
                holder.shebao.setText("无社保");
            } else if (avResultBeans.getResult().list.get(position).getUInsurance() == 2) {
                holder.shebao.setText("有社保");
            } else {
                holder.shebao.setText("有社保");
            }

            // The term is shown as sent with 期 appended, e.g. "12" becomes "12期".
            holder.deadline.setText(avResultBeans.getResult().list.get(position).getDeadline() + "期");
            // Every row gets the same button text; no listener is set on the button in this
            // adapter.
            holder.bt.setText("可接单");
            // Sex "1" gives 女士 and any other value, null included, gives 先生; only the name's first
            // character is kept, followed by the title.
            if (TextUtils.equals("1", avResultBeans.getResult().list.get(position).getSex())) {
                holder.name.setText(avResultBeans.getResult().list.get(position).getName().substring(0, 1) + "女士");
            } else {
                holder.name.setText(avResultBeans.getResult().list.get(position).getName().substring(0, 1) + "先生");
            }
            holder.amount.setText(avResultBeans.getResult().list.get(position).getAmount());
            // Amounts of 5 to 15 digits keep all but the last four digits, so "50000" shows "5万",
            // "123456" shows "12万" and "19999" shows "1万" (cut off, not rounded). Any other
            // length, such as "8000", is shown whole with "元" appended ("8000元").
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

        private class ViewHolder {
            TextView amount;
            TextView name;
            TextView deadline;
            TextView occupationName;
            TextView time;
            TextView car;
            TextView house;
            TextView shebao;
            TextView zone;
            TextView bt;
        }
    }

    /**
     * Sends request code "1096" with the user id, the city and paging for the first page of up to
     * 1000 entries, so the whole list comes back in one call. The reply then leads to one of four
     * outcomes: a limit dialog, a recharge dialog, the list, or the empty state.
     */
    private void initData() {
        if (TextUtils.isEmpty(cityCode)) {
            // The fixed fallback is also written back into the field, so later reads see it too.
            cityCode = "371300";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        map.put("cityCode", cityCode);
        map.put("pageSize", 1000);
        map.put("pageIndex", 1);
        MyHttp.post(new Requests("1096", map),
                new MyHttp.MyStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Code is compared as text, so both a numeric 0 and a string "0"
                            // match. The "每个ID" check runs before the "充值" check, so a message
                            // containing both opens dialog 18. A reply with no "code" key throws,
                            // and the catch block shows the empty state.
                            if (jsonObject.get("code").toString().equals("1") && jsonObject.get("message").toString().contains("每个ID")) {
                                // The empty label is shown, but the list keeps whatever it showed
                                // before, which on first load is nothing.
                                detailsDialog.show(18);
                                nodata.setVisibility(View.VISIBLE);
                            } else if (jsonObject.get("code").toString().equals("1") && jsonObject.get("message").toString().contains("充值")) {
                                detailsDialog.show(17);
                                nodata.setVisibility(View.VISIBLE);
                            } else if (jsonObject.get("code").toString().equals("0")) {
                                Gson gson = new Gson();
                                // The whole reply is parsed again with Gson, replacing
                                // avResultBeans; a fresh adapter is then attached instead of
                                // notifying an old one.
                                avResultBeans = gson.fromJson(response.body(), Results.class);
                                mListView.setAdapter(new FreeOrderActivity.MyAdapter());
                                // The list view stays visible here; only the empty label toggles,
                                // shown for an empty list and hidden otherwise.
                                nodata.setVisibility(avResultBeans.getResult().getList().isEmpty() ? View.VISIBLE : View.GONE);
                            } else {
                                // Any other code, including 1 with a message matching neither
                                // phrase, hides the list itself as well as showing the empty
                                // label.
                                mListView.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);

                            }
                        } catch (Exception e) {
                            // A reply that can't be read shows the empty state and the network toast.
                            nodata.setVisibility(View.VISIBLE);
                            onError(response);
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void back(View view) {
        // Closes the screen without setting a result.
        finish();
    }

    /**
     * Mirrors the reply's JSON shape for Gson: code, then result holding list, an array whose
     * entries map to list objects. Field names must match the JSON keys, since no naming
     * annotations are used.
     */
    public static class Results {
        /**
         * Filled by Gson but not read in this class: initData picks its branch from the raw JSON
         * instead.
         */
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
         * One order entry. Amount, deadline and sex are strings, which the adapter cuts and
         * compares as text; the flag-like fields are ints that stay 0 when the reply leaves them
         * out.
         */
        public class list {

            private String amount;
            private String applyId;
            private String applyTime;
            private int cInsurance;
            private int haveCar;
            private int haveHouse;
            private int houseFund;
            private String name;
            private int sesamePoint;
            private int status;
            private int taobao4;
            private String deadline;
            private String sex;
            private int uInsurance;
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

    /**
     * Chooses by the user's vip value: "1" shows a one-button upgrade prompt and stops there; any
     * other non-empty value goes on to getCode; null or empty shows a two-button recharge prompt.
     * No listeners are set on these prompts here.
     */
    private void checkLevel(int type) {
        String vip = getMyApp().getUserBean().getVip();
        if (TextUtils.equals("1", vip)) {
            new UIDialog.Builder(getActivity())
                    .oneContent(getActivity())
                    .setTitle("体验套餐,暂不可参与")
                    .setConfirm("去升级")
                    .show();
        } else {
            if (vip != null && !TextUtils.isEmpty(vip)) {
                getCode(type);
            } else {
                new UIDialog.Builder(getActivity())
                        .twoContent(getActivity())
                        .setTitle("未充值,请充值")
                        .setCancel("关闭")
                        .setConfirm("去充值")
                        .show();
            }
        }
    }

    /**
     * Sends request code "2021" with the user id and the given type. Code 0 builds a dialog from
     * the reply's message and result; any other code only shows the message as a toast. optInt
     * returns 0 when code is absent or not a number, so such a reply also takes the dialog path.
     * Parse failures are only printed and leave the screen unchanged.
     */
    private void getCode(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        map.put("type", type);
        MyHttp.post(new Requests("2021", map),
                new MyHttp.MyStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optInt("code") == 0) {

                                // has() guards both reads, so a missing key becomes "" and hides
                                // that part of the dialog below, the same as an empty value.
                                String message = (jsonObject.has("message")) ? jsonObject.optString("message") : "";
                                String result = (jsonObject.has("result")) ? jsonObject.optString("result") : "";
                                // Stored in the field rather than a local, so onResume can close
                                // it later.
                                dialog = new UIDialog.Builder(getActivity());
                                dialog.threeContent();
                                if (TextUtils.isEmpty(message)) {
                                    dialog.setTitleVisibility(View.GONE);
                                } else {
                                    dialog.setTitleVisibility(View.VISIBLE);
                                    dialog.setTitle(message);
                                }

                                if (TextUtils.isEmpty(result)) {
                                    dialog.setContentVisibility(View.GONE);
                                } else {
                                    dialog.setContentVisibility(View.VISIBLE);
                                    dialog.setContent(result);
                                }
                                dialog.setCancel("关闭");
                                dialog.show();
                            } else {
                                toast(jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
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
}
