package com.bralevo.lib.util;

import android.content.pm.PackageManager;

import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.R;

/**
 * 应用信息：版本号、包名，以及资源里配置的应用编号
 */
public class AppInfoUtil {
    private static AppInfoUtil instance;

    public static AppInfoUtil getInstance() {
        if (instance == null) instance = new AppInfoUtil();
        return instance;
    }

    public int getVersionCode() {
        try {
            return BaseApplication.appContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getPackageName() {
        return BaseApplication.appContext.getPackageName();
    }

    public String getPackageId() {
        return BaseApplication.appContext.getString(R.string.packageid);
    }

    public String getAppId() {
        return BaseApplication.appContext.getString(R.string.appid);
    }
}
