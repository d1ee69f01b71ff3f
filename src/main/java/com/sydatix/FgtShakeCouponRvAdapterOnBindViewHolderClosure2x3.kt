package com.sydatix

import android.view.View

internal class FgtShakeCouponRvAdapterOnBindViewHolderClosure2x3(
        private val holder: FgtShakeCoupon.RvAdapter.VideoViewHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.tvTitle.performClick()

    }
}
