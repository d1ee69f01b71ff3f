/*
 * Holds a JSON response mapped by Gson: an error code, two message strings and a list of items.
 */
package com.beltara.bean

import com.google.gson.annotations.SerializedName

data class ViewLogBean(
    @SerializedName("errcode")
    var errcode: Int = 0,
    @SerializedName("errmsg")
    var errmsg: String = "",
    @SerializedName("msg")
    var msg: String = "",
    @SerializedName("data")
    var data: List<Data> = listOf()
) {
    /**
     * Each item keeps every field, including the coupon price, as a string.
     */
    data class Data(
        @SerializedName("item_id")
        var itemId: String = "",
        @SerializedName("title")
        var title: String = "",
        @SerializedName("pic")
        var pic: String = "",
        @SerializedName("coupon_price")
        var couponPrice: String = ""
    )
}
