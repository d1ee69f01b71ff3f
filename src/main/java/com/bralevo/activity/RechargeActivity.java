/*
 * Shows a recharge-card form, checks the entries on the device and posts them to the server's
 * payment endpoint. onCreate inflates the layout, then initView looks up the widgets, setListener
 * attaches the back and pay handlers, and initData sets the title and turns part of the agreement
 * text into a link. A pay tap runs local checks and only then calls recharge. The response
 * callback then offers an immediate login, finishes the screen, or shows the server's error
 * message.
 */
package com.bralevo.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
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
import com.bralevo.lib.util.NetworkInfoUtil;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.Map;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout left_layout;

    private TextView center_text;
    private EditText _phoneNumber, _cardNumber, _cardPassword;
    private Button btPay;

    private CheckBox mCheckBox;
    private TextView agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paycard_activity);
        // initView must run before setListener and initData, because both dereference the view
        // fields it assigns.
        initView();
        setListener();
        initData();
    }

    public void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        center_text = (TextView) findViewById(R.id.center_text);

        _phoneNumber = (EditText) findViewById(R.id.card_phone);
        _cardNumber = (EditText) findViewById(R.id.card_number);
        _cardPassword = (EditText) findViewById(R.id.card_password);
        // A numeric input type brings up a digit keypad, but the pay handler below checks only
        // lengths, not which characters were typed.
        _phoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        _cardNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        _cardPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        btPay = (Button) findViewById(R.id.bt_card_pay);

        mCheckBox = (CheckBox) findViewById(R.id.recharge_checkbox);
        agreement = (TextView) findViewById(R.id.recharge_agreement);
    }

    private void setListener() {
        left_layout.setOnClickListener(this);

        btPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure with one toast:
                // agreement box, empty fields, phone length, card number length, then card
                // password length.
                if (!mCheckBox.isChecked()) {
                    ToastUtil.show("您需要阅读并同意充值协议");
                    return;
                }
                // Trimming first means a field holding only spaces counts as empty.
                String phoneNumber = _phoneNumber.getText().toString().trim();
                String cardNumber = _cardNumber.getText().toString().trim();
                String cardPassword = _cardPassword.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(cardNumber) ||
                        TextUtils.isEmpty(cardPassword)) {
                    ToastUtil.show("请先填写手机号码、充值卡卡号、充值卡密码。");
                    return;
                }
                // Accepts exactly 11 or 12 characters, so an 11-digit entry passes while 10 or 13
                // characters are rejected.
                if (phoneNumber.length() != 11 && phoneNumber.length() != 12) {
                    ToastUtil.show("请输入正确的手机号码。");
                    return;
                }

                // Both card fields allow 4 to 20 characters inclusive: length 4 and 20 pass, 3 and
                // 21 fail.
                if (cardNumber.length() < 4 || cardNumber.length() > 20) {
                    ToastUtil.show("请输入正确的卡号。");
                    return;
                }

                if (cardPassword.length() < 4 || cardPassword.length() > 20) {
                    ToastUtil.show("请输入正确的卡号密码。");
                    return;
                }

                recharge(phoneNumber, cardNumber, cardPassword);
            }
        });
    }

    private void initData() {
        center_text.setText("快捷充值");

        String content = agreement.getText().toString();
        SpannableString spannableString = new SpannableString(content);
        // The link is built from the API domain plus the package id, so it differs per app
        // package.
        String url = HttpRequest.getSingle().getApiDomain()
                + "wap/rule/aid/" + GlobalData.getInstance().appInfoUtil.getPackageId() + "/type/login";
        URLSpan span = new URLSpan(url);
        // Only characters at indices 10 to 13 become the link, and SpannableString throws
        // IndexOutOfBoundsException if the layout's agreement text is shorter than 14 characters.
        spannableString.setSpan(span, 10, 14,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(spannableString);
        //开始响应点击事件
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        if (v == left_layout) {
            finish();
        }
    }

    private void recharge(final String phoneNumber, String cardNumber, String cardPassword) {

        // When offline, nothing is sent and a toast says the network is unavailable.
        if (NetworkInfoUtil.isAvailable()) {
            Map<String, String> postParams = new HashMap<String, String>();
            // The phone number goes under the username key, and the card number and password go
            // under cardname and cardpass.
            postParams.put("username", phoneNumber);
            postParams.put("cardname", cardNumber);
            postParams.put("cardpass", cardPassword);

            HttpRequest.getSingle().post("apisc/payment", postParams, HashMap.class,
                    new HttpCallBackListener<HashMap>() {
                        @Override
                        public void onBack(HttpResult<HashMap> result) {
                            // errcode 0 means success, and extcode then picks the follow-up.
                            // String.valueOf turns whatever object the parsed map holds into text
                            // before the comparison with "1".
                            if (result.errcode == 0) {
                                if ("1".equals(String.valueOf(result.data.get("extcode")))) {
                                    showAlertDialog("温馨提示:", "恭喜您充值成功，是否直接登入",
                                            "确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Confirming logs in with the entered phone number
                                                    // and the password held in UserDataCache, through
                                                    // the static LoginActivity.loginActivity reference.
                                                    LoginActivity.loginActivity.doLogin(RechargeActivity.this, phoneNumber, UserDataCache.getSingle().getPassword());
                                                }
                                            });
                                } else {
                                    ToastUtil.show("充值成功");
                                    finish();
                                }
                            } else {
                                 // errcode 2 shows the server message and also passes the result
                                 // and phone number to LoginActivity.doCheckCode. Any other
                                 // non-zero code only shows the message.
                                 if (result.errcode == 2) {
                                    ToastUtil.show(result.errmsg);
                                    LoginActivity.doCheckCode(result, RechargeActivity.this, phoneNumber);
                                } else {
                                    ToastUtil.show(result.errmsg);
                                }
                            }
                        }
                    }
            );

        } else {
            ToastUtil.show("网络不可用，请检查网络。");
        }
    }
}
