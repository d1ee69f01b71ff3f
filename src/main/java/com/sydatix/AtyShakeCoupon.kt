package com.sydatix

import android.content.Context
import android.content.Intent
import me.yokeyword.fragmentation.SupportActivity

/**
 * 抖券：视频券的页面
 */
class AtyShakeCoupon : SupportActivity() {

    companion object {
        fun start(ctx: Context, type: String) {
            ctx.startActivity(Intent(ctx, AtyShakeCoupon::class.java).putExtra("type", type))
        }
    }
}
