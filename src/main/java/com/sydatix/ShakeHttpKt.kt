/*
 * Builds and sends a signed request. The caller's block sets a relative url and params. Headers,
 * the app id, a timestamp in seconds and a signature are then added, and the host is prefixed
 * before the request is dispatched.
 */
@file:JvmName("ShakeHttpKt")

package com.sydatix

import io.solbevel.common.net.netDSL.BaseOkhttpHelper
import io.solbevel.common.net.netDSL.RequestWrapper
import io.solbevel.for_rui_meng.EncryptionUtil
import io.solbevel.for_rui_meng.NtsHttpBaseParams

fun shakeHttp(init: RequestWrapper.() -> Unit) {

    RequestWrapper().apply {
        // The caller's block runs first so that its params are covered by the signature below.
        init()

        this.SUCUUESSED_CODE = 0 // 设置自定义的正确码


        // 添加header参数
        val api = NtsHttpBaseParams()
        this.headers.putAll(api.getHeaders(ShakeHttp.appId, ShakeHttp.appKey))


        val timeline = System.currentTimeMillis() / 1000
        val param = "" + timeline
        this.params["appid"] = ShakeHttp.appId
        this.params["timeline"] = param
        // The signature is computed after appid and timeline are set, so both are part of the
        // signed params.
        this.params["sign"] = EncryptionUtil.getSign(params, ShakeHttp.appKey)
        url = ShakeHttp.host + url
        _tokenLost = ShakeHttp.TOKEN_LOST_FUN



        BaseOkhttpHelper.baseOkhttp(this)
    }
}
