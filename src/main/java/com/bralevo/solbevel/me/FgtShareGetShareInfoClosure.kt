/*
 * Function object that points a RequestWrapper at api/getshareinfo and handles the answer for an
 * FgtShare. In copy mode it puts the content plus the url on the clipboard; any other shareType
 * hands the url to share.exchangeDialog.
 */
package com.bralevo.solbevel.me

import android.content.ClipboardManager
import android.content.Context
import com.bralevo.solbevel.common.RequestWrapper
import com.utils.ToastHelper
import org.json.JSONObject

//分享链接：复制，或分享给微信好友、朋友圈、面对面
internal class FgtShareGetShareInfoClosure(private val share: FgtShare) : (RequestWrapper) -> Unit {
    override fun invoke(wrapper: RequestWrapper) {
        wrapper.url = "api/getshareinfo"
        wrapper.onSuccess {
            val json = JSONObject(it)
            // Only errcode 200 passes. Otherwise the "msg" field is toasted and nothing else
            // happens.
            if (json.optInt("errcode") != 200) {
                ToastHelper.shortToast(share.context, json.optString("msg"))
                return@onSuccess
            }
            val data = json.getJSONObject("data")
            val url = data.optString("url")
            if (share.shareType == "copy") {
                val cmb = share.activity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clipboard text is the content string directly followed by the url, with no
                // separator.
                cmb.text = data.optString("content") + url
                ToastHelper.shortToast(share.context, "复制成功")
            } else {
                share.exchangeDialog(url)
            }
        }
    }
}
