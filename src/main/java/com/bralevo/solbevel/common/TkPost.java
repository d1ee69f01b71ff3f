/*
 * Signs and POSTs a form to the tk_host base URL: adds the appid, a timestamp in seconds and the
 * saved token, signs all of them together, and sends every field as a body parameter. success gets
 * the raw response text, fail gets the error, and finish runs after either.
 */
package com.bralevo.solbevel.common;

import android.content.Context;

import baselibrary.karision.com.baselibrary.utils.EncryptionUtilNew;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralevo.lib.BaseApplication;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 签名后 POST 到 tk_host：加上 appid、timeline、token 与 sign，回调在主线程，成功时得到返回的原文
 */
class TkPost {

    static void post(String path, Map<String, String> params, final Function1<String, Unit> success,
                     final Function1<Throwable, Unit> fail, final Function0<Unit> finish) {
        Context context = BaseApplication.appContext;
        // The caller's map is copied, so the fields added here do not change it.
        Map<String, Object> signed = new HashMap<>(params);
        signed.put("appid", context.getString(R.string.diy4));
        // Unix seconds: 1234567890123 ms becomes "1234567890".
        signed.put("timeline", String.valueOf(System.currentTimeMillis() / 1000));
        signed.put("token", PreferenceUtils.getPrefString(context, "token", ""));
        // sign is added after the other fields and computed over all of them, so it covers appid,
        // timeline and token as well as the caller's params.
        signed.put("sign", EncryptionUtilNew.getSign(context.getString(R.string.diy5), signed, context));
        // The path is trimmed and then appended directly to the host string.
        RequestParams request = new RequestParams(context.getString(R.string.tk_host) + path.trim());
        for (Map.Entry<String, Object> e : signed.entrySet()) {
            request.addBodyParameter(e.getKey(), e.getValue().toString());
        }
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                success.invoke(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fail.invoke(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // finish runs after success and after error, so cleanup such as hiding a dialog
                // goes here.
                finish.invoke();
            }
        });
    }
}
