/*
 * Sets the about toolbar and fills tv_version with "版本 " followed by the versionName the package
 * manager reports for this app's own package.
 */
package com.bralevo.solbevel.me

import android.os.Bundle
import android.widget.TextView
import com.bralevo.solbevel.FgtTemp
import com.dalvorix.hqg.R

/**
 * 关于我们：应用名与版本
 */
class FgtAbout : FgtTemp() {

    override fun layoutRes(): Int = R.layout.fgt_about

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("关于我们")
        val info = activity().packageManager.getPackageInfo(activity().packageName, 0)
        view!!.findViewById<TextView>(R.id.tv_version).text = "版本 " + info.versionName
    }
}
