/*
 * Shared Kotlin helpers: image loading, one Gson instance with a reified parse, toasts posted to
 * the main thread, and a guard that runs a block only when two values are both non-null.
 */
package com.bralevo.solbevel.common

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.bralevo.lib.BaseApplication
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.utils.ToastHelper

/** 加载网络图片或资源图片 */
fun ImageView.loadImg(path: Any?) {
    Glide.with(context).load(path).into(this)
}

/** 按原图大小加载大图 */
fun loadBigImg(iv: ImageView, path: Any?) {
    // SIZE_ORIGINAL loads the image at its full pixel size instead of the view's size.
    Glide.with(iv.context).load(path).apply(RequestOptions().override(Target.SIZE_ORIGINAL)).into(iv)
}

val gson = Gson()

/**
 * reified lets a call such as text.gson<Item>() pass Item's class without a separate argument.
 */
inline fun <reified T> String.gson(): T = gson.fromJson(this, T::class.java)

/** 在主线程上显示提示 */
class EasyToast {
    fun show(msg: String?) {
        // Posting to the main looper lets show be called from any thread.
        MainLooper.runOnUiThread(Runnable { ToastHelper.shortToast(BaseApplication.appContext, msg) })
    }

    companion object {
        val DEFAULT = EasyToast()
    }
}

object MainLooper {
    private val handler = Handler(Looper.getMainLooper())

    fun runOnUiThread(r: Runnable) {
        // The runnable always runs later, even when called from the main thread.
        handler.post(r)
    }
}

/** 两个值都不为空时执行 */
fun <A, B> bothNotNull(a: A?, b: B?, then: (A, B) -> Unit) {
    if (a != null && b != null) then(a, b)
}
