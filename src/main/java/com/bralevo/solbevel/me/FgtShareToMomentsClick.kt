/*
 * On click, gets the large poster through getBig and shares it, passing false.
 */
package com.bralevo.solbevel.me

import android.view.View

//分享海报到朋友圈
internal class FgtShareToMomentsClick(private val share: FgtShare) : View.OnClickListener {
    override fun onClick(v: View) {
        share.getBig { share.share(it, false) }
    }
}
