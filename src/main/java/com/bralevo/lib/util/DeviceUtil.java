/*
 * Reads device facts through one lazily created shared instance: the secure Android ID from the
 * application context, and the OS release string and model name from Build.
 */
package com.bralevo.lib.util;

import android.os.Build;
import android.provider.Settings;

import com.bralevo.lib.BaseApplication;

/**
 * 设备信息：设备唯一标识、系统版本、机型
 */
public class DeviceUtil {
    private static DeviceUtil instance;

    public static DeviceUtil getInstance() {
        if (instance == null) instance = new DeviceUtil();
        return instance;
    }

    public String getUniqueSign() {
        String id = Settings.Secure.getString(BaseApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ID becomes an empty string, so callers never receive null.
        return id == null ? "" : id;
    }

    public String getOSversion() {
        return Build.VERSION.RELEASE;
    }

    public String getOSDevice() {
        return Build.MODEL;
    }
}
