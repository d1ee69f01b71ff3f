/*
 * Registration screen reusing RegisterActivity, with a companion requestReg that posts a quick
 * registration for a phone number and goes on into login when it succeeds.
 */
package com.bralevo.solbevel

import android.app.Activity
import com.bralevo.activity.BaseActivity
import com.bralevo.activity.LoginActivity
import com.bralevo.activity.RegisterActivity
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.util.ToastUtil

/**
 * 免费注册
 */
class AtyRegister : RegisterActivity() {

    companion object {
        /**
         * 快速注册该手机号并登录；需要验证时转到验证页
         */
        fun requestReg(context: Activity, phone: String, imei: String, rcode: String, type: String) {
            // The phone number is sent as the username, together with the device and code fields
            // given by the caller.
            val params = hashMapOf("username" to phone, "imei" to imei, "rcode" to rcode, "type" to type)
            HttpRequest.getSingle().post("apisc/quickreg", params, String::class.java, HttpCallBackListener<String> { res ->
                if (res.errcode == 0) {
                    // On success, login uses the phone number and the password held in
                    // UserDataCache; this path does not cancel the progress dialog.
                    LoginActivity.loginActivity.doLogin(context, phone, UserDataCache.getSingle().password)
                    return@HttpCallBackListener
                }
                (context as BaseActivity).cancelProgressDialog()
                ToastUtil.show(res.errmsg)
                // Errcode 2 shows the server message and then goes on to the code check for this
                // phone.
                if (res.errcode == 2) LoginActivity.doCheckCode(res, context, phone)
            })
        }
    }
}
