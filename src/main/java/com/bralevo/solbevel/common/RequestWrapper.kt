/*
 * Request builder for the http DSL: url and params are set inside the block, and the callbacks
 * default to no-ops. http passes the result to TkPost, which adds the signing fields.
 */
package com.bralevo.solbevel.common


/**
 * 淘客接口的请求：url 为 tk_host 下的路径，params 为表单参数
 */
open class RequestWrapper {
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

/**
 * 签名后 POST 到 tk_host：onSuccess 得到返回的原文
 */
fun http(init: RequestWrapper.() -> Unit) {
    val wrapper = RequestWrapper().apply(init)
    // Callbacks are read once the init block ends, so only the last onSuccess, onFail or onFinish
    // set there counts.
    tkPost(wrapper.url, wrapper.params, wrapper.success, wrapper.fail, wrapper.finish)
}

/** 加上 appid、timeline、token 与签名，POST 到 tk_host 的 path，回调在主线程 */
internal fun tkPost(path: String, params: Map<String, String>, success: (String) -> Unit, fail: (Throwable) -> Unit, finish: () -> Unit) =
        TkPost.post(path, params, success, fail, finish)
