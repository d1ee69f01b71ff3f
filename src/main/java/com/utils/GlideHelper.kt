/*
 * Loads an image from any model Glide accepts, crops it to rounded corners or a circle, and sets
 * the result as an ImageView's background. Each request is started with submit() rather than
 * into(), so no view target is involved. The listener's onResourceReady is what puts the drawable
 * on the view, and onLoadFailed only logs.
 */
package com.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

object GlideHelper {

    /**
     * 圆角图片
     */
    fun setFilletPicture(context: Context, imageView: ImageView?, imageUrl: Any?) {
        // The corner radius is 10dp converted to pixels by ScreenHelper; override(300, 300) asks
        // Glide to decode at 300 by 300 pixels whatever the view's size.
        val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(ScreenHelper.getInstance(context!!).dip2px(10f)))
                .override(300, 300)
        Glide.with(context!!).load(imageUrl).apply(requestOptions)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        LogHelper.i("data===", "Glide==onLoadFailed=${e!!.message}")
                        return false
                    }

                    // Returning false leaves Glide to finish the request normally; with a null
                    // imageView the loaded drawable is dropped.
                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        if(imageView!=null){
                            imageView!!.background = resource
                        }
                        return false
                    }
                }).submit()

    }

    /**
     * 圆形图片
     */
    fun setRoundPicture(context: Context, imageView: ImageView?, imageUrl: Any?) {
        // Circle crop with no disk caching, so each load fetches the source again unless the
        // memory cache, left enabled, still holds the result.
        val requestOptions =
                RequestOptions.circleCropTransform()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(false)
        Glide.with(context!!).load(imageUrl).apply(requestOptions)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        LogHelper.i("data===", "Glide==onLoadFailed=${e!!.message}")
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        if(imageView!=null){
                            imageView!!.background = resource
                        }
                        return false
                    }
                }).submit()
    }

}
