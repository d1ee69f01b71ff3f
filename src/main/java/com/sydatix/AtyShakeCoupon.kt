/*
 * Hosts FgtShakeCoupon as the root fragment in a FrameLayout built in code, and saves the
 * container id so it is reused after recreation.
 */
package com.sydatix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import me.yokeyword.fragmentation.SupportActivity

/**
 * 抖券：视频券的页面
 */
class AtyShakeCoupon : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        // A missing or NO_ID saved value falls back to a newly generated id.
        container.id = savedInstanceState?.getInt("containerId", View.NO_ID)
            ?.takeIf { it != View.NO_ID } ?: View.generateViewId()
        containerId = container.id
        setContentView(container)
        // After recreation the fragment is restored by Fragmentation, so it is added only the
        // first time.
        if (savedInstanceState == null) {
            loadRootFragment(container.id, FgtShakeCoupon())
        }
    }

    private var containerId = View.NO_ID

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("containerId", containerId)
    }

    companion object {
        /** type 为 "show" 时显示返回按钮 */
        fun start(ctx: Context, type: String) {
            // type travels under the extra key "isShow".
            ctx.startActivity(Intent(ctx, AtyShakeCoupon::class.java).putExtra("isShow", type))
        }
    }
}
