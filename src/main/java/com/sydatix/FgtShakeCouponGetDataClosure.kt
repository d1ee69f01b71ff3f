/*
 * Configures the item request for the fragment's itemId and feeds each reply into the video
 * adapter. Page 1 replaces the adapter data and later pages append. The refresh and load-more
 * indicators are stopped when the request finishes, whatever the outcome.
 */
package com.sydatix

import android.util.Log
import com.bralevo.solbevel.common.RequestWrappers
import com.bralevo.solbevel.common.gson
import com.dalvorix.taobaoke.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sydatix.bean.ShakeCouponBean

internal class FgtShakeCouponGetDataClosure(
        private val fragment: FgtShakeCoupon
) : (RequestWrappers) -> Unit {

    override fun invoke(request: RequestWrappers) {
        request.url = Path.item
        request.params.put("item_id", fragment.itemId)
        request.params.put("order", "desc")
        request.onFinish {
            try {
                fragment.view!!.findViewById<SmartRefreshLayout>(R.id.srl_sydatix).finishRefresh()
                fragment.view!!.findViewById<SmartRefreshLayout>(R.id.srl_sydatix).finishLoadMore()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        request.onSuccess {
            Log.e("appdev", it)
            if (fragment.view?.findViewById<SmartRefreshLayout>(R.id.srl_sydatix) != null) {
                val o = it.gson<ShakeCouponBean>()
                val item = o.data.item
                // Example: on page 1, item A becomes the whole list, page becomes 2 and itemId
                // becomes A's id, then getData runs again. That reply is appended and page goes to
                // 3.
                if (fragment.page == 1) {
                    fragment.videoAdapter.setNewData(listOf(item))
                    fragment.page = 2
                    fragment.itemId = item.item_id
                    fragment.getData()
                } else {
                    fragment.videoAdapter.addData(listOf(item))
                    fragment.page++
                }
            }

        }
    }
}
