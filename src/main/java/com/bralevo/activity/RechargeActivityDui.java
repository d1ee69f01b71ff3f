/*
 * Activity screen that tops up a user's balance with a card number and card password. onCreate
 * binds the views, fills the phone field from the cached account and turns part of the agreement
 * text into a link. The pay button runs recharge, which checks the agreement checkbox, then the
 * phone, card number and password in that order, and stops with a toast at the first failure. If
 * the network is available, it posts the three values to the payment endpoint. Every reply is
 * shown in a dialog: errcode 0 closes the screen once acknowledged, and errcode 2 is also passed
 * to BindWeChatActivity.doCheckCode.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralevo.data.GlobalData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.NetworkInfoUtil;
import com.dalvorix.hqg.R;
import com.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class RechargeActivityDui extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.card_number)
    EditText cardNumber;
    @BindView(R.id.card_password)
    EditText cardPassword;
    @BindView(R.id.bt_card_pay)
    Button btCardPay;
    @BindView(R.id.recharge_checkbox)
    CheckBox rechargeCheckbox;
    @BindView(R.id.recharge_agreement)
    TextView rechargeAgreement;

    @BindView(R.id.card_phone)
    EditText cardPhone;
    /**
     * Starts as the cached account and is replaced by the validated phone input before the
     * request; the response callback reads it again.
     */
    private String phoneNumber;
    private CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_dui);
        // Binding must come before initData, because the annotated view fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        titleText.setText("余额充值");
        phoneNumber = UserDataCache.getSingle().getAccount();
        cardPhone.setText(phoneNumber);

        SpannableString spannableString = new SpannableString(rechargeAgreement.getText().toString());
        // The link target is the API domain plus the rule path, keyed by the app's package id.
        String url = HttpRequest.getSingle().getApiDomain()
                + "wap/rule/aid/" + GlobalData.getInstance().appInfoUtil.getPackageId() + "/type/login";
        URLSpan span = new URLSpan(url);
        // The span covers characters 10 to 13 of the agreement text, with the end index exclusive;
        // if the layout string is shorter than 14 characters, setSpan throws.
        spannableString.setSpan(span, 10, 14,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rechargeAgreement.setText(spannableString);
        //开始响应点击事件
        rechargeAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.title_back, R.id.bt_card_pay, R.id.recharge_checkbox, R.id.recharge_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.bt_card_pay:
                recharge();
                break;
            // A checkbox click does nothing here; its checked state is read only when recharge
            // runs.
            case R.id.recharge_checkbox:

                break;

        }
    }

    /**
     * 卡券充值
     */
    private void recharge() {
        // The agreement must be accepted before any field is checked.
        if (!rechargeCheckbox.isChecked()){
            ToastHelper.INSTANCE.shortToast(context,"您需要阅读并同意充值协议。");
            return;
        }
        String mobile = cardPhone.getText().toString().trim();
        // Because of trim(), input made only of spaces counts as empty.
        if (mobile == null || TextUtils.isEmpty(mobile)) {
            ToastHelper.INSTANCE.shortToast(context,"请输入手机号");
            cardPhone.requestFocus();
            return;
        } else {
            if (!isMobile(mobile)) {
                ToastHelper.INSTANCE.shortToast(context,"请输入正确的手机号");
                cardPhone.requestFocus();
                return;
            }
            // phoneNumber is overwritten only after the format check passes, so a rejected entry
            // never reaches the request.
            phoneNumber = mobile;
        }


        // 卡号
        final String cardNum = cardNumber.getText().toString().trim();
        if (cardNum == null || TextUtils.isEmpty(cardNum)) {
            ToastHelper.INSTANCE.shortToast(context,"请输入卡号");
            cardNumber.requestFocus();
            return;
        } else if (cardNum.length() < 4 || cardNum.length() > 20) {
            ToastHelper.INSTANCE.shortToast(context,"请输入正确的卡号。");
            return;
        }

        // 充值密码
        String cardPwd = cardPassword.getText().toString().trim();
        if (cardPwd == null || TextUtils.isEmpty(cardPwd)) {
            ToastHelper.INSTANCE.shortToast(context,"请输入充值密码");
            cardPassword.requestFocus();
            return;
        } else if (cardPwd.length() < 4 || cardPwd.length() > 20) {
            ToastHelper.INSTANCE.shortToast(context,"请输入正确的卡号密码。");
            return;
        }

        if (NetworkInfoUtil.isAvailable()) {
            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("username", phoneNumber);
            postParams.put("cardname", cardNum);
            postParams.put("cardpass", cardPwd);

            // The reply body is parsed into a HashMap, and the listener receives it wrapped in an
            // HttpResult.
            HttpRequest.getSingle().post("apisc/payment", postParams, HashMap.class,
                    new HttpCallBackListener<HashMap>() {
                        @Override
                        public void onBack(final HttpResult<HashMap> result) {

                            // The server's errmsg is shown for every outcome; only pressing the
                            // confirm button when errcode is 0 closes the activity.
                            showAlertDialog("温馨提示:", result.errmsg,
                                    "知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (result.errcode == 0){
                                                finish();
                                            }
                                        }
                                    }, "取消", null, false);
                            // This runs right after the dialog is shown, without waiting for the
                            // user, and passes the result and the submitted phone on.
                            if (result.errcode == 2) {
                                BindWeChatActivity.doCheckCode(result, RechargeActivityDui.this, phoneNumber);
                            }
                        }
                    });
        } else {
            ToastHelper.INSTANCE.shortToast(context,"网络不可用，请检查网络。");
        }
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobile(String number) {
        // matches() needs the whole string to fit, so "13812345678" passes, while "12812345678"
        // (second digit 2) and any 10-digit string fail.
        String num = "[1][3456789]\\d{9}";// "[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3、4、5、6、7、8、9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        //matches():字符串是否在给定的正则表达式匹配
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            return number.matches(num);
        }
    }

}
