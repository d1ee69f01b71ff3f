/*
 * A headless Fragment asks the system for a set of permissions and reports the answer through one
 * stored callback. getOne finds the instance under a fixed tag in the FragmentManager or adds a
 * new one. reqPermission keeps the names and callback, and asks at once only if the fragment is
 * already attached; otherwise onCreate asks once it is added. onRequestPermissionsResult ignores
 * other request codes, clears the pending names and builds one Permission per returned name.
 */
package io.solbevel.common.permission

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

/**
 * 申请权限用的无界面 Fragment：向系统申请一组权限，回调是否全部允许，以及每个权限的结果
 */
class PermissionActivityResult : Fragment() {

    /** 一个权限，以及用户是否允许 */
    class Permission(val name: String, val granted: Boolean)

    private var asking: Array<out String>? = null
    private var callback: (isAllGranted: Boolean, result: List<Permission>) -> Unit = { _, _ -> }

    fun reqPermission(vararg permissions: String, callback: (isAllGranted: Boolean, result: List<Permission>) -> Unit) {
        this.asking = permissions
        this.callback = callback
        if (isAdded) requestPermissions(arrayOf(*permissions), REQUEST_CODE) // 否则加入页面后（onCreate）再申请
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        asking?.let { requestPermissions(arrayOf(*it), REQUEST_CODE) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        asking = null
        val result = permissions.mapIndexed { i, name -> Permission(name, grantResults[i] == PackageManager.PERMISSION_GRANTED) }
        // An empty result reports false, because all() on an empty list would be true.
        callback(result.isNotEmpty() && result.all { it.granted }, result)
    }

    companion object {
        private const val TAG = "PermissionActivityResult"
        private const val REQUEST_CODE = 0x2a

        fun getOne(fm: FragmentManager): PermissionActivityResult {
            var one = fm.findFragmentByTag(TAG) as PermissionActivityResult?
            if (one == null) {
                one = PermissionActivityResult()
                // commitAllowingStateLoss lets the add go through even after the activity saved
                // its state.
                fm.beginTransaction().add(one, TAG).commitAllowingStateLoss()
            }
            return one
        }
    }
}
