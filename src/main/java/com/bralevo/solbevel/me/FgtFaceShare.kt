/*
 * Shows one image at large size under a toolbar. The image string is placed in the arguments by
 * newInstance, read lazily from them on first use, and loaded when the view is lazily initialised.
 */
package com.bralevo.solbevel.me

import android.os.Bundle
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.common.loadBigImg
import com.dalvorix.taobaoke.R

class FgtFaceShare : FgtTemp() {

    companion object {
        fun newInstance(img: String): FgtFaceShare {
            val f = FgtFaceShare()
            val args = Bundle()
            args.putString("img", img)
            f.arguments = args
            return f
        }
    }

    override fun layoutRes(): Int {
        return com.dalvorix.hqg.R.layout.fgt_face_share
    }

    val img: String by lazy { arguments().getString("img") }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        initToolbar("面对面分享")

        loadBigImg(view.findViewById(R.id.iv), img)
    }

}
