/*
 * Gson shape of the income statistics answer. Every amount, including the js_num count, is parsed
 * as a Double, and today and lastday share the DayBean shape.
 */
package com.bralevo.solbevel.me.bean

/**
 * 收入统计：预估收入（ygsr）、结算收入（jssr）、今天与昨天
 */
data class IncomingDetailBean(val errcode: Int, val errmsg: String?, val data: DataBean) {
    data class DataBean(
        val all_ygsr: Double, val all_jssr: Double, val all_wjs: Double,
        val month_jssr: Double, val lastmonth_jssr: Double, val month_ygsr: Double, val lastmonth_ygsr: Double,
        val today: DayBean, val lastday: DayBean
    )

    /** 一天的结算预估收入、付款笔数、成交预估收入 */
    data class DayBean(val js_ygsr: Double, val js_num: Double, val cj_ygsr: Double)
}
