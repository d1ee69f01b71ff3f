/*
 * Builder variant whose success callback runs only when the JSON errcode is 200; any other code
 * shows the msg field as a toast.
 */
package com.bralevo.solbevel.common

import com.utils.ToastHelper
import com.bralevo.lib.BaseApplication
import org.json.JSONObject

/**
 * 淘客接口的请求：onSuccess 只在 errcode 为 200 时调用，其他时候提示 msg
 */
class RequestWrappers : RequestWrapper()

fun tkHttp(init: RequestWrappers.() -> Unit) {
    val wrapper = RequestWrappers().apply(init)
    tkPost(wrapper.url, wrapper.params, { body ->
        val json = JSONObject(body)
        // A missing errcode reads as 0, so it counts as failure; a missing msg shows an empty
        // toast.
        if (json.optInt("errcode") == 200) wrapper.success(body) else ToastHelper.shortToast(BaseApplication.appContext, json.optString("msg"))
    }, wrapper.fail, wrapper.finish)
}
