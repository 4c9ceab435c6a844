/*
 * Reveals up to three query entries inside queryView, based on one GET for the loan application:
 * multi-lender borrowing, social insurance and housing fund. Each true flag in the reply's
 * attributes makes the container and its matching child visible. It also binds a click that opens
 * WebActivity with a title and a query URL built from applyId. Only the multi-lender entry goes
 * through PayDuoTouJieDaiHelper.clickShow, which may require a purchase before the page opens; the
 * other two open directly. Nothing here hides a view, so an entry whose flag is false keeps the
 * visibility the layout gave it.
 */
package com.jc.htqd.helper;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.jc.htqd.common.WebActivity;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * 类描述：根据查询结果显示多头借贷、社保、公积金三种查询入口
 */
public class DetailsQureyHelper {

    /**
     * Stays false until a reply arrives that says multiple is true, so reading it before then
     * gives false.
     */
    public boolean isMultiple = false; //是否有多头借贷查询结果

    /**
     * queryView must hold at least three children in this order: multi-lender, social insurance,
     * housing fund. They are fetched by index 0, 1 and 2.
     */
    public DetailsQureyHelper(final LinearLayout queryView, final String applyId, final PayDuoTouJieDaiHelper helper) {

        OkGo.get(Urls.details_query(applyId)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    // A success of false leaves every entry untouched.
                    if (object.getBoolean("success")) { //查询结果请求成功
                        JSONObject attributes = object.getJSONObject("attributes");
                        isMultiple = attributes.getBoolean("multiple");
                        if (isMultiple) { // 是否有多头查询结果
                            queryView.setVisibility(View.VISIBLE);
                            View child1 = queryView.getChildAt(0);
                            child1.setVisibility(View.VISIBLE);
                            child1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //多头借贷
                                    helper.clickShow(new PayDuoTouJieDaiHelper.ClickShow() {
                                        @Override
                                        public void show() {
                                            Intent intent = new Intent(queryView.getContext(), WebActivity.class);
                                            intent.putExtra("TITLE", "多头借贷");
                                            intent.putExtra("serviceUrl", Urls.details_qurey("pingtaizuce", applyId));
                                            queryView.getContext().startActivity(intent);
                                        }
                                    });

                                }
                            }); //多头借贷
                        }
                        // Keys are read in order, and a missing key throws into the catch. So a
                        // reply without security leaves the fund entry unchecked even if fund is
                        // true.
                        if (attributes.getBoolean("security")){ //是否有社保缴费查询结果
                            queryView.setVisibility(View.VISIBLE);
                            View child2 = queryView.getChildAt(1);
                            child2.setVisibility(View.VISIBLE);
                            child2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //本页面点击社保缴费查询
                                    Intent intent = new Intent(queryView.getContext(), WebActivity.class);
                                    intent.putExtra("TITLE", "社保");
                                    intent.putExtra("serviceUrl", Urls.details_qurey("shebao", applyId));
                                    queryView.getContext().startActivity(intent);
                                }
                            });
                        }
                        if (attributes.getBoolean("fund")){ //是否有公积金缴费查询结果
                            queryView.setVisibility(View.VISIBLE);
                            View child3 = queryView.getChildAt(2);
                            child3.setVisibility(View.VISIBLE);
                            child3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(queryView.getContext(), WebActivity.class);
                                    intent.putExtra("TITLE", "公积金");
                                    intent.putExtra("serviceUrl", Urls.details_qurey("gongjijin", applyId));
                                    queryView.getContext().startActivity(intent);

                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
