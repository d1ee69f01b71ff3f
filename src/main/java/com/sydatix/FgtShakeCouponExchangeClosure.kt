/*
 * Configures an exchange request for one item and acts on the reply. Whatever the outcome, the
 * fragment's dialog is dismissed when the request finishes. On success, while the fragment still
 * has its view, the returned coupon_url2 goes one of two ways. It is handed to the fragment's
 * share request, or in non-share mode it is opened in a target chosen by itemType.
 */
package com.sydatix

import android.text.TextUtils
import com.bralevo.solbevel.common.RequestWrappers
import com.bralevo.solbevel.common.gson
import com.dalvorix.taobaoke.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sydatix.bean.ExchangeBean
import com.bralavik.utils.JingDongUtil
import com.utils.TaoShopHelper

internal class FgtShakeCouponExchangeClosure(
        private val fragment: FgtShakeCoupon,
        private val itemId: String,
        private val isShare: Boolean,
        private val itemType: String
): (RequestWrappers) -> Unit {

    override fun invoke(request: RequestWrappers) {
        request.url = "api/exchangev2"
        request.params["item_id"] = itemId
        request.onFinish {
            fragment.dlg.dismiss()
        }
        request.onSuccess {
            // Finding the refresh layout confirms the fragment's view still exists; otherwise the
            // reply is dropped.
            if (fragment.view?.findViewById<SmartRefreshLayout>(R.id.srl_sydatix) != null) {
                val o = it.gson<ExchangeBean>()
                val data: ExchangeBean.Data = o.data
                if (isShare) {
                    fragment.requestGetShare(itemId, data.coupon_url2)
                } else {
                    try {
                        val coupon_url2 = data.coupon_url2
                        // A null or empty URL means nothing is opened and no error is raised.
                        if (!TextUtils.isEmpty(coupon_url2)) {
                            // itemType "0" or "1" goes to openTaoBaoApp, "2" to JingDongUtil and
                            // "3" to openPinDuoDuoApp; "4" and any other value open a web view.
                            if ("0" == itemType || "1" == itemType) {
                                TaoShopHelper.openTaoBaoApp(fragment.context, "兑换商品", coupon_url2)
                            } else if ("2" == itemType) {
                                JingDongUtil.getInstance().initData(fragment.context, "兑换商品", coupon_url2)
                            } else if ("3" == itemType) {
                                TaoShopHelper.openPinDuoDuoApp(fragment.context, "兑换商品", coupon_url2)
                            } else if ("4" == itemType) {
                                TaoShopHelper.openWebView(fragment.context, "兑换商品", coupon_url2)
                            } else {
                                TaoShopHelper.openWebView(fragment.context, "兑换商品", coupon_url2)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }


    }
}
