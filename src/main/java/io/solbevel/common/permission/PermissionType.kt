/*
 * Maps each short name to one Android manifest permission string; each member asks for one
 * permission only, e.g. LOCATION for fine location and STORAGE for write access.
 */
package io.solbevel.common.permission

import android.Manifest

/**
 * 可申请的权限，permission 为系统的权限名
 */
enum class PermissionType(val permission: String) {
    CALENDAR(Manifest.permission.READ_CALENDAR),
    CALL(Manifest.permission.CALL_PHONE),
    CAMERA(Manifest.permission.CAMERA),
    CONTACT(Manifest.permission.READ_CONTACTS),
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    MICROPHONE(Manifest.permission.RECORD_AUDIO),
    PHONE_STATUS(Manifest.permission.READ_PHONE_STATE),
    SENSOR(Manifest.permission.BODY_SENSORS),
    SMS(Manifest.permission.READ_SMS),
    STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE)
}
