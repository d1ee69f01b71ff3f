/*
 * Fills in a favourite request for the item at the fragment's current position. On success it
 * stores the new collect flag on that entry and refreshes its row.
 */
package com.sydatix

import com.google.gson.Gson
import com.bralevo.solbevel.common.RequestWrappers
import com.dalvorix.taobaoke.R
import com.beltara.bean.DoFavoriteBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class FgtShakeCouponDoFavoriteClosure(
        private val fragment: FgtShakeCoupon
) : (RequestWrappers) -> Unit {

    override fun invoke(request: RequestWrappers) {
        request.url = "api/collection"
        request.params.put("item_id", fragment.list[fragment.currentPos].item_id)
        request.onSuccess { res ->
            if (fragment.view?.findViewById<SmartRefreshLayout>(R.id.srl_sydatix) != null) {
                // A type of "success" gives collect 1 and anything else gives 0; payload 1 asks
                // for a partial rebind of the row.
                val collect = if (Gson().fromJson(res, DoFavoriteBean::class.java).data.type == "success") 1 else 0
                fragment.list[fragment.currentPos].collect = collect
                fragment.videoAdapter.notifyItemChanged(fragment.currentPos, 1)
            }
        }

    }
}
