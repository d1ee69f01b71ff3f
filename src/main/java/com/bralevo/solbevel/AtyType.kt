/*
 * Product list for one category, reusing CommodityListActivity; newInstance opens it with the
 * category id in the "cid" extra, which may be null.
 */
package com.bralevo.solbevel

import android.content.Context
import android.content.Intent
import com.bralavik.activity.CommodityListActivity

/**
 * 某分类的商品列表（同 CommodityListActivity）
 */
class AtyType : CommodityListActivity() {

    companion object {
        /** 打开分类 cid 的商品列表 */
        fun newInstance(ctx: Context, cid: String?) {
            ctx.startActivity(Intent(ctx, AtyType::class.java).putExtra("cid", cid))
        }
    }
}
