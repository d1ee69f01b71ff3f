/*
 * Reads and writes single string and boolean values in the app's default SharedPreferences file,
 * fetching that file again on each call.
 */
package baselibrary.karision.com.baselibrary.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    public static String getPrefString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // commit() writes to disk synchronously on the calling thread, and its success result is
        // dropped; the boolean setter behaves the same way.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    /** 清除所有设置（退出登录） */
    public static void clearPref(Context context) {
        // Removes every key in the default file, not just the keys this class wrote.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
