/*
 * When an HTTP callback fires, it starts a WeChat payment from text in the stored URL and ignores
 * the HTTP result.
 */
package com.zentalio.fragment

import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpResult
import com.dalvorix.hqg.wxapi.TenpayHelper

class ShouldOverrideUrlLoading<T>(private val client: ZentaLioWebViewClient, val url: String): HttpCallBackListener<Any> {
    override fun onBack(result: HttpResult<Any>?) {

        // 取 url 中括号内的内容发起微信支付
        val tenpayHelper = TenpayHelper(client.getFragment().context)
        // Takes the text after the first "(" up to the first ")", so "pay(abc)" gives "abc".
        val objecttext =
            url.substring(url.indexOf("(") + 1, url.indexOf(")"))
        tenpayHelper.requestTenPay(objecttext)

    }
}
