/*
 * Checks location services and runtime permissions for the phone-call feature, and shows a prompt
 * that sends the user to the app's permission settings. isHasPermission covers every permission in
 * the three private group checks. phonePromptDialog calls those checks in a fixed order to pick
 * one message. The dialog is kept in a static field, which the confirm button's listener reads
 * back to dismiss it.
 */
package com.elvevo.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.view.Gravity
import android.view.View
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.bralevo.lib.custom.CustomDialog
import com.dalvorix.hqg.R

object PermissionsHelper {
    /**
     * Holds the dialog built by the latest phonePromptDialog call; each call overwrites it, and
     * the confirm listener dismisses whatever it holds when clicked.
     */
    @SuppressLint("StaticFieldLeak")
    /**
     * 权限提示框
     */
    private var phonePromptDialog: CustomDialog? = null

    /**
     * 判断GPS/手机定位是否打开
     */
    fun isLocServiceEnable(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Location counts as on when either provider is enabled, so a device with only network
        // location turned on still passes.
        return if (gps || network) true else false
    }

    /**
     * 判断是否所有权限被赋予
     */
    fun isHasPermission(activity: Activity): Boolean {
        // 你可以设置多个权限
        return XXPermissions.isHasPermission(activity,
                Permission.ACCESS_FINE_LOCATION,
                Permission.ACCESS_COARSE_LOCATION,
                Permission.CALL_PHONE,
                Permission.READ_CONTACTS,
                Permission.READ_CALL_LOG,
                Permission.WRITE_CALL_LOG,
                Permission.READ_PHONE_STATE)
    }
    /**
     * 判断定位权限是否赋予
     */
    private fun isHasLocatinPermission(context: Activity): Boolean {
        // 你可以设置多个权限
        return XXPermissions.isHasPermission(context,
                Permission.ACCESS_FINE_LOCATION,
                Permission.ACCESS_COARSE_LOCATION)
    }
    /**
     * 判断通话记录/联系人/拨打电话/写入电话是否赋予
     */
    private fun isHasCallPermission(context: Activity): Boolean {
        // 你可以设置多个权限
        return XXPermissions.isHasPermission(context,
                Permission.CALL_PHONE,
                Permission.READ_CONTACTS,
                Permission.READ_CALL_LOG,
                Permission.WRITE_CALL_LOG
        )
    }

    /**
     * 判断读取设备权限权限是否赋予
     */
    private fun isHasPhoneStatePermission(context: Activity): Boolean {
        // 你可以设置多个权限
        return XXPermissions.isHasPermission(context,
                Permission.READ_PHONE_STATE
        )
    }

    /**
     * 提示打开权限
     */
    fun phonePromptDialog(context: Activity) {
        phonePromptDialog = CustomDialog(context, R.layout.dialog_phone_prompt)
        phonePromptDialog!!.setGravity(Gravity.CENTER)
        // Not cancelable, so a back press or an outside tap does not close it; in the shown code
        // the confirm button closes it.
        phonePromptDialog!!.setCancelable(false)
        phonePromptDialog!!.show()
        // Checks run in order and stop at the first missing group. With device info granted but
        // location denied, the location message shows even if call permissions are also missing;
        // with everything granted the text is empty.
        val info: String = when {
            !isHasPhoneStatePermission(context) -> {
                "        使用电话功能需要打开读取设备信息权限。"
            }
            !isHasLocatinPermission(context) -> {
                "        根据公安部关于打击骚扰电话和诈骗电话的要求,用户使用电话服务必须开启手机定位功能。"
            }
            !isHasCallPermission(context) -> {
                "        使用电话功能需要打开电话、通讯录等权限,仅在拨打电话时使用,请先打开权限。"
            }
            else -> {
                ""
            }
        }
        phonePromptDialog?.setText(R.id.phonePromptContent, info)
        phonePromptDialog!!.setOnItemClickListener(R.id.phonePromptConfirm, View.OnClickListener { view ->
            //打开权限设置页
            XXPermissions.gotoPermissionSettings(context)
            phonePromptDialog!!.dismiss()
        })
    }
}
