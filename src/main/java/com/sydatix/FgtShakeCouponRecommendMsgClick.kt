/*
 * Clicking this view acts like clicking the holder's title, reusing whatever listener that title
 * has.
 */
package com.sydatix

import android.view.View

internal class FgtShakeCouponRecommendMsgClick(
        private val holder: FgtShakeCoupon.RvAdapter.VideoViewHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.tvTitle.performClick()

    }
}
