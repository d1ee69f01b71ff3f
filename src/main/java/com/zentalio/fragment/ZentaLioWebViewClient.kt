package com.zentalio.fragment

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import baselibrary.karision.com.baselibrary.utils.EncryptionUtilNew

import com.bralevo.activity.BusinessHomePageActivity
import com.bralevo.data.cache.UserDataCache
import com.dalvorix.hqg.wxapi.TenpayHelper
import com.bralavik.activity.CommodityDetailActivity
import com.bralavik.activity.CommodityListActivity
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class ZentaLioWebViewClient(private val fragment: ZentaLioWebFragment) : WebViewClient() {

    /**
     * Exposes the owning fragment to objects that receive this client, such as PayRunnable and
     * ShouldOverrideUrlLoading.
     */
    fun getFragment() = fragment

    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
        // url!! throws before any branch if the web view passes null.
        Log.i("data===", "===shouldOverrideUrlLoading===url===" + url!!)

        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Checked before the generic load below, because this host needs the extra header. The
            // early return stops the page loading a second time.
            if (url.startsWith("https://wx.tenpay.com")) {
                try {
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders["Referer"] = "http://www.baidu.com"
                    webView!!.loadUrl(url, extraHeaders)//重点是加上 referer
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                return true
            }
            // Loading it here and returning true keeps navigation inside this web view.
            webView!!.loadUrl(url)
        } else if (url.startsWith("baidubox") || url.startsWith("pinduoduo://") || url.startsWith("taobao://") || url.startsWith("tbopen://") || url.startsWith("openapp.jdmobile://") || url.startsWith("tmall://")
                || url.startsWith("bilibili://video") || url.startsWith("imeituan://") || url.startsWith("intent://home") || url.startsWith("alipays://") || url.startsWith("weixin://wap/pay?")
                || url.startsWith("mailto://") || url.startsWith("tel:") || url.startsWith("dianping://") || url.startsWith("weishi://") || url.startsWith("youku://")) {
            // If no installed app handles the scheme, startActivity throws
            // ActivityNotFoundException, which is caught and logged so the page stays open.
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                fragment.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (url.startsWith("jmw://wxpay")) {
            val userDataCache = UserDataCache.getSingle()
            val wxConfig = userDataCache.wxConfig
            // Pays directly only when the cached config has an app id, merchant id and key that
            // are all non-empty. Otherwise the config is requested first, and this client and the
            // original url are passed along.
            if (wxConfig != null && !TextUtils.isEmpty(wxConfig.payconfig.wxappid) &&
                    !TextUtils.isEmpty(wxConfig.payconfig.wxmchid) && !TextUtils.isEmpty(wxConfig.payconfig.wxkey)) {
                val tenpayHelper = TenpayHelper(fragment.context)
                // the prepay id is passed between the parentheses of the url
                var prepayId = url.substring(url.indexOf("(", 0) + 1, url.indexOf(")", 0))
                tenpayHelper.requestTenPay(prepayId)
            } else {
                TenpayHelper.requestWXConfig(ShouldOverrideUrlLoading<Any>(this, url))

            }
        } else if (url.startsWith("jmw://gostore")) {
            // The text between the parentheses is passed on as the businessId extra.
            val prepayId = url.substring(url.indexOf("(", 0) + 1, url.indexOf(")", 0))
            val intent = Intent(fragment.context, BusinessHomePageActivity::class.java)
            intent.putExtra("businessId", prepayId)
            fragment.startActivity(intent)
        } else if (url.startsWith("rmsoft://goview")) {
            // the action and its '#'-separated arguments are passed between the parentheses
            var type = url.substring(url.indexOf("(", 0) + 1, url.indexOf(")", 0))
            if (type.startsWith("alipay")) {
                if (type.contains("#")) {
                    // For example, "alipay#XYZ" splits into "alipay" and "XYZ", and the second
                    // piece is kept. Trailing empty pieces are dropped first, so "alipay#" leaves
                    // one element, and index 1 throws.
                    type = type.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                    type = EncryptionUtilNew.encodeBase64(type)
                } else {
                    type = EncryptionUtilNew.encodeBase64(type)
                }
                try {
                    // Stored on the fragment before the payment thread is started.
                    fragment.orderInfo = type
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The payment work runs on its own thread, away from the UI thread that calls this
                // method.
                val payRunnable = PayRunnable(this)
                val payThread = Thread(payRunnable)
                payThread.start()
            }
            type = EncryptionUtilNew.encodeBase64(type)
            // Each target takes its value from the second '#'-separated piece of type. A type
            // without a second piece makes that index throw.
            if (type.startsWith("itemlist_class")) {
                val intent = Intent(fragment.context, CommodityListActivity::class.java)
                intent.putExtra("title", "产品列表")
                val classId = type.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                intent.putExtra("cid", classId)
                fragment.startActivity(intent)
            } else if (type.startsWith("itemdetail")) {
                val intent = Intent(fragment.context, CommodityDetailActivity::class.java)
                val id = type.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                intent.putExtra("item_id", id)
                fragment.startActivity(intent)
            } else if (type.startsWith("itemlist_tag")) {
                val intent = Intent(fragment.context, CommodityListActivity::class.java)
                val title = type.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                intent.putExtra("title", title)
                val tag = type.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                intent.putExtra("tag", tag)
                fragment.startActivity(intent)
            }
        } else {
            // Any other scheme also goes to the system, and a missing handler is caught and
            // logged.
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                fragment.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Returning true tells the web view not to load the url itself, including the custom
        // schemes handled above.
        return true
    }

}
