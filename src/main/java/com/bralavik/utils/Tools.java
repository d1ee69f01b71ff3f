/*
 * Reports whether every permission in the array is currently granted to the app, stopping at the
 * first one that is not; an empty array returns true.
 */
package com.bralavik.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限检查
 */
public class Tools {
    /** 这些权限是否都已授予 */
    public static boolean checkoutPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
