/*
 * Reports screen size in pixels and converts dp to pixels, using display metrics, through one
 * lazily created shared instance.
 */
package com.bralevo.lib.util;

import com.bralevo.lib.BaseApplication;

public class ScreenUtility {
    private static ScreenUtility instance;

    public static ScreenUtility getInstance() {
        if (instance == null) instance = new ScreenUtility();
        return instance;
    }

    public int getScreenWidth() {
        return BaseApplication.appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return BaseApplication.appContext.getResources().getDisplayMetrics().heightPixels;
    }

    /** dp 换成像素 */
    public int toDip(android.content.res.Resources resources, int dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5, plus 0.5 is 5.0, so 5.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    public int dip2px(float dp) {
        // Same rounding as toDip, but reads the density from the application resources instead of
        // a passed-in Resources.
        return (int) (dp * BaseApplication.appContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
