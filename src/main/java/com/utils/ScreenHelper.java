/*
 * getInstance creates one instance on its first call and returns that same one afterwards; its
 * context argument is not used.
 */
package com.utils;

import android.content.Context;

import com.bralevo.lib.util.ScreenUtility;

/**
 * 屏幕尺寸换算：即 ScreenUtility
 */
public class ScreenHelper extends ScreenUtility {
    private static ScreenHelper instance;

    public static ScreenHelper getInstance(Context context) {
        if (instance == null) instance = new ScreenHelper();
        return instance;
    }
}
