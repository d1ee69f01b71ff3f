/*
 * Supplies a fresh, empty mutable list of feed items each time it is invoked.
 */
package com.sydatix

import com.sydatix.bean.ShakeCouponBean

// 创建空的 ShakeCouponBean.Data.Item 列表
internal object FgtShakeCouponEmptyList : () -> MutableList<ShakeCouponBean.Data.Item> {
    override fun invoke(): MutableList<ShakeCouponBean.Data.Item> = ArrayList()
}
