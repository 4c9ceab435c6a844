/*
 * Fills a record details screen from one DetailsBean. setUiHelperData first looks up every child
 * view of the given root through initView, then turns the bean's numeric codes and strings into
 * display text, icons and visibility. Codes are mapped through if/else chains and switches, with
 * "--", "无" or "暂无" shown for null or zero values. A classifyType of 5010 or 5020 is checked near
 * the end and overwrites many of the texts already written, so that block must stay after the
 * individual mappings. The nested DetailsBean holds the data, and the outer class reads some of
 * its private fields directly.
 */
package com.jc.htqd.helper;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jc.htqd.R;
import com.jc.htqd.utils.KeyValue;
import com.jc.htqd.utils.KotlinStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides cached view references. One instance can be reused, because each call to
 * setUiHelperData looks all views up again from the root it is given.
 */
public class DetailsUiHelper {
    /**
     * Cached children of the root view, reassigned by initView on each setUiHelperData call.
     * salary and tv8 always receive the same salary text, and amount and amount_ the same amount
     * text.
     */
    private TextView name, time, zone, age, salary, iv_save, amount, amount_, deadline, sourceTypeName;
    private TextView tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv8_, tv9, tv10, tv11, tv12, tv13, tv14, tv15, tv16, tv17;
    /**
     * The two rows of the commercial insurance expander. The click handler casts child 0 of each
     * row to a TextView for the key and child 1 for the value, so the layout must keep that child
     * order.
     */
    private RelativeLayout tv4_0, tv4_1;
    private View talk_root, talk;
    /**
     * fangchan and chechan are made visible by the house and car codes below. fcDiya and ccDiya
     * carry the mortgage or no-mortgage icon chosen from houseMortgage and carMortgage.
     */
    private ImageView iv4, fangchan, fcDiya, chechan, ccDiya;
    private TextView tv_age, zhouqi, businessLicence, dk_data, tvCallNumber;

    /**
     * Precondition: v contains every id looked up in initView, and data is non-null. Each section
     * sets text, and sometimes visibility, from one or two bean fields. A code value that no
     * branch matches leaves the view's earlier text in place.
     */
    public void setUiHelperData(View v, DetailsBean data) {
        initView(v);
        // The audio area is reset to hidden first, so a view shown for an earlier record stays
        // hidden when this record has a null or empty soundUrl.
        talk_root.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.soundUrl)) {
            talk_root.setVisibility(View.VISIBLE);
            talk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // A null occupation shows "--", and codes 1 and 2 map to the two labels. Any other code,
        // e.g. 3, leaves tv0 unchanged.
        if (data.getOccupation() == null) {
            tv0.setText("--");
        } else if (data.getOccupation() == 1) {
            tv0.setText("上班族");
        } else if (data.getOccupation() == 2) {
            tv0.setText("企业主");
        }
        // A null or 0 code shows "--", 1 shows cash and 2 shows card payment. The tv8_ label
        // further down is chosen from payMethodsName, not from this code.
        if (data.getPayMethods() == null || data.getPayMethods() == 0) {
            tv1.setText("--");
        } else if (data.getPayMethods() == 1) {
            tv1.setText("现金");
        } else if (data.getPayMethods() == 2) {
            tv1.setText("打卡");
        }
        // Any non-zero code, e.g. 3, shows the same "six months or more" text. Only null or 0
        // shows "无".
        if (data.getUInsurance() == null || data.getUInsurance() == 0) {
            tv2.setText("无");
        } else {
            tv2.setText("六个月以上");
        }
        // Same rule as the social insurance row: null or 0 shows "无", and any other value shows
        // the six-month text.
        if (data.getHouseFund() == null || data.getHouseFund() == 0) {
            tv3.setText("无");
        } else {
            tv3.setText("六个月以上");
        }

        // Null and 0 both show "无", and 1 shows "有". A code such as 2 leaves the view unchanged.
        if (data.businessLicence == null) {
            businessLicence.setText("无");
        } else if (data.businessLicence == 0) {
            businessLicence.setText("无");
        } else if (data.businessLicence == 1) {
            businessLicence.setText("有");
        }

        // Any non-zero commercial insurance code shows the "one year or more" text. Null or 0
        // shows "无".
        if (data.getCInsurance() == null || data.getCInsurance() == 0) {
            tv17.setText("无");
        } else {
            tv17.setText("一年以上");
        }
        // The label is taken from cInsuranceTypeName rather than mapped from the code. A type of 0
        // still shows that name, while the expander below is wired only for a non-zero type.
        if (data.cInsuranceType == null) {
            tv4.setText("无");
        } else {
            tv4.setText(data.cInsuranceTypeName);
        }
        // The expander is wired only when the insurance type is non-zero and there is at least one
        // key/value pair. Otherwise iv4's visibility and its parent's click behaviour are left as
        // they were.
        if (data.cInsuranceType != null && data.cInsuranceType != 0 && data.cInsuranceModel != null && data.cInsuranceModel.size() > 0) {
            iv4.setVisibility(View.VISIBLE);
            ((View) iv4.getParent()).setOnClickListener(new View.OnClickListener() {
                // The expanded or collapsed state lives in this listener instance. Each
                // setUiHelperData call that reaches this branch installs a new listener that
                // starts at false, meaning collapsed.
                boolean tag = false;

                @Override
                public void onClick(View v1) {
                    // Expanding fills row 0 from the first pair, and row 1 from the second pair
                    // only if a second one exists. With three pairs, the third is never shown.
                    if (!tag) {
                        tv4_0.setVisibility(View.VISIBLE);
                        ((TextView) tv4_0.getChildAt(0)).setText(data.cInsuranceModel.get(0).getKey());
                        ((TextView) tv4_0.getChildAt(1)).setText(String.valueOf(data.cInsuranceModel.get(0).getValue()));
                        if (data.cInsuranceModel.size() > 1) {
                            tv4_1.setVisibility(View.VISIBLE);
                            ((TextView) tv4_1.getChildAt(0)).setText(data.cInsuranceModel.get(1).getKey());
                            ((TextView) tv4_1.getChildAt(1)).setText(String.valueOf(data.cInsuranceModel.get(1).getValue()));
                        }
                        // Turning the arrow by 180 degrees marks the expanded state. Collapsing
                        // sets the rotation back to 0.
                        iv4.setRotation(180);
                    } else {
                        // Collapsing hides both rows even when only one was shown. Hiding a row
                        // that is already gone changes nothing.
                        tv4_0.setVisibility(View.GONE);
                        tv4_1.setVisibility(View.GONE);
                        iv4.setRotation(0);
                    }
                    // The state flips after either branch, so the next tap does the opposite
                    // action.
                    tag = !tag;
                }
            });
        }

        // Null and 0 show "无", and codes 1, 2 and 3 map to the 600, 650 and 700 thresholds. A code
        // such as 4 leaves tv5 unchanged.
        if (data.getSesamePoint() == null) {
            tv5.setText("无");
        } else if (data.getSesamePoint() == 0) {
            tv5.setText("无");
        } else if (data.getSesamePoint() == 1) {
            tv5.setText("600分以上");
        } else if (data.getSesamePoint() == 2) {
            tv5.setText("650分以上");
        } else if (data.getSesamePoint() == 3) {
            tv5.setText("700分以上");
        }

        // Only a code of exactly 1 shows "有". Null, 0 and any other value, e.g. 2, show "无".
        if (data.getWld() == null || data.getWld() == 0) {
            tv6.setText("无");
        } else {
            tv6.setText(data.getWld() == 1 ? "有" : "无");
        }

        // Unlike the row above, null or 0 here shows "--" instead of "无". A code of 1 shows "有",
        // and any other non-zero code shows "无".
        if (data.getTaobao4() == null || data.getTaobao4() == 0) {
            tv7.setText("--");
        } else {
            tv7.setText(data.getTaobao4() == 1 ? "有" : "无");
        }

        // The literal "未知" coming from the bean is treated like a missing value and shown as "--".
        if (TextUtils.isEmpty(data.getWorkPlace())) {
            tv11.setText("--");
        } else {
            tv11.setText(data.getWorkPlace().equals("未知") ? "--" : data.getWorkPlace());
        }

        // Null, 0 and 2 all show "无" and hide the mortgage icon. Only code 1 hides the text and
        // shows the house icon with its mortgage icon. Any other code changes nothing here.
        if (data.getHaveHouse() == null || data.getHaveHouse() == 0) {
            tv9.setText("无");
            fcDiya.setVisibility(View.GONE);
        } else if (data.getHaveHouse() == 2) {
            tv9.setText("无");
            fcDiya.setVisibility(View.GONE);
        } else if (data.getHaveHouse() == 1) {
            tv9.setVisibility(View.GONE);
            fangchan.setVisibility(View.VISIBLE);
            fcDiya.setVisibility(View.VISIBLE);
        }
        // The icon is picked even when fcDiya was hidden above. houseMortgage 1 picks icon_diya,
        // and any other value picks icon_undiya.
        if (data.getHouseMortgage() == 1) {
            fcDiya.setImageResource(R.mipmap.icon_diya);
        } else {
            fcDiya.setImageResource(R.mipmap.icon_undiya);
        }

        // This differs from the house chain. Every code other than null, 0 or 2 (for example 3)
        // reaches the else branch and shows the car icons, while the house chain reacts only to 1.
        if (data.getHaveCar() == null || data.getHaveCar() == 0) {
            tv10.setText("无");
            ccDiya.setVisibility(View.GONE);
        } else if (data.getHaveCar() == 2) {
            tv10.setText("无");
            ccDiya.setVisibility(View.GONE);
        } else {
            tv10.setVisibility(View.GONE);
            chechan.setVisibility(View.VISIBLE);
            ccDiya.setVisibility(View.VISIBLE);
        }
        // Same icon rule as for the house: carMortgage 1 gives icon_diya, and any other value
        // gives icon_undiya, whether or not ccDiya is visible.
        if (data.getCarMortgage() == 1) {
            ccDiya.setImageResource(R.mipmap.icon_diya);
        } else {
            ccDiya.setImageResource(R.mipmap.icon_undiya);
        }

        // The label is chosen from the payMethodsName string, not from the numeric payMethods. A
        // null or empty name, or any name other than "打卡", gives the monthly income label.
        if (!TextUtils.isEmpty(data.getPayMethodsName()) && data.getPayMethodsName().equals("打卡")) {
            tv8_.setText("打卡工资");
        } else {
            tv8_.setText("月收入");
        }
        // Salary codes 1 to 5 map to income bands. Code 0, the int default, and any code above 5
        // reach the default branch and show "--" in both views.
        switch (data.getSalary()) {
            case 1:
                tv8.setText("3000以下");
                this.salary.setText("3000以下");
                break;
            case 2:
                tv8.setText("3000-6000");
                this.salary.setText("3000-6000");
                break;
            case 3:
                tv8.setText("6000-20000");
                this.salary.setText("6000-20000");
                break;
            case 4:
                tv8.setText("20000-100000");
                this.salary.setText("20000-100000");
                break;
            case 5:
                tv8.setText("100000以上");
                this.salary.setText("100000以上");
                break;
            default:
                tv8.setText("--");
                this.salary.setText("--");
                break;
        }

        name.setText(data.getName());
        // Only a null zone hides the view. isEmpty is also true for "", but the second check then
        // fails, so an empty zone stays visible with empty text.
        if (TextUtils.isEmpty(data.getZone()) && data.getZone() == null) {
            zone.setVisibility(View.GONE);
        } else {
            zone.setVisibility(View.VISIBLE);
            zone.setText(data.getZone());
        }

        // Same rule as for zone: only a null age hides the view, and an empty string stays visible
        // and shows just "岁".
        if (TextUtils.isEmpty(data.getAge()) && data.getAge() == null) {
            age.setVisibility(View.GONE);
        } else {
            age.setVisibility(View.VISIBLE);
            age.setText(data.getAge() + "岁");
        }
        // tv_age reads the age field directly. For null it shows "暂无" instead of hiding the view.
        tv_age.setText(data.age == null ? "暂无" : (data.age + "岁"));
        sourceTypeName.setText(data.getSourceTypeName());
        // A null or empty applyTime shows "暂无" after the fixed "申请时间: " prefix.
        if (TextUtils.isEmpty(data.getApplyTime())) {
            time.setText("申请时间: " + "暂无");
        } else {
            time.setText("申请时间: " + data.getApplyTime());
        }

        // Each branch keeps all but the last four decimal digits and appends 万 (ten thousand).
        // 50000 has 5 digits and becomes "5万". 123456 becomes "12万", and the remaining 3456 is
        // dropped, not rounded.
        if (String.valueOf(data.getAmount()).length() == 5) {
            amount.setText(String.valueOf(data.getAmount()).substring(0, 1) + "万");
            amount_.setText(String.valueOf(data.getAmount()).substring(0, 1) + "万");
        } else if (String.valueOf(data.getAmount()).length() == 6) {
            amount.setText(String.valueOf(data.getAmount()).substring(0, 2) + "万");
            amount_.setText(String.valueOf(data.getAmount()).substring(0, 2) + "万");
        } else if (String.valueOf(data.getAmount()).length() == 7) {
            amount.setText(String.valueOf(data.getAmount()).substring(0, 3) + "万");
            amount_.setText(String.valueOf(data.getAmount()).substring(0, 3) + "万");
        } else if (String.valueOf(data.getAmount()).length() == 8) {
            amount.setText(String.valueOf(data.getAmount()).substring(0, 4) + "万");
            amount_.setText(String.valueOf(data.getAmount()).substring(0, 4) + "万");
        } else if (String.valueOf(data.getAmount()).length() == 9) {
            amount.setText(String.valueOf(data.getAmount()).substring(0, 5) + "万");
            amount_.setText(String.valueOf(data.getAmount()).substring(0, 5) + "万");
        } else if (String.valueOf(data.getAmount()).length() == 10) {
            amount.setText(String.valueOf(data.getAmount()).substring(0, 6) + "万");
            amount_.setText(String.valueOf(data.getAmount()).substring(0, 6) + "万");
        } else if (String.valueOf(data.getAmount()).length() == 11) {
            amount.setText(String.valueOf(data.getAmount()).substring(0, 7) + "万");
            amount_.setText(String.valueOf(data.getAmount()).substring(0, 7) + "万");
        } else if (String.valueOf(data.getAmount()).length() == 12) {
            amount.setText(String.valueOf(data.getAmount()).substring(0, 8) + "万");
            amount_.setText(String.valueOf(data.getAmount()).substring(0, 8) + "万");
        } else if (String.valueOf(data.getAmount()).length() == 13) {
            amount.setText(String.valueOf(data.getAmount()).substring(0, 9) + "万");
            amount_.setText(String.valueOf(data.getAmount()).substring(0, 9) + "万");
        } else if (String.valueOf(data.getAmount()).length() == 14) {
            amount.setText(String.valueOf(data.getAmount()).substring(0, 10) + "万");
            amount_.setText(String.valueOf(data.getAmount()).substring(0, 10) + "万");
        } else if (String.valueOf(data.getAmount()).length() == 15) {
            amount.setText(String.valueOf(data.getAmount()).substring(0, 11) + "万");
            amount_.setText(String.valueOf(data.getAmount()).substring(0, 11) + "万");
        } else {
            amount.setText(data.getAmount() + "元");
            amount_.setText(data.getAmount() + "元");
        }
        // The deadline view gets the raw string. zhouqi below shows "--" when the same field is
        // null.
        deadline.setText(data.getDeadline());
        // isFravorite 0 shows the new_details_save icon, and any other value shows
        // new_details_save_. Both icons are placed above the text of iv_save.
        if (data.getIsFravorite() == 0) {
            Drawable drawable = v.getResources().getDrawable(R.mipmap.new_details_save);
            // setCompoundDrawables draws a drawable using the bounds it already has. Without this
            // setBounds call, the icon would be drawn at zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            iv_save.setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable = v.getResources().getDrawable(R.mipmap.new_details_save_);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            iv_save.setCompoundDrawables(null, drawable, null, null);
        }

        // The name is shown only when the education code is non-null. A null code shows "无" even
        // if educationName is set.
        if (data.education == null) {
            tv12.setText("无");
        } else {
            tv12.setText(data.educationName);
        }

        // propertyName takes precedence. The numeric property is mapped only when the name is null
        // or empty, and a null property counts as 0, which gives "其他".
        if (TextUtils.isEmpty(data.propertyName)) {
            switch (data.property == null ? 0 : data.property) {
                case 1:
                    tv13.setText("教育深造");
                    break;
                case 2:
                    tv13.setText("购房购车");
                    break;
                case 3:
                    tv13.setText("住房装修");
                    break;
                case 4:
                    tv13.setText("经营贷");
                    break;
                case 5:
                    tv13.setText("旅游");
                    break;
                default:
                    tv13.setText("其他");
                    break;
            }
        } else {
            // A name of "未知" is shown as "其他", the same text as the switch default.
            tv13.setText(data.propertyName.equals("未知") ? "其他" : data.propertyName);
        }
        // Null shows "--", 0 shows "无", and codes 1 and 2 map to the two limit texts. A code such
        // as 3 leaves tv14 unchanged.
        if (data.creditCard == null) {
            tv14.setText("--");
        } else if (data.creditCard == 0) {
            tv14.setText("无");
        } else if (data.creditCard == 1) {
            tv14.setText("5000及5000以上");
        } else if (data.creditCard == 2) {
            tv14.setText("5000以上");
        }
        // The text comes from highInterestName, and only when the highInterest code is non-null.
        if (data.highInterest == null) {
            tv15.setText("--");
        } else {
            tv15.setText(data.highInterestName);
        }

        // A null deadline shows "--" here, while the deadline view above receives it as it is.
        if (data.deadline == null) {
            zhouqi.setText("--");
        } else {
            zhouqi.setText(data.deadline);
        }
        // An absent (null) part reads as "null" in these checks and is left out of the join below.
        // All three being placeholders, or all three absent or empty, gives "--".
        if (String.valueOf(data.localProvince).contains("请选择") && String.valueOf(data.localCity).contains("请选择") && String.valueOf(data.localDistrict).contains("请选择")) {
            tv16.setText("--");
        } else if (String.valueOf(data.localProvince).contains("未填写") && String.valueOf(data.localCity).contains("未填写") && String.valueOf(data.localDistrict).contains("未填写")) {
            tv16.setText("--");
        } else {
            // Only non-empty parts are collected, so a missing city still joins the province and
            // district.
            List<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(data.localProvince)) {
                list.add(data.localProvince);
            }
            if (!TextUtils.isEmpty(data.localCity)) {
                list.add(data.localCity);
            }
            if (!TextUtils.isEmpty(data.localDistrict)) {
                list.add(data.localDistrict);
            }
            StringBuffer sb = new StringBuffer();
            for (String s : list) {
                sb.append(s + " ");
            }
            // Parts are joined by a space, trimmed, and then every space becomes "-". So "广东",
            // "深圳", "南山" gives "广东-深圳-南山", and a space inside a part also becomes "-". An empty
            // list shows "--".
            tv16.setText(list.isEmpty() ? "--" : sb.toString().trim().replace(" ", "-"));
        }

        // For these two classify types, most fields are replaced with "未授权", "--" or "无". This
        // block must come after the mappings above, because it overwrites their text.
        if (data.classifyType == 5010 || data.classifyType == 5020) {
            tv12.setText("未授权");
            businessLicence.setText("未授权");
            tv2.setText("未授权");
            tv3.setText("未授权");
            tv5.setText("未授权");
            tv6.setText("未授权");
            tv0.setText("--");
            tv1.setText("--");
            tv4.setText("--");
            tv17.setText("--");
            tv14.setText("--");
            tv7.setText("--");
            tv8.setText("--");
            tv11.setText("--");
            tv16.setText("--");
            tv15.setText("--");
            // Only the text is overwritten here. The visibility and mortgage icons chosen above
            // stay as they were.
            tv9.setText("无");
            tv10.setText("无");
            // Only 5020 also replaces the name with "-". Type 5010 keeps the name.
            if (data.classifyType == 5020) {
                name.setText("-");
            }
        }

        // The phone number is passed through KotlinStringUtils.phoneTm before it is shown.
        tvCallNumber.setText(KotlinStringUtils.phoneTm(data.getPhone()));
    }

    /**
     * Must run before any field is used. Each call replaces all cached references with the
     * children of v, so the fields always point at the latest root.
     */
    private void initView(View v) {
        name = v.findViewById(R.id.name);
        time = v.findViewById(R.id.time);
        zone = v.findViewById(R.id.zone);
        age = v.findViewById(R.id.age);
        salary = v.findViewById(R.id.salary);
        iv_save = v.findViewById(R.id.iv_save);
        amount = v.findViewById(R.id.amount);
        amount_ = v.findViewById(R.id.amount_);
        deadline = v.findViewById(R.id.deadline);
        sourceTypeName = v.findViewById(R.id.sourceTypeName);
        tv0 = v.findViewById(R.id.tv0);
        tv1 = v.findViewById(R.id.tv1);
        tv2 = v.findViewById(R.id.tv2);
        tv3 = v.findViewById(R.id.tv3);
        tv4 = v.findViewById(R.id.tv4);
        iv4 = v.findViewById(R.id.iv4);
        tv5 = v.findViewById(R.id.tv5);
        tv6 = v.findViewById(R.id.tv6);
        tv7 = v.findViewById(R.id.tv7);
        tv8 = v.findViewById(R.id.tv8);
        tv8_ = v.findViewById(R.id.tv8_);
        tv9 = v.findViewById(R.id.tv9);
        tv10 = v.findViewById(R.id.tv10);
        tv11 = v.findViewById(R.id.tv11);
        tv4_0 = v.findViewById(R.id.tv4_0);
        tv4_1 = v.findViewById(R.id.tv4_1);
        tv12 = v.findViewById(R.id.tv12);
        tv13 = v.findViewById(R.id.tv13);
        tv14 = v.findViewById(R.id.tv14);
        tv15 = v.findViewById(R.id.tv15);
        tv16 = v.findViewById(R.id.tv16);
        tv17 = v.findViewById(R.id.tv17);
        talk_root = v.findViewById(R.id.talk_root);
        talk = v.findViewById(R.id.talk);
        tv_age = v.findViewById(R.id.tv_age);
        businessLicence = v.findViewById(R.id.businessLicence);
        fangchan = v.findViewById(R.id.fangchan);
        // The layout ids differ from the field names here: iv_diya_fc and iv_diya_cc feed fcDiya
        // and ccDiya, and call feeds tvCallNumber.
        fcDiya = v.findViewById(R.id.iv_diya_fc);
        chechan = v.findViewById(R.id.chechan);
        ccDiya = v.findViewById(R.id.iv_diya_cc);
        zhouqi = v.findViewById(R.id.zhouqi);
        dk_data = v.findViewById(R.id.dk_data);
        tvCallNumber = v.findViewById(R.id.call);
    }

    /**
     * Holds one record. Integer fields can tell an absent value (null) from 0, which several
     * mappings above treat differently, e.g. creditCard shows "--" for null and "无" for 0. int
     * fields such as salary and amount default to 0.
     */
    public static class DetailsBean {
        private int amount;
        public String applyId;
        private String applyTime;
        private Integer cInsurance;
        private String cInsuranceName;
        private int carMortgage;
        private String city;
        private String deadline;
        private String fullAddress;
        private Integer haveCar;
        private String haveCarName;
        private Integer haveHouse;
        private String haveHouseName;
        private Integer houseFund;
        private String houseFundName;
        private int houseMortgage;
        private int isFravorite;
        private String name;
        private Integer occupation;
        private String occupationName;
        private Integer payMethods;
        private String payMethodsName;
        private String phone;
        private float price;
        private String province;

        public int revisePriceStatus;
        public int creditOrderPriceShow;
        public int creditPrice;
        public int iHave;
        private int discount;
        private float disPrice;
        private float discountRate;
        public String amountStr;
        public int amountStatus;
        private Integer wld;

        private String workPlace;
        private String zone;
        public int status;
        public String age;
        private Integer sesamePoint;
        private int sex;
        private String sexName;
        public int alert_status;
        private int sourceType;
        private String sourceTypeName;
        private float thisPrice;
        private int salary;
        private Integer uInsurance;
        private String uInsuranceName;
        private String statusName;
        private Integer taobao4;
        private int haveVouchers;
        /**
         * setUiHelperData shows this name whenever cInsuranceType is non-null.
         */
        private String cInsuranceTypeName;//商业保险
        private Integer cInsuranceType;//商业保险
        private Integer cInsurancePrice;//商业保险
        private Integer cInsuranceYear;
        private List<KeyValue> cInsuranceModel;//商业保险回显值
        public int creditSwitchStatus;
        private String educationName;
        private Integer education;
        private String propertyName;
        private Integer property;
        private Integer creditCard;
        private String highInterestName;
        private Integer highInterest;
        private Integer businessLicence;
        private String creditCardName;

        public String reason;
        /**
         * A non-null, non-empty value makes the audio area visible.
         */
        public String soundUrl;
        public int hide_status;
        /**
         * Values 5010 and 5020 make setUiHelperData replace most detail text. 5020 also replaces
         * the name.
         */
        public int classifyType;

        /**
         * The three names are joined into the location text. The literals "请选择" or "未填写" in all
         * three make it show "--".
         */
        private String localProvince;
        private Integer localProvinceCode;
        private String localCity;
        private Integer localCityCode;
        private String localDistrict;
        private Integer localDistrictCode;

        /**
         * Returns the same public age field that setUiHelperData also reads directly for tv_age.
         */
        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public int getCreditSwitchStatus() {
            return creditSwitchStatus;
        }

        public void setCreditSwitchStatus(int creditSwitchStatus) {
            this.creditSwitchStatus = creditSwitchStatus;
        }

        public int getCreditOrderPriceShow() {
            return creditOrderPriceShow;
        }

        public void setCreditOrderPriceShow(int creditOrderPriceShow) {
            this.creditOrderPriceShow = creditOrderPriceShow;
        }

        public int getCreditPrice() {
            return creditPrice;
        }

        public void setCreditPrice(int creditPrice) {
            this.creditPrice = creditPrice;
        }

        public String getWorkPlace() {
            return workPlace;
        }

        public void setWorkPlace(String workPlace) {
            this.workPlace = workPlace;
        }

        public int getHaveVouchers() {
            return haveVouchers;
        }

        public void setHaveVouchers(int haveVouchers) {
            this.haveVouchers = haveVouchers;
        }

        public Integer getTaobao4() {
            return taobao4;
        }

        public void setTaobao4(Integer taobao4) {
            this.taobao4 = taobao4;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public float getDisPrice() {
            return disPrice;
        }

        public void setDisPrice(float disPrice) {
            this.disPrice = disPrice;
        }

        public float getDiscountRate() {
            return discountRate;
        }

        public void setDiscountRate(float discountRate) {
            this.discountRate = discountRate;
        }

        public Integer getWld() {
            return wld;
        }

        public void setWld(Integer wld) {
            this.wld = wld;
        }

        public int getiHave() {
            return iHave;
        }

        public void setiHave(int iHave) {
            this.iHave = iHave;
        }

        public float getThisPrice() {
            return thisPrice;
        }

        /**
         * The int argument is widened to float when it is stored in thisPrice.
         */
        public void setThisPrice(int thisPrice) {
            this.thisPrice = thisPrice;
        }

        public int getSalary() {
            return salary;
        }

        public void setSalary(int salary) {
            this.salary = salary;
        }

        /**
         * setUiHelperData formats this value by its decimal digit count, so 5 or more digits are
         * shown in 万 and fewer in 元.
         */
        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public Integer getCInsurance() {
            return cInsurance;
        }

        public void setCInsurance(Integer CInsurance) {
            this.cInsurance = CInsurance;
        }

        public String getCInsuranceName() {
            return cInsuranceName;
        }

        public void setCInsuranceName(String CInsuranceName) {
            this.cInsuranceName = CInsuranceName;
        }

        public int getCarMortgage() {
            return carMortgage;
        }

        public void setCarMortgage(int carMortgage) {
            this.carMortgage = carMortgage;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDeadline() {
            return deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public String getFullAddress() {
            return fullAddress;
        }

        public void setFullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
        }

        public Integer getHaveCar() {
            return haveCar;
        }

        public void setHaveCar(Integer haveCar) {
            this.haveCar = haveCar;
        }

        public String getHaveCarName() {
            return haveCarName;
        }

        public void setHaveCarName(String haveCarName) {
            this.haveCarName = haveCarName;
        }

        public Integer getHaveHouse() {
            return haveHouse;
        }

        public void setHaveHouse(Integer haveHouse) {
            this.haveHouse = haveHouse;
        }

        public String getHaveHouseName() {
            return haveHouseName;
        }

        public void setHaveHouseName(String haveHouseName) {
            this.haveHouseName = haveHouseName;
        }

        public Integer getHouseFund() {
            return houseFund;
        }

        public void setHouseFund(Integer houseFund) {
            this.houseFund = houseFund;
        }

        public String getHouseFundName() {
            return houseFundName;
        }

        public void setHouseFundName(String houseFundName) {
            this.houseFundName = houseFundName;
        }

        public int getHouseMortgage() {
            return houseMortgage;
        }

        public void setHouseMortgage(int houseMortgage) {
            this.houseMortgage = houseMortgage;
        }

        /**
         * 0 selects the new_details_save icon, and any other value selects the alternate one.
         */
        public int getIsFravorite() {
            return isFravorite;
        }

        public void setIsFravorite(int isFravorite) {
            this.isFravorite = isFravorite;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getOccupation() {
            return occupation;
        }

        public void setOccupation(Integer occupation) {
            this.occupation = occupation;
        }

        public String getOccupationName() {
            return occupationName;
        }

        public void setOccupationName(String occupationName) {
            this.occupationName = occupationName;
        }

        public Integer getPayMethods() {
            return payMethods;
        }

        public void setPayMethods(Integer payMethods) {
            this.payMethods = payMethods;
        }

        public String getPayMethodsName() {
            return payMethodsName;
        }

        public void setPayMethodsName(String payMethodsName) {
            this.payMethodsName = payMethodsName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public float getPrice() {
            return price;
        }

        /**
         * As with setThisPrice, the int argument is widened to float when it is stored.
         */
        public void setPrice(int price) {
            this.price = price;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public Integer getSesamePoint() {
            return sesamePoint;
        }

        public void setSesamePoint(Integer sesamePoint) {
            this.sesamePoint = sesamePoint;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getSexName() {
            return sexName;
        }

        public void setSexName(String sexName) {
            this.sexName = sexName;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public String getSourceTypeName() {
            return sourceTypeName;
        }

        public void setSourceTypeName(String sourceTypeName) {
            this.sourceTypeName = sourceTypeName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public Integer getUInsurance() {
            return uInsurance;
        }

        public void setUInsurance(Integer uInsurance) {
            this.uInsurance = uInsurance;
        }

        public String getUInsuranceName() {
            return uInsuranceName;
        }

        public void setUInsuranceName(String uInsuranceName) {
            this.uInsuranceName = uInsuranceName;
        }

        public String getZone() {
            return zone;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }
    }
}
