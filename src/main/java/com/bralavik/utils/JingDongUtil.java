/*
 * Lazy singleton that opens shop product or coupon links in an in-app web view through
 * TaoShopHelper, passing the title and URL on unchanged.
 */
package com.bralavik.utils;

import android.content.Context;

import com.utils.TaoShopHelper;

/**
 * 京东：开普勒 SDK 不可用，京东链接在应用内网页打开
 */
public class JingDongUtil {
    private static JingDongUtil instance;

    public static JingDongUtil getInstance() {
        if (instance == null) instance = new JingDongUtil();
        return instance;
    }

    public void initJDSdk(Context context) {
    }

    /** 打开京东商品或优惠券链接 */
    public void initData(Context context, String title, String url) {
        TaoShopHelper.INSTANCE.openWebView(context, title, url);
    }
}
