/*
 * Opens a product detail page for a type code and URL, using the Android context of the wrapped
 * coupon. Taobao, JD and Pinduoduo codes go to their app helpers, and all other codes go to a web
 * view.
 */
package com.sydatix

import android.text.TextUtils

import com.bralavik.utils.JingDongUtil
import com.utils.TaoShopHelper

class FgtShakeCouponRequestDetailClosure(private val coupon: FgtShakeCoupon) : (String, String) -> Unit {
    override fun invoke(itemType: String, url: String) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // Codes "0" and "1" share the Taobao path, and "4" and any unknown code both end
                // in the web view.
                when (itemType) {
                    "0", "1" -> TaoShopHelper.openTaoBaoApp(coupon.context, "商品详情", url)
                    "2" -> JingDongUtil.getInstance().initData(
                        coupon.context,
                        "商品详情", url
                    )//京东
                    "3" -> TaoShopHelper.openPinDuoDuoApp(
                        coupon.context,
                        "商品详情",
                        url
                    )//拼多多详情
                    "4" -> TaoShopHelper.openWebView(coupon.context, "商品详情", url)
                    else -> TaoShopHelper.openWebView(coupon.context, "商品详情", url)
                }
            }
        } catch (e: Exception) {
            // Exceptions from the helpers are only printed, so the caller is not told about a
            // failure.
            e.printStackTrace()
        }
    }
}
