/*
 * A dialog that asks for the verification code sent to the cached account's number and submits it
 * to apisc/authmobile with the cached credentials. Cancel only dismisses; confirm checks that a
 * code was entered and posts it. The server's message is shown either way, and errcode 0 marks the
 * cached user as mobile-verified and closes the dialog.
 */
package com.bralevo.activity.view.myview;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 认证手机号：填写发到本机号码的验证码，提交认证
 */
public class AuthMoblie extends Dialog implements View.OnClickListener {
    private final EditText codeEdit;

    public AuthMoblie(Activity activity, int themeResId) {
        super(activity, themeResId);
        // The content view is set first because findViewById below looks views up inside it.
        setContentView(R.layout.dialog_auth_mobile);
        ((TextView) findViewById(R.id.auth_mobile_hint)).setText("验证码已发送至" + UserDataCache.getSingle().getAccount());
        codeEdit = (EditText) findViewById(R.id.auth_mobile_code);
        findViewById(R.id.auth_mobile_cancel).setOnClickListener(this);
        findViewById(R.id.auth_mobile_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel and confirm views have this listener, so any other click is treated as
        // confirm.
        if (v.getId() == R.id.auth_mobile_cancel) {
            dismiss();
            return;
        }
        // Surrounding whitespace is trimmed, so a code of only spaces counts as empty.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("mode", "2");
        params.put("code", code);
        // The response body is typed as String, but only errcode and errmsg are read.
        HttpRequest.getSingle().post("apisc/authmobile", params, String.class, new HttpCallBackListener<String>() {
            @Override
            public void onBack(HttpResult<String> result) {
                ToastUtil.show(result.errmsg);
                // On errcode 0 the cached user info records authMobile as 1; any other errcode
                // leaves the dialog open for another attempt.
                if (result.errcode == 0) {
                    UserDataCache.getSingle().getUserInfo().authMobile = "1";
                    dismiss();
                }
            }
        });
    }
}
