/*
 * Gson shape of the big poster answer; data holds a single poster_img string.
 */
package com.bralevo.solbevel.me.bean

/**
 * 带推荐码的海报大图
 */
data class BigPosterBean(val errcode: Int, val data: DataBean) {
    data class DataBean(val poster_img: String)
}
