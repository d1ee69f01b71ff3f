/*
 * Resolves layout and view id resources by name at run time, inside the app's own package, through
 * one lazily created shared instance.
 */
package com.bralevo.lib.util;

import com.bralevo.lib.BaseApplication;

/**
 * 按名称查找资源 id
 */
public class ResUtil {
    private static ResUtil instance;

    public static ResUtil getInstance() {
        if (instance == null) instance = new ResUtil();
        return instance;
    }

    private int get(String name, String type) {
        // getIdentifier returns 0 when no resource matches, so callers must check for 0 before
        // using the id.
        return BaseApplication.appContext.getResources().getIdentifier(name, type, BaseApplication.appContext.getPackageName());
    }

    public int getLayout(String name) {
        return get(name, "layout");
    }

    public int getId(String name) {
        return get(name, "id");
    }
}
