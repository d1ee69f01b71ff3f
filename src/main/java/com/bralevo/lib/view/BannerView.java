/*
 * Another name for the banner view; it adds no behaviour and only passes the layout constructor
 * through.
 */
package com.bralevo.lib.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 轮播图（同 MyViewPagerBanners）
 */
public class BannerView extends MyViewPagerBanners {
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
