/*
 * On click, gets the large poster through getBig and opens an FgtFaceShare page built from it.
 */
package com.bralevo.solbevel.me

import android.view.View

//面对面分享海报
internal class FgtShareFaceToFaceClick(private val share: FgtShare) : View.OnClickListener {
    override fun onClick(v: View) {
        share.getBig { share.start(FgtFaceShare.newInstance(it)) }
    }
}
