/*
 * Process-wide access to the private "call_setting" preferences file, limited to int values.
 */
package com.bralevo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 拨号设置
 */
public class SharePreferce {
    private static SharePreferce instance;
    private final SharedPreferences preferences;

    private SharePreferce(Context context) {
        preferences = context.getSharedPreferences("call_setting", Context.MODE_PRIVATE);
    }

    public static SharePreferce getInstance(Context context) {
        // Created on first use with that caller's context; contexts passed in later calls are
        // ignored.
        if (instance == null) instance = new SharePreferce(context);
        return instance;
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void setCache(String key, int value) {
        // apply writes in the background, but the new value can be read at once through the same
        // preferences.
        preferences.edit().putInt(key, value).apply();
    }
}
