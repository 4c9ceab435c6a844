/*
 * Runs the login screen. It holds an agreement overlay shown on start, a phone field, a second
 * field used for either the SMS code or the password, and an image captcha checked locally before
 * any request is sent. LoginPre makes the network calls and reports back through the LoginI
 * methods implemented here, which store the captcha answer and, on success, the user bean before
 * opening the main screen. The passWordLogin label doubles as the mode flag, and tv_check's
 * Boolean tag records agreement; both are read by the button-colour logic and by login().
 */
package com.jc.htqd.login;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jc.htqd.MainActivity;
import com.jc.htqd.R;
import com.jc.htqd.base.BaseActivity;
import com.jc.htqd.base.MyApp;
import com.jc.htqd.bean.Requests;
import com.jc.htqd.bean.Responses;
import com.jc.htqd.bean.UserBean;
import com.jc.htqd.center.SettingPasswordActivity;
import com.jc.htqd.common.WebActivity;
import com.jc.htqd.utils.GetCodeListener;
import com.jc.htqd.utils.IPUtils;
import com.jc.htqd.utils.MyBase64;
import com.jc.htqd.utils.MyHttp;
import com.jc.htqd.values.Urls;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends BaseActivity implements LoginI {

    TextView passWordLogin, loginTv, getcode;
    ImageView image, line, tv_check, imageCode;
    EditText edit2, edit1, imageCodeEdit;

    /**
     * Holds the latest image captcha as a map with keys bs and code. Both login and SMS sending
     * compare the typed captcha against code, ignoring case.
     */
    Responses imageCodeResponse;

    @Override
    public void back(View view) {
        finish();
    }

    LinearLayout ll;

    /**
     * Local asset pages. item1() and item2() open the second and third of these, while item0() and
     * item3() load addresses from Urls instead.
     */
    private String item0 = "file:///android_asset/火兔抢单平台服务协议.html";
    private String item1 = "file:///android_asset/火兔抢单信贷经理公约.html";
    private String item2 = "file:///android_asset/火兔抢单信贷员行为规范.html";

    private LoginPre loginPre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_);
        // The presenter must exist before initView(), which immediately requests an image captcha
        // through it.
        loginPre = new LoginPre(this);
        initView();
        // Runs after the layout is set, so the overlay is added on top of the content.
        initLoginDialog();
    }

    public void initLoginDialog() {
        // Builds the agreement overlay by adding it directly to the window's decor view rather
        // than using a Dialog. It stays until affirm removes it, while cancel closes the whole
        // login screen.
        final View login = View.inflate(context, R.layout.details_dialog_login, null);
        View itemView0 = login.findViewById(R.id.dialog_0);
        View itemView1 = login.findViewById(R.id.dialog_1);
        View cancelView = login.findViewById(R.id.cancel);
        View affirmView = login.findViewById(R.id.affirm);
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        decorView.addView(login);
        // swallow clicks so they don't reach the views underneath
        login.setOnClickListener(object -> {

        });
        itemView0.setOnClickListener(object -> {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("TITLE", "火兔抢单平台服务协议");
            intent.putExtra("serviceUrl", Urls.login_item0());
            startActivity(intent);
        });
        itemView1.setOnClickListener(object -> {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("TITLE", "火兔抢单平台隐私政策");
            intent.putExtra("serviceUrl", Urls.login_item3());
            startActivity(intent);
        });
        cancelView.setOnClickListener(object -> finish());
        affirmView.setOnClickListener(object -> {
            decorView.removeView(login);
        });
    }

    public void settingPassword(View view) {
        startActivity(new Intent(context, SettingPasswordActivity.class));
    }

    public void login(final View view) {
        login();
    }

    public void initView() {
        passWordLogin = findViewById(R.id.passWordLogin);
        getcode = findViewById(R.id.getcode);
        image = findViewById(R.id.image);
        line = findViewById(R.id.line);//间隔符
        edit2 = findViewById(R.id.edit2);//输入框
        edit1 = findViewById(R.id.edit1);
        View x = findViewById(R.id.iv_x);
        x.setOnClickListener(view -> edit1.setText(""));
        loginTv = findViewById(R.id.tv_login);
        tv_check = findViewById(R.id.tv_check);//同意
        imageCodeEdit = findViewById(R.id.imageCodeEdit);//图片验证码
        edit1.addTextChangedListener(textWatcher);
        edit2.addTextChangedListener(textWatcher);
        imageCode = findViewById(R.id.imageCode);
        imageCode.setOnClickListener(view -> loginPre.getImageCode(Login_Activity.this));

        passWordLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passWordLogin();

            }
        });
        // The tag must hold a Boolean before any listener runs, because the toggle, the text
        // watcher and login() all unbox it and a null tag would throw.
        tv_check.setTag(false);
        // Toggles agreement. Unchecking always greys the login button; checking turns it blue only
        // when both the phone field and the second field are non-empty.
        tv_check.setOnClickListener(view -> {
            if ((boolean) view.getTag()) {
                tv_check.setImageResource(R.drawable.login_uncheck_r);
                loginTv.setBackgroundResource(R.drawable.gray_button);
            } else {
                tv_check.setImageResource(R.drawable.login_check_r);
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    loginTv.setBackgroundResource(R.drawable.gray_button);
                } else if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    loginTv.setBackgroundResource(R.drawable.gray_button);
                } else {
                    loginTv.setBackgroundResource(R.drawable.blue_button);
                }
            }
            // The tag flips after the colours are chosen, so the branches above read the old
            // state.
            view.setTag(!(boolean) view.getTag());
        });
        ll = findViewById(R.id.ll);
        // Seeds the captcha map with empty strings so login and SMS requests are refused until a
        // real captcha arrives. The request below replaces the map via getImageCodeSucc.
        imageCodeResponse = new Responses();
        Map<String, String> m = new HashMap<>();
        m.put("bs", "");
        m.put("code", "");
        imageCodeResponse.setResult(m);
        loginPre.getImageCode(this);

        getcode.setOnClickListener(getCodeListener);
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Recomputes only the button colour on each edit. It is grey if the phone or second
            // field is empty or agreement is unchecked, and blue otherwise. login() does not
            // recheck the empty fields itself.
            String tel = edit1.getText().toString().trim();//联系电话
            if (TextUtils.isEmpty(tel)) {
                loginTv.setBackgroundResource(R.drawable.gray_button);
            } else if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                loginTv.setBackgroundResource(R.drawable.gray_button);
            } else if (!(boolean) tv_check.getTag()) {
                loginTv.setBackgroundResource(R.drawable.gray_button);
            } else {
                loginTv.setBackgroundResource(R.drawable.blue_button);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final GetCodeListener getCodeListener = new GetCodeListener() {


        @Override
        public void click(View view) {
            // Falls back to the device address from IPUtils when the app-wide client IP is empty.
            String clientIP = MyApp.globalClientIP;
            if (TextUtils.isEmpty(clientIP)) {
                clientIP = IPUtils.getIPAddress(context);
            }
            String mapCode = imageCodeEdit.getText().toString().trim();
            Map<String, Object> map = new HashMap<>();
            map.put("IP", clientIP);
            map.put("mapCode", mapCode);
            map.put("phone", edit1.getText().toString());
            MyHttp.post(new Requests(Urls.APP_SEND_SMS_CODE, map), new MyHttp.MyStringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        if (response != null && response.body() != null) {
                            JSONObject json = new JSONObject(response.body());
                            // The code is read as a string, so a numeric 0 in the JSON still
                            // matches "0". Any other code toasts failure, while parse errors or a
                            // null body show nothing.
                            String code = json.getString("code");
                            if ("0".equals(code)) {
                                handlerToast("验证码发送成功");
                            } else {
                                handlerToast("验证码发送失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public boolean getTag() {
            Map<String, String> result = (Map<String, String>) imageCodeResponse.getResult();
            String geiCode = result.get("code");
            if (edit1.getText().toString().length() != 11) {
                toast("请输入正确手机号");
                return false;
            }
            if (geiCode == null || geiCode.isEmpty() || !geiCode.equalsIgnoreCase(imageCodeEdit.getText().toString())) {
                toast("请正确输入图形验证码");
                return false;
            }
            return true;
        }
    };

    public void passWordLogin() {
        // The label names the mode the user can switch to. Reading 密码登录 (password login) means SMS
        // mode is active, so this branch switches to password mode and relabels to 验证码登录.
        if (passWordLogin.getText().toString().equals("密码登录")) {
            passWordLogin.setText("验证码登录");
            image.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            getcode.setVisibility(View.GONE);

            // Clearing the field fires the text watcher, which greys the login button until the
            // user types again.
            edit2.setText("");
            edit2.setHint("请输入密码");
            edit2.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            passWordLogin.setText("密码登录");
            image.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            getcode.setVisibility(View.VISIBLE);
            edit2.setText("");
            edit2.setHint("请输入验证码");
            edit2.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    private void login() {
        Map<String, String> result = (Map<String, String>) imageCodeResponse.getResult();
        String geiCode = result.get("code");
        // Same local captcha check as the SMS button. With the seeded empty answer, every attempt
        // stops here until a captcha has loaded.
        if (geiCode == null || geiCode.isEmpty() || !geiCode.equalsIgnoreCase(imageCodeEdit.getText().toString())) {
            toast("请正确输入图形验证码");
            return;
        }
        if (!(boolean) tv_check.getTag()) {
            toast("请阅读并同意条款");
            return;
        }
        String tag = passWordLogin.getText().toString();
        Map<String, Object> m = new HashMap<>();
        // A label of 密码登录 means SMS mode, so this goes through the server captcha check and then
        // SMS login; otherwise the screen is in password mode.
        if (tag.equals("密码登录")) {
            m.put("userName", edit1.getText().toString());
            m.put("mapCode", imageCodeEdit.getText().toString());//图片验证码
            loginPre.checkMapCode(m, this);
        } else {
            m.put("userName", edit1.getText().toString());
            // In password mode the image captcha is sent under the key code rather than mapCode.
            m.put("code", imageCodeEdit.getText().toString());//图片验证码
            m.put("password", edit2.getText().toString());
            m.put("clientId", "");
            loginPre.loginByAccount(m, this);
        }
    }

    @Override
    public void loginSuccess(Response<String> response) {
        try {
            JSONObject json = new JSONObject(response.body());
            int code = json.getInt("code");
            if (code == 0) {
                // The result field is mapped to a UserBean and stored on the app object before the
                // main screen opens, so later screens can read the user.
                UserBean ub = new Gson().fromJson(json.getString("result"), UserBean.class);
                getMyApp().setUserBean(ub);
                toast("登录成功");
                loginSucc();
            } else {
                toast(json.getString("message"));
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing code field shows the generic failure toast.
            e.printStackTrace();
            toast("登录失败");
        }
    }

    @Override
    public Map<String, Object> getSmsMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("userName", edit1.getText().toString());
        map.put("mapCode", imageCodeEdit.getText().toString());//图片验证码
        map.put("smsCode", edit2.getText().toString());//短信验证码
        map.put("channel", "tdd-yyb");
        map.put("mChannel", "tdd-yyb");
        map.put("clientId", "");
        return map;
    }

    @Override
    public void getImageCodeSucc(Map<String, String> map) {
        // The map is stored before the image is shown, so the local captcha checks compare against
        // the answer for the image on screen.
        imageCodeResponse.setResult(map);
        imageCode.setBackground(new BitmapDrawable(MyBase64.base64ToBitmap(map.get("bs"))));
    }

    private void loginSucc() {
        startActivity(new Intent(context, MainActivity.class));
        // Finishing removes the login screen, so pressing back from the main screen does not
        // return here.
        finish();
    }

    /**
     * item0 and item3 load remote pages from Urls, the same ones the startup overlay links to,
     * while item1 and item2 open bundled asset pages.
     */
    public void item0(View view) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("TITLE", "火兔抢单平台服务协议");
        intent.putExtra("serviceUrl", Urls.login_item0());
        startActivity(intent);
    }

    public void item1(View view) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("TITLE", "火兔抢单信贷经理公约");
        intent.putExtra("serviceUrl", item1);
        startActivity(intent);
    }

    public void item2(View view) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("TITLE", "火兔抢单信贷员行为规范");
        intent.putExtra("serviceUrl", item2);
        startActivity(intent);
    }

    public void item3(View view) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("TITLE", "火兔抢单平台隐私政策");
        intent.putExtra("serviceUrl", Urls.login_item3());
        startActivity(intent);
    }
}
