/*
 * Application entry point that publishes itself as a static context for code that has none. It
 * also initialises Universal Image Loader with default settings before any image is loaded.
 */
package com.bralevo.lib;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class BaseApplication extends Application {
    public static Context appContext;
    /** 圆角图片 */
    public static DisplayImageOptions defaultRoundedOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).build();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
