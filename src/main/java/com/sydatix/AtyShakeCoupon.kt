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
        container.id = View.generateViewId()
        setContentView(container)
        loadRootFragment(container.id, FgtShakeCoupon())
    }

    companion object {
        /** type 为 "show" 时显示返回按钮 */
        fun start(ctx: Context, type: String) {
            ctx.startActivity(Intent(ctx, AtyShakeCoupon::class.java).putExtra("isShow", type))
        }
    }
}
