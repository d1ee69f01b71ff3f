/*
 * Opens links in the in-app WebViewActivity, in the system browser, or in the Taobao or Pinduoduo
 * app, and maps an item type code to its platform name.
 */
package com.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.webview.activity.WebViewActivity

object TaoShopHelper {

    /**
     * 应用内网页
     */
    fun openWebView(context: Context?, title: String?, url: String?) {
        context?.startActivity(Intent(context, WebViewActivity::class.java).putExtra("title", title).putExtra("url", url))
    }

    /**
     * 系统浏览器
     */
    fun openSystemWebView(context: Context?, url: String?) {
        try {
            // Only a missing browser is caught, and it becomes a toast.
            context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            ToastHelper.shortToast(context, "没有找到浏览器打开。")
        }
    }

    /**
     * 淘宝、天猫的链接：交给手机淘宝，没有安装时网页链接在应用内打开
     */
    fun openTaoBaoApp(context: Context?, title: String?, url: String?) {
        openApp(context, title, url, "com.taobao.taobao", "请先安装手机淘宝")
    }

    /**
     * 拼多多的链接：交给拼多多，没有安装时网页链接在应用内打开
     */
    fun openPinDuoDuoApp(context: Context?, title: String?, url: String?) {
        openApp(context, title, url, "com.xunmeng.pinduoduo", "请先安装拼多多")
    }

    /**
     * A null context or an empty url does nothing.
     */
    private fun openApp(context: Context?, title: String?, url: String?, shopPackage: String, notInstalled: String) {
        if (context == null || url.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (url.startsWith("http")) intent.setPackage(shopPackage) // 网页链接只交给商城应用，不交给浏览器
        when {
            // resolveActivity returns null when no app handles the intent. An http link then opens
            // in the app's web page, and any other scheme shows the not-installed toast.
            intent.resolveActivity(context.packageManager) != null -> context.startActivity(intent)
            url.startsWith("http") -> openWebView(context, title, url)
            else -> ToastHelper.shortToast(context, notInstalled)
        }
    }

    /**
     * 商品来源：0 淘宝 1 天猫 2 京东 3 拼多多 4 蘑菇街
     */
    fun getCommodityTypeName(itemType: String?): String = when (itemType) {
        "1" -> "天猫"
        "2" -> "京东"
        "3" -> "拼多多"
        "4" -> "蘑菇街"
        else -> "淘宝"
    }
}
