/*
 * Static screen with a back arrow, a fixed title and an image loaded from the server; its button
 * opens UpgradeActivity.
 */
package com.member.activity

import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.base.BaseActivity
import com.bumptech.glide.Glide
import com.dalvorix.taobaoke.R
import com.beltara.activity.UpgradeActivity

class OpenMemberActivity: BaseActivity() {
    override fun initView() {
        findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.openBtn)?.setOnClickListener {
            val intent = Intent(mBaseActivity() as Context?, UpgradeActivity::class.java)
            startActivity(intent)
        }
    }

    override fun initData() {
        findViewById<TextView>(R.id.centerText)?.text = "开通会员"
        // The image URL joins the home_url resource, img/tequan.png and the appid resource as a
        // query parameter. Glide is bound to this activity, so the cast throws ClassCastException
        // if mBaseActivity is not a FragmentActivity.
        Glide.with(mBaseActivity() as FragmentActivity).load(getString(com.dalvorix.hqg.R.string.home_url)+"img/tequan.png?appid="+getString(com.dalvorix.hqg.R.string.appid)).into(findViewById<ImageView>(R.id.imageView))
    }

    override fun getLayoutResource(): Int {
        return com.dalvorix.hqg.R.layout.activity_open_member
    }
}
