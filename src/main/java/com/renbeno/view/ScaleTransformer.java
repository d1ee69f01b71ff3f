/*
 * Raises the card elevation of the centred ViewPager page and lowers it toward zero as the page
 * moves off to either side.
 */
package com.renbeno.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.View;

public class ScaleTransformer implements ViewPager.PageTransformer {
    Float elevation;
    Context context;

    public ScaleTransformer(Context context) {
        this.context = context;
        // 20 dp converted to pixels for this display; this is the elevation of a page that is
        // exactly centred.
        elevation = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20,context.getResources().getDisplayMetrics());
    }

    /**
     * Elevation drops linearly with distance from the centre: at position -0.25 it is 0.75 ×
     * elevation, and at ±1 it is zero. Each page must be a CardView, or the cast throws.
     */
    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // 页面不在可见范围内,不做处理
        } else if (position < 0) {
            ((CardView) page).setCardElevation((1 + position) * elevation);
        } else {
            ((CardView) page).setCardElevation((1 - position) * elevation);
        }
    }
}
