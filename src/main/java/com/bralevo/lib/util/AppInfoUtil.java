/*
 * Lazily created singleton that reads app facts through the application context. It gets the
 * version code and package name from the package manager, the ids and keys from string resources,
 * and the API host from HttpRequest.
 */
package com.bralevo.lib.util;

import android.content.pm.PackageManager;

import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.R;
import com.bralevo.lib.http.HttpRequest;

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
            // Every lookup here needs BaseApplication.onCreate to have set appContext first.
            return BaseApplication.appContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives 0 instead of an exception.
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

    public String getAppKey() {
        return BaseApplication.appContext.getString(R.string.appkey);
    }

    /** 签名用的管理密钥 */
    public String getMain_manager_key() {
        return BaseApplication.appContext.getString(R.string.main_manager_key);
    }

    /** 网页地址的主机：接口域名 */
    public String getHostUrl() {
        // Delegates to HttpRequest's single instance, so the result reflects whatever domain that
        // instance currently holds.
        return HttpRequest.getSingle().getApiDomain();
    }
}
