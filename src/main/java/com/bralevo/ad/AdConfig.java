/*
 * Stores two ad-service strings, an app id and an app key, in a private shared-preferences file
 * through a lazily created single instance. Each setter commits at once, and each getter returns
 * an empty string when nothing has been stored.
 */
package com.bralevo.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevo.lib.BaseApplication;

public class AdConfig {
    private static SharedPreferences cache;
    private SharedPreferences.Editor editor;
    private static AdConfig instance;
    private final static String KEY_APPID="appid";
    private final static String KEY_APPKEY="appkey";
    private final static String FILE_NAME="app_cache";

    private AdConfig() {
        // The preferences handle is static but is assigned only here, so it exists only once
        // getSingle has built the instance, and BaseApplication.appContext must already be set.
        cache = BaseApplication.appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = cache.edit();
    }

    public static AdConfig getSingle() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    public String getAdappid() { return cache.getString(KEY_APPID, ""); }
    /**
     * commit writes synchronously, and its success flag is not checked.
     */
    public void setAdappid(String value) { this.editor.putString(KEY_APPID, value); this.editor.commit();}

    public String getAdappkey() { return cache.getString(KEY_APPKEY, ""); }
    public void setAdappkey(String value) { this.editor.putString(KEY_APPKEY, value); this.editor.commit();}

}
