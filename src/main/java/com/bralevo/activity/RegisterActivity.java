/*
 * Lets the user register with a phone number and a verification code. onCreate runs initView,
 * setListener and initData in that order, because the listeners and the agreement link need the
 * views found first. The code button posts the number to the send-message endpoint and, on
 * success, starts a 60-second countdown tied to that button. The register button checks the
 * agreement box and the number's length, then posts number and code to the registration endpoint
 * and closes the screen on success. Both requests send an empty password field.
 */
package com.bralevo.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.data.GlobalData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.util.CountDownTimerUtils;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText registName;
    private TextView getcode;
    private EditText code;
    private CheckBox mCheckBox;
    private TextView agreement;
    private LinearLayout register_back;
    private Button bt_regist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register);
        initView();
        setListener();
        initData();
    }

    /**
     * 初始化view控件
     */
    private void initView() {
        register_back = (LinearLayout) findViewById(R.id.register_back);
        registName = (EditText) findViewById(R.id.regist_editname);
        getcode = (TextView) findViewById(R.id.register_getcode);
        code = (EditText) findViewById(R.id.register_code);
        mCheckBox = (CheckBox) findViewById(R.id.register_checkbox);
        agreement = (TextView) findViewById(R.id.register_agreement);
        bt_regist = (Button) findViewById(R.id.bt_regist);
        // The box starts checked, so the agreement check only stops registration if the user
        // unticks it.
        mCheckBox.setChecked(true);
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        register_back.setOnClickListener(this);
        getcode.setOnClickListener(this);
        bt_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: agreement, then an empty number, then length. Length
                // counts characters, not digits, so any 11- or 12-character text is accepted. For
                // example "13800000000" (11 characters) is sent, and a 10-character entry shows
                // the error toast. The code field is not checked and may be sent empty.
                if (!mCheckBox.isChecked()) {
                    ToastUtil.show("您需要阅读并同意用户注册协议");
                } else if (TextUtils.isEmpty(registName.getText().toString())) {
                    ToastUtil.show("请输入请输入手机号码");
                } else if (registName.getText().toString().length() == 11 || registName.getText().toString().length() == 12) {
                    requestNewReg(registName.getText().toString(), code.getText().toString());
                } else {
                    ToastUtil.show("请输入正确的手机号码。");
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Puts a link span over characters 10 to 15 of the agreement text (the end index 16 is
        // exclusive), so the text must be at least 16 characters long or setSpan throws. The URL
        // is built from the API domain, the package id and type "login". LinkMovementMethod makes
        // the span respond to taps.
        SpannableString spannableString = new SpannableString(agreement.getText()
                .toString());
        String agreementUrl = HttpRequest.getSingle().getApiDomain() + "wap/rule/aid/" + GlobalData.getInstance().appInfoUtil.getPackageId() + "/type/login";
        URLSpan urlSpan = new URLSpan(agreementUrl);
        spannableString.setSpan(urlSpan, 10, 16,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(spannableString);
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Both handled views share this method through separate if checks. The code request only
        // needs a non-empty number and, unlike registration, has no length check.
        if (v == register_back) {
            finish();
        }
        if (v == getcode) {
            if (TextUtils.isEmpty(registName.getText().toString())) {
                ToastUtil.show("请输入请输入手机号码");
            } else {
                requestNewSendMsg(registName.getText().toString());
            }
        }
    }

    /**
     * 获取验证码
     *
     * @param username
     */
    public void requestNewSendMsg(final String username) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        // The password is always sent as an empty string, here and in requestNewReg.
        params.put("password", "");

        HttpRequest.getSingle().post("/tscv3/newsendmsg", params, String.class, new HttpCallBackListener<String>() {
            @SuppressWarnings({"unchecked"})
            @Override
            public void onBack(HttpResult res) {
                // The server's errmsg is shown on both success and failure. Only errcode 0 creates
                // a CountDownTimerUtils on getcode with a 60000 ms total and a 1000 ms interval,
                // which is 60 ticks, and starts it.
                if (res.errcode == 0) {
                    ToastUtil.show(res.errmsg);
                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(getcode, 60000, 1000);
                    countDownTimerUtils.start();
                } else {
                    ToastUtil.show(res.errmsg);
                }
            }
        });
    }

    /**
     * 注册
     *
     * @param username
     */
    private void requestNewReg(final String username, final String code) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", "");
        params.put("code", code);

        HttpRequest.getSingle().post("/tscv3/reg", params, String.class, new HttpCallBackListener<String>() {
            @SuppressWarnings({"unchecked"})
            @Override
            public void onBack(HttpResult res) {
                // On errcode 0 the activity finishes and returns to the previous screen; otherwise
                // the user stays and sees errmsg.
                if (res.errcode == 0) {
                    ToastUtil.show(res.errmsg);
                    finish();
                } else {
                    ToastUtil.show(res.errmsg);
                }
            }
        });
    }


    /**
     * Posts only the username. On errcode 0 a dialog offers to log in right away: confirming calls
     * doLogin on the static LoginActivity.loginActivity with the cached password and then
     * finishes. Errcode 2 shows the message and passes the result to LoginActivity.doCheckCode.
     * Any other code only shows the message.
     */
    private void registerAccount(final String regName) {
        Map<String, String> params = new HashMap<>();
        params.put("username", regName);
        HttpRequest.getSingle().post("apisc/quickreg", params, String.class, new HttpCallBackListener() {
            @Override
            public void onBack(HttpResult res) {
                if (res.errcode == 0) {
                    showAlertDialog("温馨提示:", "恭喜你注册成功，是否直接登入", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            LoginActivity.loginActivity.doLogin(RegisterActivity.this, regName, UserDataCache.getSingle().getPassword());
                            finish();
                        }
                    });
                } else if (res.errcode == 2) {
                    ToastUtil.show(res.errmsg);
                    LoginActivity.doCheckCode(res, RegisterActivity.this, regName);
                } else {
                    ToastUtil.show(res.errmsg);
                }
            }
        });
    }
}
