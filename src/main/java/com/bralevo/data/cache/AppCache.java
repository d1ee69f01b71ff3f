/*
 * Keeps two app-wide settings in the private preferences file "app_cache": an area code string,
 * and version info stored as raw JSON and held as a parsed object. Everything goes through one
 * instance, created on the first getSingle call. Its constructor opens the file from the
 * application context and keeps one editor, and every setter commits through that editor at once.
 */
package com.bralevo.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.bralevo.data.bean.VersionInfo;
import com.bralevo.lib.BaseApplication;

public class AppCache {
    private static AppCache instance;

    private static SharedPreferences cache;
    private SharedPreferences.Editor editor;
    private static final String FILE_NAME = "app_cache";
    private static final String KEY_AREA_CODE = "area_code";
    private static final String KEY_VERSION_INFO = "version_info";

    private VersionInfo info;

    private AppCache() {
        cache = BaseApplication.appContext.getSharedPreferences(FILE_NAME, Context
                .MODE_PRIVATE);
        editor = cache.edit();
    }

    public static AppCache getSingle() {
        if (instance == null) {
            instance = new AppCache();
        }
        return instance;
    }

    public String getAreaCode() {
        return cache.getString(KEY_AREA_CODE, "");
    }

    public void setAreaCode(String areaCode) {
        editor.putString(KEY_AREA_CODE, areaCode);
        editor.commit();
    }

    public VersionInfo getVersionInfo() {
        if (info == null) {
            // The JSON is parsed only on the first call and the same object is returned
            // afterwards. When nothing is stored, "{}" is parsed, giving a VersionInfo whose
            // fields all keep their defaults.
            String json = cache.getString(KEY_VERSION_INFO, "{}");
            info = JSON.parseObject(json, VersionInfo.class);
        }
        return info;
    }

    /**
     * The object and its JSON are taken separately because the object serves reads in this process
     * and the JSON serves them after a restart, so both should describe the same data.
     */
    public void setVersionInfo(String json, VersionInfo info) {
        this.info = info;
        editor.putString(KEY_VERSION_INFO, json);
        editor.commit();
    }
}
