/*
 * Sets up the item-detail request for one item ID. When the request finishes it closes the
 * coupon's dialog. On success it reads the response's "data" field as a DetailBean and hands that
 * bean's item type and detail URL to the jump callback.
 */
package com.sydatix

import com.bralevo.solbevel.common.RequestWrappers
import com.bralevo.solbevel.common.gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dalvorix.taobaoke.R
import com.bralavik.bean.DetailBean

import org.json.JSONObject

/**
 * Implements the function type itself, so an instance can be passed anywhere a lambda configuring
 * RequestWrappers is expected.
 */
class FgtShakeCouponRequestDetailCall(private val coupon: FgtShakeCoupon, private val itemId: String, private val jumpToDetail: FgtShakeCouponRequestDetailClosure) :
    (RequestWrappers) -> Unit {
    override fun invoke(wrapper: RequestWrappers) {
        wrapper.apply {
            url = "api/detailv2"
            params["item_id"] = itemId
            onFinish { coupon.dlg.dismiss() }
            onSuccess { res ->
                // Skip the jump once the fragment's view is gone
                if (coupon.view?.findViewById<SmartRefreshLayout>(R.id.srl_sydatix) != null) {
                    // The response body is parsed twice: first as JSON to pull out the "data"
                    // field, then that field's text is deserialized with Gson.
                    val data = JSONObject(res).optString("data")
                    val bean = gson.fromJson(data, DetailBean::class.java)
                    jumpToDetail(bean.item_type, bean.detail_url)
                }
            }
        }
    }
}
