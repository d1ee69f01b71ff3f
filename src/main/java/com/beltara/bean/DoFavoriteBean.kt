/*
 * Gson model of a favorite-action reply, holding errcode, errmsg, msg and a nested data object
 * with one type string.
 */
package com.beltara.bean

import com.google.gson.annotations.SerializedName

data class DoFavoriteBean(
    @SerializedName("errcode")
    var errcode: Int = 0,
    @SerializedName("errmsg")
    var errmsg: String = "",
    @SerializedName("msg")
    var msg: String = "",
    @SerializedName("data")
    var data: Data = Data()
) {
    /**
     * Defaults keep type non-null when the key is absent.
     */
    data class Data(
        @SerializedName("type")
        var type: String = ""
    )
}
