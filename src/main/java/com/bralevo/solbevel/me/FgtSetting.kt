/*
 * Settings screen that shows the app version as "name (code)" and logs the user out. The logout
 * handler exits the call helper, clears the user cache and preferences, opens LoginActivity in a
 * new task and then clears the web view cache.
 */
package com.bralevo.solbevel.me

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.TextView
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils
import com.flyco.roundview.RoundTextView
import com.bralevo.activity.LinphoneHelper
import com.bralevo.activity.LoginActivity
import com.bralevo.data.cache.UserDataCache
import com.bralevo.solbevel.FgtTemp
import com.dalvorix.taobaoke.R
import com.webview.activity.WebViewActivity

class FgtSetting : FgtTemp() {

    @SuppressLint("SetTextI18n")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("设置")

        val view = getView()!!.findViewById<TextView>(R.id.tv_version)
        view.text = "${getVersionName(activity())} (${getVersionCode(activity())})"

        // clearAll runs before setBindWechart(false), so the flag is set on the cache after it has
        // been emptied.
        getView()!!.findViewById<RoundTextView>(R.id.tv_logout).setOnClickListener {
            LinphoneHelper.exit()
            UserDataCache.getSingle().clearAll()
            PreferenceUtils.clearPref(context)
            val intent = Intent(context, LoginActivity::class.java)
            UserDataCache.getSingle().setBindWechart(false)
            // NEW_TASK with CLEAR_TASK makes LoginActivity the root of a fresh task and removes
            // the existing activities, so Back cannot return to signed-in screens.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            WebViewActivity.clearWebViewCache()
        }

    }

    /**
     * 获取当前应用程序的VersionCode
     */
    fun getVersionCode(context: Context): String {
        // Stays empty if the package lookup throws NameNotFoundException, and the label then shows
        // an empty code.
        var versionCode = ""
        val packageManager = context.packageManager
        try {
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionCode = packageInfo.versionCode.toString()

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode
    }


    fun getVersionName(context: Context): String {
        // Same lookup as getVersionCode but reads versionName; it returns an empty string if the
        // package is not found.
        var versionName = ""
        val packageManager = context.packageManager
        try {
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

    override fun layoutRes(): Int = com.dalvorix.hqg.R.layout.fgt_setting
}
