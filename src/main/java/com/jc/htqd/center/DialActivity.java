/*
 * Shows a prize wheel. On creation it fetches the turntable prizes for the current user, builds
 * one label per prize from its winningType, and hands the labels to the DialView. A tap on start
 * posts a draw request. The reply's winningNumber is matched against the loaded prizes to find the
 * wheel slot, and the wheel spins there. When the spin ends, a dialog titled with the reply's
 * winningDesc opens, and its confirm button closes the screen. The prizes list is the shared
 * state, and no draw is sent until it holds at least one entry.
 */
package com.jc.htqd.center;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.jc.htqd.views.DialView;
import com.jc.htqd.views.MyDialog;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DialActivity extends BaseActivity {

    DialView dialView;
    ArrayList<Prize> prizes;
    MyDialog myDialog;

    View start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial);

        dialView = findViewById(R.id.dv);
        start = findViewById(R.id.start);
        myDialog = new MyDialog(this, getDecorView(), false);
        getData();
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnim();
            }
        });
    }

    @Override
    public void back(View view) {
        finish();
    }

    //1.请求中奖数据
    public void getData() {
        HashMap<String, Object> map = new HashMap<>();
        // Reads the user id from the application's user bean, so a user must already be loaded
        // when this screen opens.
        map.put("userId", getMyApp().getUserBean().getUserId());
        Requests requests = new Requests(Urls.APP_GET_TURNTABLE_INFO, map);
        MyHttp.post(requests, new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String result = jsonObject.getString("result");
                    // Gson reads the result string into a typed list through an anonymous
                    // TypeToken subclass. If the result key is missing, getString throws
                    // JSONException, prizes stays null and the wheel gets no labels.
                    prizes = new Gson().fromJson(result, new TypeToken<ArrayList<Prize>>() {
                    }.getType());
                    // Labels line up with prizes by position, so wheel slot i is prizes.get(i). An
                    // empty list still reaches setTexts, as an empty array.
                    String[] texts = new String[prizes.size()];
                    if (prizes.size() > 0) {
                        for (int i = 0; i < prizes.size(); i++) {
                            switch (prizes.get(i).winningType) {
                                case 1:
                                    texts[i] = "优质订单一个";
                                    break;
                                case 2:
                                    // Types 2 and 3 put the amount before a suffix; for example,
                                    // type 3 with winningValue 5 gives "5金豆". Unknown types get an
                                    // empty label, so their slot still exists.
                                    texts[i] = prizes.get(i).winningValue + "代豆券";
                                    break;
                                case 3:
                                    texts[i] = prizes.get(i).winningValue + "金豆";
                                    break;
                                default:
                                    texts[i] = "";
                            }
                        }
                    }
                    dialView.setTexts(texts);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //开始抽奖
    public void startAnim() {
        // Taps do nothing until the prize list has loaded and is non-empty, so no draw request is
        // sent before then. The first draw disables the button; only a failed request enables it.
        if (prizes == null || prizes.size() <= 0 || !start.isEnabled()) {
            return;
        }
        start.setEnabled(false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", getMyApp().getUserBean().getUserId());
        Requests request = new Requests(Urls.APP_START_TURNTABLE, map);
        MyHttp.post(request, new MyHttp.MyStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // The draw reply carries an object under result. Its winningNumber is the
                    // prize's own number, not its position in the list.
                    JSONObject jsonObj = jsonObject.getJSONObject("result");
                    int winNum = jsonObj.getInt("winningNumber");//这个是对应的第几个
                    String winningDesc = jsonObj.getString("winningDesc");//显示对应中奖的内容
                    // The title is set now, but the dialog only opens from the animation-end
                    // callback below.
                    myDialog.setTitle(winningDesc);
                    // Scans prizes to turn winningNumber into the wheel index i. A number that
                    // matches no prize starts no spin, and the button stays disabled.
                    for (int i = 0; i < prizes.size(); i++) {
                        if (winNum == prizes.get(i).winningNumber) {
                            // The end listener is registered before start(i), so it is in place
                            // when the spin finishes.
                            dialView.setAnimEnd(new DialView.AnimEnd() {
                                @Override
                                public void onAnimationEnd(int index) {
                                    myDialog.show(new MyDialog.DialogSureBtClick() {
                                        @Override
                                        public void sure(View view) {
                                            // Confirming the result closes the screen, so a
                                            // successful draw ends the visit.
                                            finish();
                                        }
                                    });
                                }
                            });
                            dialView.start(i);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                start.setEnabled(true);
            }
        });
    }

    /**
     * Gson fills these fields from the JSON keys of the same names. winningNumber is matched
     * against the draw reply, and winningType picks the label format.
     */
    class Prize {
        int winningType;
        int winningNumber;
        int winningValue;
    }
}
