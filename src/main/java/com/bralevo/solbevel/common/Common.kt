package com.bralevo.solbevel.common

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/** 加载网络图片或资源图片 */
fun ImageView.loadImg(path: Any?) {
    Glide.with(context).load(path).into(this)
}

/** 按原图大小加载大图 */
fun loadBigImg(iv: ImageView, path: Any?) {
    Glide.with(iv.context).load(path).apply(RequestOptions().override(Target.SIZE_ORIGINAL)).into(iv)
}
