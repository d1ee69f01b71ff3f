/*
 * Gson shape of the poster list: an Int id and an image per poster.
 */
package com.bralevo.solbevel.me.bean

/**
 * 分享海报列表
 */
data class PosterBean(val errcode: Int, val errmsg: String?, val data: List<DataBean>) {
    data class DataBean(val poster_id: Int, val img: String)
}
