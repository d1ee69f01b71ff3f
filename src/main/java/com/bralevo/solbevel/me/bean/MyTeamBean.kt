/*
 * Gson shape of the team answer: two counts and member rows. Rows map nickname and nickanme as
 * separate keys, and only nickname is var.
 */
package com.bralevo.solbevel.me.bean

/**
 * 我的团队：直属粉丝数、推荐粉丝数与成员列表
 */
data class MyTeamBean(val errcode: Int, val errmsg: String?, val data: DataBean) {
    data class DataBean(val anum: Int, val bnum: Int, val list: List<ListBean>) {
        data class ListBean(
            val uid: String, var nickname: String, val nickanme: String, val username: String, val created: String,
            val keep_title: String, val keep_rate_sub: String, val keep_exp_time: String
        )
    }
}
