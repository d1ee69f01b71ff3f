/*
 * Click handler that forwards any click to the fragment's doFavorite, without passing an item or
 * position.
 */
package com.sydatix

import android.view.View

internal class FgtShakeCouponFavoriteClick(
        private val adapter: FgtShakeCoupon.RvAdapter,
        private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.fragment.doFavorite()
    }
}
