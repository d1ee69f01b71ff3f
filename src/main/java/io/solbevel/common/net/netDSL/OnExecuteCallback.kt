/*
 * Routes an OkHttp call's outcome to a RequestWrapper's callbacks, posting each to the UI thread
 * through MainLooper. Downloads go to BaseOkhttpHelper.dealDownloadFile. Other responses are read
 * as text, logged and parsed as JSON, and the wrapper-named code field chooses success, token-lost
 * or fail.
 */
package io.solbevel.common.net.netDSL

import com.bralevo.lib.util.Log

import io.solbevel.common.EasyToast
import io.solbevel.common.MainLooper
import io.solbevel.common.bothNotNull

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONObject

class OnExecuteCallback(private val wrap: RequestWrapper, val isDownload: Boolean) :
    Callback {

    /**
     * The toast (if enabled), _finish and _fail(-1, msg) run in that order in one UI runnable. msg
     * falls back to a fixed text when the exception has no message.
     */
    override fun onFailure(call: Call?, e: IOException?) {

        val msg = e?.message ?: "服务器内部错误"
        MainLooper.runOnUiThread(Runnable {
            if (wrap.IS_SHOW_MSG) EasyToast.DEFAULT.show(msg)

            wrap._finish()
            wrap._fail(-1, msg)
        })

    }

    override fun onResponse(call: Call?, response: Response?) {

        if (isDownload) {
            // Runs only when call and response are both non-null, and posts no _finish here.
            bothNotNull(call, response) { call, response ->
                BaseOkhttpHelper.dealDownloadFile(call, response, wrap)
            }

        } else {

            // finish runs on the UI thread before the success/fail callbacks are posted
            MainLooper.runOnUiThread(Runnable { wrap._finish() })

            // A null response stops after _finish, so no success or fail callback follows.
            if (response == null) return

            // A missing body becomes "", which takes the blank branch and fails with -1.
            val s = response.body()?.string() ?: ""

            Log.e("requsest", " ${wrap.url} \n$s")
            when (s.isBlank()) {

                false -> {
                    //has data
                    MainLooper.runOnUiThread(DeliverBodyRunnable(s, this, response))
                    try {
                        val opt = JSONObject(s)
                        // optInt yields 0 for a missing or non-numeric field, so such a response
                        // succeeds only if SUCUUESSED_CODE is 0.
                        val code = opt.optInt(wrap.RESPONSE_CODE_NAME)
                        val msg = opt.optString(wrap.RESPONSE_MSG_NAME)
                        MainLooper.runOnUiThread(Runnable {
                            when (code) {
                                wrap.SUCUUESSED_CODE -> {
                                    wrap._success(s)
                                    wrap._successWithMsg(s, msg)
                                }

                                else -> {
                                    if (wrap.IS_SHOW_MSG) EasyToast.DEFAULT.show(msg)

                                    when (code) {
                                        wrap.TOKEN_LOST_CODE -> wrap._tokenLost(msg)
                                        else -> wrap._fail(code, msg)
                                    }
                                }
                            }

                        })


                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Unparseable JSON reports -1 without a toast, after the raw body was
                        // already posted.
                        MainLooper.runOnUiThread(Runnable { wrap._fail(-1, "服务器响应异常") })
                    }
                }

                else -> {
                    // empty data
                    MainLooper.runOnUiThread(Runnable { wrap._fail(-1, "服务器响应异常") })
                }
            }

        }
    }

}
