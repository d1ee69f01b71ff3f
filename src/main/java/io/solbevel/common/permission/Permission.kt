/*
 * Handles Android runtime permissions: one function opens this app's system settings page, and the
 * other requests permissions through a fragment helper on Android M and later, then routes the
 * outcome to callbacks.
 */
package io.solbevel.common.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.FragmentActivity
import io.solbevel.common.permission.PermissionActivityResult.Permission

fun goSetting(ctx: Context): Unit {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    // The package: scheme makes the details screen open for this app.
    var uri = Uri.parse("package:" + ctx.applicationContext.packageName)
    intent.data = uri
    ctx.startActivity(intent)
}



fun getPermissions(
    aty: FragmentActivity?,
    per: Array<PermissionType>,
    result: (isAllGranted: Boolean, result: List<Permission>) -> Unit = { isAllGranted, result -> },
    granterResult: (result: List<Permission>) -> Unit = { },
    notGranterResult: (result: List<Permission>) -> Unit = { },
    allGranted: () -> Unit = {  }
){
    // A null activity ends the call with no request and no callback.
    aty ?: return
    
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        
        PermissionActivityResult.getOne(aty.supportFragmentManager).reqPermission(
            *per.map { it.permission }.toTypedArray(),//权限列表
            callback = { isAllGranted, perList ->
                // Only report the split results when something was refused
                if (isAllGranted) {
                    allGranted()
                } else {
                    // On full success only allGranted runs, so a caller that passes only result
                    // never hears of it.
                    result(isAllGranted, perList)
                    
                    granterResult(perList.filter { it.granted })
                    notGranterResult(perList.filter { !it.granted })
                }
            })
   
    } else {
        // Before M, permissions are granted at install, so allGranted fires at once.
        allGranted()
    }
}
