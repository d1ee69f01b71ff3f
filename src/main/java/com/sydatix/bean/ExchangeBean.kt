/*
 * Models a response holding an error code, messages, and clipboard text with two coupon URLs.
 */
package com.sydatix.bean

/**
 * Every property has a default, so it can be built with no arguments.
 */
data class ExchangeBean (
    var data: Data = Data(),
    var errcode: Int = 0,
    var errmsg: String = "",
    var msg: String = ""
){
    data class Data (
        var clipboard: String = "",
        var coupon_url: String = "",
        var coupon_url2: String = ""
    )
}
