/*
 * Gson shape of the bound Alipay answer: account and name strings under data.
 */
package com.bralevo.solbevel.me.bean

/**
 * 绑定的支付宝账号
 */
data class GetBindAlipayBean(val errcode: Int, val data: DataBean) {
    data class DataBean(val alipay_acct: String, val alipay_name: String)
}
