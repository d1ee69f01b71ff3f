/*
 * Runs the screen for linking an Alipay account to the current user. Each time the fragment
 * becomes visible it fetches the existing binding and prefills the name and account fields. The
 * get-code button requests a verification code for the cached account phone, stores the returned
 * tagId and starts a 60-second countdown on the button. Submit validates every field plus tagId
 * and posts them, so a code must be requested successfully before binding can be sent.
 */
package com.bralevo.solbevel.me

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.EditText
import android.widget.TextView
import com.flyco.roundview.RoundTextView
import com.google.gson.Gson
import com.bralevo.data.cache.UserDataCache
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.common.http
import com.bralevo.solbevel.me.bean.GetBindAlipayBean
import com.dalvorix.taobaoke.R
import com.utils.ToastHelper
import org.json.JSONObject

class FgtBindAlipay : FgtTemp() {

    override fun layoutRes(): Int {
        return com.dalvorix.hqg.R.layout.fgt_bind_alipay
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        initToolbar("绑定支付宝")

        view.findViewById<RoundTextView>(R.id.tv_submit).setOnClickListener {
            bindAlipay()
        }

        view.findViewById<RoundTextView>(R.id.tv_get_code).setOnClickListener {
            getCode()
        }

        // The phone comes from the cached user account; getCode and bindAlipay later read it back
        // from this TextView rather than from the cache.
        view.findViewById<TextView>(R.id.tv_phone).text = UserDataCache.getSingle().account
    }

    override fun onSupportVisible() {
        super.onSupportVisible()

        // This runs on every return to the screen, so the fields are refilled from the server each
        // time; failures while starting the request are only logged.
        try {
            getAlipay()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getAlipay() {
        http {
            url = "api/getalipay"
            onSuccess {
                try {
                    val bean = Gson().fromJson(it, GetBindAlipayBean::class.java)
                    // Only errcode 200 prefills the fields; any other code leaves what the user
                    // typed, and parse errors are caught and logged.
                    if (bean.errcode == 200) {
                        view.findViewById<EditText>(R.id.et_alipay_account).setText(bean.data.alipay_acct)
                        view.findViewById<EditText>(R.id.et_name).setText(bean.data.alipay_name)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun bindAlipay() {
        val name = view.findViewById<EditText>(R.id.et_name).text.toString()
        val account = view.findViewById<EditText>(R.id.et_alipay_account).text.toString()
        val phone = view.findViewById<TextView>(R.id.tv_phone).text.toString()
        val code = view.findViewById<EditText>(R.id.et_code).text.toString()

        // tagId stays empty until getCode succeeds, so submitting before requesting a code shows
        // the incomplete-input toast and sends nothing.
        if (name.isBlank() || account.isBlank() || phone.isBlank() || code.isBlank() || tagId.isBlank()) {
            ToastHelper.shortToast(activity, "请完整输入本页信息")
            return
        }

        http {
            url = "api/bindalipay"
            params["name"] = name
            params["alipay_acct"] = account
            params["code"] = code
            params["tagid"] = tagId
            onSuccess {
                val json = JSONObject(it)
                val errcode = json.optInt("errcode")
                val msg = json.optString("errmsg")
                // On success the screen closes; the server's errmsg is toasted whether or not the
                // bind succeeded.
                if (errcode == 200) {
                    activity?.onBackPressed()
                }
                ToastHelper.shortToast(activity, msg)
            }
        }
    }

    fun getCode() {
        val phone = view.findViewById<TextView>(R.id.tv_phone).text.toString()

        if (phone.isBlank()) {
            ToastHelper.shortToast(activity, "请输入手机号")
            return
        }

        http {
            url = "api/getverifycode"
            params["mobile"] = phone
            params["purpose"] = "bindalipay"
            onSuccess {
                val json = JSONObject(it)
                val errcode = json.optInt("errcode")
                val msg = json.optString("errmsg")
                // On success the returned tagid replaces the stored one for bindAlipay and the
                // button countdown begins; on failure tagId keeps its previous value.
                if (errcode == 200) {
                    val dataJson = json.optJSONObject("data")
                    tagId = dataJson.optString("tagid")
                    timer.start()
                }
                ToastHelper.shortToast(activity, msg)
            }
        }
    }

    // Disables the "get code" button for 60 seconds after a code was sent
    val timer = object : CountDownTimer(60 * 1000.toLong(), 1000.toLong()) {
        // Restores the button to its clickable state and original label once the 60 seconds run
        // out.
        override fun onFinish() {
            try {
                view.findViewById<RoundTextView>(R.id.tv_get_code).run {
                    isEnabled = true
                    delegate.backgroundColor = Color.parseColor("#E64737")
                    text = "获取验证码"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Keeps the button disabled while counting; millisUntilFinished is integer-divided, so 59
        // 999 ms shows as 59, and view lookup errors are caught and logged.
        override fun onTick(millisUntilFinished: Long) {
            try {
                view.findViewById<RoundTextView>(R.id.tv_get_code).run {
                    isEnabled = false
                    delegate.backgroundColor = Color.GRAY
                    text = (millisUntilFinished / 1000).toString() + "秒后重试"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Id returned with the verification code, sent back when binding
    var tagId = ""

}
