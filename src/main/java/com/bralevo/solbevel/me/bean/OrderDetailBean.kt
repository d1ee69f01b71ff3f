/*
 * Gson shape of the order rows that FgtMyOrderItem pages through; amounts and times are kept as
 * strings.
 */
package com.bralevo.solbevel.me.bean

/**
 * 订单明细：金额与赚到的收入
 */
data class OrderDetailBean(val errcode: Int, val errmsg: String?, val data: List<DataBean>) {
    data class DataBean(val title: String, val balance: String, val return_balance: String, val created: String, val img: String)
}
