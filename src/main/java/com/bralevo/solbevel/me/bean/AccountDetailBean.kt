/*
 * Gson shape of the account detail answer; each row carries a numeric type code.
 */
package com.bralevo.solbevel.me.bean

/**
 * 账户明细：type 为 3 的是支出
 */
data class AccountDetailBean(val errcode: Int, val errmsg: String?, val data: List<DataBean>) {
    data class DataBean(val created: String, val type_msg: String, val balance: String, val type: Int)
}
