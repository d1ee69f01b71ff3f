/*
 * Shrinks and fades ViewPager pages as they move away from the centre, down to 85% scale and 50%
 * opacity.
 */
package com.renbeno.view;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @SuppressLint("NewApi")
    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        // Pages off the left or right edge get the minimum alpha and horizontal scale; their
        // vertical scale is left as it was.
        if (position < -1) { // [-Infinity,-1)
            page.setAlpha(MIN_ALPHA);
            page.setScaleX(MIN_SCALE);
        } else if (position <= 1) {
            // Scale is 1 - |position|, but never below 0.85. Alpha maps that scale from 0.85–1
            // onto 0.5–1. For example, position 0.1 gives scale 0.9 and alpha 0.5 + (0.05 / 0.15)
            // × 0.5 ≈ 0.667.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        } else {
            page.setAlpha(MIN_ALPHA);
            page.setScaleX(MIN_SCALE);

        } // (1,+Infinity]
    }
}
