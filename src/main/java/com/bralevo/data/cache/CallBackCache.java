/*
 * Stores one callback record, a phone number and a time value, in the private preferences file
 * "call_back". Access goes through one lazily created instance that keeps a single editor. Each
 * setter commits on its own.
 */
package com.bralevo.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevo.lib.BaseApplication;

public class CallBackCache {
    private static CallBackCache instance;

    private SharedPreferences.Editor editor;
    private static SharedPreferences cache;
    private static final String FILE_NAME = "call_back";
    private static final String KEY_PHONE = "number";
    private static final String KEY_TIME = "time";

    private CallBackCache() {
        cache = BaseApplication.appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = cache.edit();
    }

    public static CallBackCache getSingle() {
        if (instance == null) instance = new CallBackCache();
        return instance;
    }

    public String getPhone() {
        return cache.getString(KEY_PHONE, "");
    }

    public void setPhone(String phone) {
        editor.putString(KEY_PHONE, phone);
        editor.commit();
    }

    /**
     * Returns 0 when no time has been saved.
     */
    public long getTime() {
        return cache.getLong(KEY_TIME, 0L);
    }

    /**
     * Number and time are saved in separate commits, so callers set both to record one callback.
     */
    public void setTime(long time) {
        editor.putLong(KEY_TIME, time);
        editor.commit();
    }
}
