/*
 * Builds SpannableStrings that put an icon in front of a text by prepending two spaces and
 * spanning the first with MyImageSpan. Two methods choose the drawable from a flag string, one
 * from the goods_ set and one from the commodity_ set; the third always uses free_mail.
 */
package com.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import com.dalvorix.hqg.R

object CommodityImageHelper {
    /**
     * 设置不同的商品图标
     * flag:
     * 0 淘宝 1 天猫 2 京东 3 拼多多 4 蘑菇街
     */
    fun setCommodityLeftImage(context: Context, flag: String, msg: String): SpannableString {
        // Two leading spaces: the span covers only index 0, so the second space stays plain and
        // msg starts at index 2.
        val spannableString = SpannableString("  $msg")
        var drawable = context.resources.getDrawable(R.mipmap.goods_taobao)
        // Flags "1" to "4" replace the default, and any other value keeps goods_taobao; for
        // example, flag "3" gives goods_pinduoduo.
        when (flag) {
            "1" -> {
                drawable = context.resources.getDrawable(R.mipmap.goods_tianmao)
            }
            "2" -> {
                drawable = context.resources.getDrawable(R.mipmap.goods_jingdong)
            }
            "3" -> {
                drawable = context.resources.getDrawable(R.mipmap.goods_pinduoduo)
            }
            "4" -> {
                drawable = context.resources.getDrawable(R.mipmap.goods_mogujie)
            }
        }
        //设置位图边界
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        // The bounds set above give the drawable its intrinsic size; with the default zero bounds
        // it would have no area to draw in.
        val myImageSpan =
                MyImageSpan(drawable)
        // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join the span, while
        // text inserted at its end does not.
        spannableString.setSpan(myImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * 设置不同的商品背景图标
     * flag:
     * 0 淘宝 1 天猫 2 京东 3 拼多多 4 蘑菇街
     */
    fun setCommodityLeftBGImage(context: Context, flag: String, msg: String): SpannableString {
        val spannableString = SpannableString("  $msg")
        var drawable = context.resources.getDrawable(R.mipmap.commodity_taobao)
        // Same mapping as setCommodityLeftImage but over the commodity_ drawables; unmatched flags
        // keep commodity_taobao.
        when (flag) {
            "1" -> {
                drawable = context.resources.getDrawable(R.mipmap.commodity_tianmao)
            }
            "2" -> {
                drawable = context.resources.getDrawable(R.mipmap.commodity_jingdong)
            }
            "3" -> {
                drawable = context.resources.getDrawable(R.mipmap.commodity_pinduoduo)
            }
            "4" -> {
                drawable = context.resources.getDrawable(R.mipmap.commodity_mogujie)
            }
        }
        //设置位图边界
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val myImageSpan =
                MyImageSpan(drawable)
        spannableString.setSpan(myImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * 设置商品包邮图标
     */
    fun setCommodityFreeMailImage(context: Context, msg: String): SpannableString {
        val spannableString = SpannableString("  $msg")
        val drawable = context.resources.getDrawable(R.mipmap.free_mail)
        //设置位图边界
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val myImageSpan =
                MyImageSpan(drawable)
        spannableString.setSpan(myImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }
}
