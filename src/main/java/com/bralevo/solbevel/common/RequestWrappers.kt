package com.bralevo.solbevel.common

import com.utils.ToastHelper
import com.bralevo.lib.BaseApplication
import org.json.JSONObject

/**
 * 淘客接口的请求：onSuccess 只在 errcode 为 200 时调用，其他时候提示 msg
 */
class RequestWrappers {
    var url: String = ""
    var params: MutableMap<String, String> = mutableMapOf()
    internal var success: (String) -> Unit = {}
    internal var fail: (Throwable) -> Unit = {}
    internal var finish: () -> Unit = {}

    fun onSuccess(f: (String) -> Unit) {
        success = f
    }

    fun onFail(f: (Throwable) -> Unit) {
        fail = f
    }

    fun onFinish(f: () -> Unit) {
        finish = f
    }
}

fun tkHttp(init: RequestWrappers.() -> Unit) {
    val wrapper = RequestWrappers().apply(init)
    tkPost(wrapper.url, wrapper.params, { body ->
        val json = JSONObject(body)
        if (json.optInt("errcode") == 200) wrapper.success(body) else ToastHelper.shortToast(BaseApplication.appContext, json.optString("msg"))
    }, wrapper.fail, wrapper.finish)
}
