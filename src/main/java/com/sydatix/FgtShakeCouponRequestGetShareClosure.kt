/*
 * Fills in a request to the share endpoint for one item, sending its id and link. When the request
 * finishes, the coupon's dialog is dismissed. On success, the response's "data" field is parsed
 * into a share bean and passed to the share-creation screen.
 */
package com.sydatix

import android.content.Intent

import com.bralevo.solbevel.common.RequestWrappers
import com.bralevo.solbevel.common.gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dalvorix.taobaoke.R
import com.bralavik.activity.CreateShareActivity
import com.bralavik.bean.GetShareBean

import org.json.JSONObject

class FgtShakeCouponRequestGetShareClosure(private val coupon: FgtShakeCoupon, private val itemId: String, private val tbUrl: String) :
    (RequestWrappers) -> Unit {
    override fun invoke(wrapper: RequestWrappers) {
        wrapper.apply {
            url = "api/getsharev4"
            params["item_id"] = itemId
            params["tburl"] = tbUrl
            onFinish { coupon.dlg.dismiss() }
            onSuccess { res ->
                val dataRefreshLayout =
                    coupon.view?.findViewById<SmartRefreshLayout>(R.id.srl_sydatix)
                // The screen opens only if the coupon's view exists and still holds the refresh
                // layout, so a late response with no view is dropped.
                if (dataRefreshLayout != null) {
                    val shopShareBean = gson.fromJson(
                        JSONObject(res).optString("data"),
                        GetShareBean::class.java
                    )
                    val intent = Intent(coupon.context, CreateShareActivity::class.java)
                    // The bean goes under the "info" key, which the receiving activity reads.
                    intent.putExtra("info", shopShareBean)
                    coupon.startActivity(intent)
                }
            }

        }
    }
}
