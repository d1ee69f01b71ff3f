/*
 * Gson shape of the message list; created is a Long and is_read an Int.
 */
package com.bralevo.solbevel.me.bean

/**
 * 消息列表
 */
data class MsgListBean(val errcode: Int, val errmsg: String?, val data: List<DataBean>) {
    data class DataBean(val id: String, val title: String, val pic: String, val created: Long, val is_read: Int)
}
