/*
 * Gson model of a favorites-list reply: errcode, errmsg and msg plus a list of entries, each
 * carrying ids, title, picture, two prices and a creation time.
 */
package com.beltara.bean

import com.google.gson.annotations.SerializedName

data class FavoriteListBean(
    @SerializedName("errcode")
    var errcode: Int = 0,
    @SerializedName("errmsg")
    var errmsg: String = "",
    @SerializedName("msg")
    var msg: String = "",
    @SerializedName("data")
    var `data`: List<Data> = listOf()
) {
    /**
     * Every field, prices included, is a String, so old_price and coupon_price must be parsed
     * before any arithmetic; JSON keys map to camelCase properties through SerializedName.
     */
    data class Data(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("uid")
        var uid: String = "",
        @SerializedName("item_id")
        var itemId: String = "",
        @SerializedName("title")
        var title: String = "",
        @SerializedName("pic")
        var pic: String = "",
        @SerializedName("old_price")
        var oldPrice: String = "",
        @SerializedName("coupon_price")
        var couponPrice: String = "",
        @SerializedName("created")
        var created: String = ""
    )
}
