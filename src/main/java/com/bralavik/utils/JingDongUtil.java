package com.bralavik.utils;

import android.content.Context;

/**
 * 京东：开普勒 SDK 不可用，京东链接在应用内网页打开
 */
public class JingDongUtil {
    private static JingDongUtil instance;
    private Context context;

    public static JingDongUtil getInstance() {
        if (instance == null) instance = new JingDongUtil();
        return instance;
    }

    public void initJDSdk(Context context) {
        this.context = context.getApplicationContext();
    }
}
