/* Stand-in for XXPermissions (com.hjq.permissions, not served): the permission names the app asks for. */
package com.hjq.permissions;

/**
 * Only these seven names exist here, while the library's Permission class defines many more, such
 * as CAMERA.
 */
public final class Permission {
    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    public static final String CALL_PHONE = "android.permission.CALL_PHONE";
    public static final String READ_CONTACTS = "android.permission.READ_CONTACTS";
    public static final String READ_CALL_LOG = "android.permission.READ_CALL_LOG";
    public static final String WRITE_CALL_LOG = "android.permission.WRITE_CALL_LOG";

    private Permission() {
    }
}
