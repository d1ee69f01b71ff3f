/* Stand-in for youth banner (com.youth.banner, not served): told which image of the banner was tapped (from 0). */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
