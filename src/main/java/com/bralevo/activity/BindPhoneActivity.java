/*
 * Lets a user bind a mobile number to the account. gainCode checks the number and asks the server
 * for a verification code. On success, btnEx runs a 60-second countdown on a background thread and
 * posts each tick to codeHandle, which relabels the gain_code button on the main thread. bindPhone
 * checks the agreement box, the number and the code, then posts them with the cached openid and
 * password. A successful reply stores the account, user info and password in UserDataCache, sets
 * result code 200 and finishes the activity. phoneNum is shared by both requests and is reread
 * from the input on each click.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.dalvorix.hqg.R;
import com.utils.ToastHelper;

import java.util.HashMap;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.yan_number)
    EditText yanNumber;
    @BindView(R.id.gain_code)
    TextView gainCode;
    @BindView(R.id.bind_btn)
    TextView bindBtn;
    @BindView(R.id.login_checkbox)
    CheckBox loginCheckbox;
    @BindView(R.id.login_agreement)
    TextView loginAgreement;
    /**
     * Holds the agreement text with the rule-page link attached. initView builds it once.
     */
    private SpannableString spannableString;
    private String phoneNum;
    private static final String TAG = BindPhoneActivity.class.getName();
    /**
     * Trimmed verification code from the last bindPhone call. It is only read inside that call.
     */
    private String yanCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleText.setText("绑定手机");
        spannableString = new SpannableString(loginAgreement.getText().toString());
        String url = HttpRequest.getSingle().getApiDomain() + "wap/rule/aid/" + GlobalData.getInstance().appInfoUtil.getPackageId() + "/type/login";
        // Characters 10 to 13 of the agreement text become a link to the login rule page for the
        // current package id. The text must be at least 14 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(new URLSpan(url), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginAgreement.setText(spannableString);
        // Without LinkMovementMethod the URLSpan would be drawn but taps on it would not open the
        // link.
        loginAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Opens the keyboard as soon as the screen shows, and resizes the layout so the inputs and
        // button stay visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @OnClick({R.id.title_back, R.id.gain_code, R.id.bind_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.bind_btn:
                bindPhone();
                break;
            case R.id.gain_code:
                gainCode();
                break;
        }
    }

    /**
     * 验证码发送倒计时
     */
    private void btnEx() {
        // Disabling clicks stops a second code request during the countdown. Only the what == 1
        // message turns clicks back on.
        gainCode.setClickable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends arg1 = 60, 59, … 1, one per second, so the label counts down for about a
                // minute. If the sleep is interrupted, the loop moves straight to the next tick.
                for (int i = 60; i > 0; i--) {
                    try {
                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = i;
                        codeHandle.sendMessage(message);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                codeHandle.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * The Handler is created while the activity is being constructed on the main thread, so the
     * callback can touch views even though btnEx posts from a worker thread. Returning false lets
     * Handler.handleMessage run as well, which does nothing by default.
     */
    private Handler codeHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                gainCode.setText("获取验证码");
                gainCode.setClickable(true);
            }
            if (msg.what == 0) {
                // Replaces the label on every tick; for example, arg1 = 42 shows the text 42
                // followed by the resend suffix.
                gainCode.setText(msg.arg1 + " s重新发送 ");
            }
            return false;
        }
    });

    /**
     * 绑定手机号码
     */
    private void bindPhone() {
        // Checks run in a fixed order: agreement box, then phone format, then code. Each failure
        // shows one message and returns before any request is sent.
        phoneNum = phoneNumber.getText().toString().trim();
        if (!loginCheckbox.isChecked()) {
            ToastHelper.INSTANCE.shortToast(context, "您需要阅读并同意用户协议。");
            return;
        }
        if (TextUtils.isEmpty(phoneNum) || !isMobile(phoneNum)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            phoneNumber.requestFocus();
            return;
        }
        yanCode = yanNumber.getText().toString().trim();
        if (TextUtils.isEmpty(yanCode)) {
            ToastHelper.INSTANCE.shortToast(context, "请输入验证码");
            yanNumber.requestFocus();
            return;
        }
        // The cached password is captured once here. It is sent with the bind request and written
        // back unchanged when the bind succeeds.
        final String password = UserDataCache.getSingle().getPassword();
        HashMap<String, String> map = new HashMap<>();
        map.put("rnd_code", yanCode);
        map.put("openid", UserDataCache.getSingle().getOpenId());
        map.put("username", phoneNum);
        map.put("password", password);
        map.put("mode", "0");
        String str = "http://api.example:2015/needv2/bindphone";
        HttpRequest.getSingle().post(str, map, UserLoginBean.class, new HttpCallBackListener<UserLoginBean>() {
            @Override
            public void onBack(HttpResult<UserLoginBean> bindPhoneResultHttpResult) {
                Log.d(TAG, "HttpResult: " + bindPhoneResultHttpResult.errcode + "===" + bindPhoneResultHttpResult.data);
                // errcode 0 is the only success value. Any other code just shows the server's
                // errmsg and keeps the screen open.
                if (bindPhoneResultHttpResult.errcode == 0) {
                    Log.i(TAG, "onBack: 绑定手机号码成功");
                    ToastHelper.INSTANCE.shortToast(context, bindPhoneResultHttpResult.errmsg);
                    //成功绑定
                    UserDataCache.getSingle().setAccount(phoneNum);
                    UserLoginBean data = bindPhoneResultHttpResult.data;
                    UserDataCache.getSingle().setUserInfo(data,bindPhoneResultHttpResult.text);
                    UserDataCache.getSingle().setPassword(password);
                    // The caller handles request 100 and checks the stored account rather than
                    // this 200 code.
                    setResult(200);
                    finish();
                } else {
                    ToastHelper.INSTANCE.shortToast(context, bindPhoneResultHttpResult.errmsg);
                }
            }
        });
    }

    /**
     * 获取验证码接口
     */
    private void gainCode() {
        // The phone number is validated here as well, since a code can be requested before any
        // bind attempt.
        phoneNum = phoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum) || !isMobile(phoneNum)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            phoneNumber.requestFocus();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phoneNum);
        //验证码的接口域名
        String str = "http://api.example:2015/needv2/newsendmsgByBind";
        //发送验证码的接口
        HttpRequest.getSingle().post(str, map, null, new HttpCallBackListener() {
            @Override
            public void onBack(HttpResult httpResult) {
                Log.d(TAG, "HttpResult: " + httpResult.errcode + "===" + httpResult.data);
                if (httpResult.errcode == 0) {
                    ToastHelper.INSTANCE.shortToast(context, httpResult.errmsg);
                    Log.i(TAG, httpResult.errmsg);
                    // The countdown starts only after the server accepts the request, so a failed
                    // send leaves the button clickable.
                    btnEx();
                } else {
                    ToastHelper.INSTANCE.shortToast(context, httpResult.errmsg);
                }
            }
        });
    }

    /**
     * 判断是否是手机号码
     */

    public static boolean isMobile(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            return phone.matches("[1][3-9]\\d{9}");
        }
    }
}
