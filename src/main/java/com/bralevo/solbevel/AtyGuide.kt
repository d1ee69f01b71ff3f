/*
 * First-run guide screen: the start button records that the guide was seen, loads the stored token
 * into JmApp.tkToken, then opens the login or main activity and closes itself.
 */
package com.bralevo.solbevel

import android.content.Intent
import android.os.Bundle
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils
import com.bralevo.activity.BaseActivity
import com.bralevo.activity.LoginActivity
import com.bralevo.activity.MainActivity
import com.bralevo.activity.SplashActivity
import com.bralevo.data.cache.UserDataCache
import com.dalvorix.hqg.R
import com.dalvorix.taobaoke.JmApp
import kotlinx.android.synthetic.main.aty_guide.*

/**
 * 首次启动的引导页：看过后不再显示，未登录时进入登录页
 */
class AtyGuide : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aty_guide)
        guide_start.setOnClickListener {
            // Clears isFirstIn in the preferences file named by SplashActivity, before leaving
            // this screen.
            getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, MODE_PRIVATE).edit().putBoolean("isFirstIn", false).apply()
            JmApp.tkToken = PreferenceUtils.getPrefString(this, "token", "")
            // The main screen needs both an account and a token; if either is empty, the user goes
            // to login.
            val next = if (UserDataCache.getSingle().account.isEmpty() || JmApp.tkToken.isEmpty()) LoginActivity::class.java else MainActivity::class.java
            startActivity(Intent(this, next))
            finish()
        }
    }
}
