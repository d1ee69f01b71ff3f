/*
 * Click handler that starts an exchange for its item in non-share mode, passing the item id and
 * type to the fragment's exchange.
 */
package com.sydatix

import android.view.View
import com.sydatix.bean.ShakeCouponBean

internal class FgtShakeCouponExchangeClick(
        private val bean: ShakeCouponBean.Data.Item,
        private val adapter: FgtShakeCoupon.RvAdapter,
        private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.fragment.exchange(bean.item_id, false, bean.item_type)
    }
}
