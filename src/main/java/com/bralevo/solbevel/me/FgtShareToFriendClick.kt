/*
 * On click, gets the large poster through getBig and shares it, passing true.
 */
package com.bralevo.solbevel.me

import android.view.View

//分享海报给微信好友
internal class FgtShareToFriendClick(private val share: FgtShare) : View.OnClickListener {
    override fun onClick(v: View) {
        share.getBig { share.share(it, true) }
    }
}
