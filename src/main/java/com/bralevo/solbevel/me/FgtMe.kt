/*
 * Profile screen that wires each row to another screen, the Taobao app or the clipboard, and
 * reloads the user's figures each time it becomes visible. onLazyInitView attaches the row
 * listeners, while onSupportVisible calls getInfo, which requests "api/userinfo" and fills the
 * name, recommend code and earnings. getInfo also stores the balance in the companion field blance
 * and attaches the withdraw listener that reads it. Every fragment this screen opens goes through
 * the overridden start, which hands it to AtyContainer.startFgt with the host activity.
 */
package com.bralevo.solbevel.me

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.flyco.roundview.RoundTextView
import com.bralevo.activity.MessageActivity
import com.bralevo.data.cache.UserDataCache
import com.bralevo.views.view.CircleImageView
import com.bralevo.solbevel.AtyContainer
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.common.http
import com.dalvorix.taobaoke.R
import com.utils.TaoShopHelper
import com.utils.ToastHelper

import me.yokeyword.fragmentation.ISupportFragment

import org.json.JSONObject

class FgtMe : FgtTemp() {

    internal override fun layoutRes(): Int {
        return com.dalvorix.hqg.R.layout.fgt_me
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        view!!.findViewById<ImageView>(R.id.iv_msg).setOnClickListener { startActivity(Intent(activity, MessageActivity::class.java)) }
        // The code is read from the on-screen text at tap time, so it is whatever getInfo last
        // set. Whitespace-only text counts as blank, so the method shows a toast and returns
        // without touching the clipboard.
        view!!.findViewById<RoundTextView>(R.id.tv_copy).setOnClickListener {
            val tvActiviteCode = view!!.findViewById<TextView>(R.id.tv_activite_code)
            val code = tvActiviteCode.text.toString()
            if (code.isBlank()) {
                ToastHelper.shortToast(activity, "未能获取到推荐码")
                return@setOnClickListener
            }
            val clipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.text = code
            ToastHelper.shortToast(activity, "成功复制推荐码")

        }
        view!!.findViewById<LinearLayout>(R.id.ll_goto_income_detail).setOnClickListener { start(FgtGoodSale()) }
        // The share screen gets the recommend code text as shown when tapped, which may be empty
        // if getInfo has not filled it.
        view!!.findViewById<LinearLayout>(R.id.ll_tuijianhaoyou).setOnClickListener { start(FgtShare.newInstance(view!!.findViewById<TextView>(R.id.tv_activite_code).text.toString())) }
        view!!.findViewById<LinearLayout>(R.id.ll_my_team).setOnClickListener { start(FgtMyTeam()) }
        view!!.findViewById<LinearLayout>(R.id.ll_tao_order).setOnClickListener { TaoShopHelper.openTaoBaoApp(activity, "淘宝订单", "taobao://h5.m.taobao.com/mlapp/olist.html") }
        view!!.findViewById<LinearLayout>(R.id.ll_tao_cart).setOnClickListener { TaoShopHelper.openTaoBaoApp(activity, "淘宝订单", "taobao://cart.taobao.com/cart.html") }
        view!!.findViewById<LinearLayout>(R.id.ll_help).setOnClickListener {
            // The help link is not fixed: "taoshop/web" is asked with type=help, and the response
            // body is opened as the address.
            http {
                url = "taoshop/web"
                params["type"] = "help"
                onSuccess {
                    TaoShopHelper.openTaoBaoApp(activity, "帮助", it)
                }
            }
        }
        view!!.findViewById<LinearLayout>(R.id.ll_setting).setOnClickListener { start(FgtSetting()) }
        view!!.findViewById<LinearLayout>(R.id.ll_about).setOnClickListener { start(FgtAbout()) }

        Glide.with(this).load(com.dalvorix.hqg.R.drawable.w_icon).into(view!!.findViewById<CircleImageView>(R.id.iv_header))
        view!!.findViewById<LinearLayout>(R.id.ll_charge).setOnClickListener {
            // client_pay_url is read from the cached user info at tap time, not when the listener
            // is set.
            TaoShopHelper.openTaoBaoApp(activity, "在线充值", UserDataCache.getSingle().userInfo.app.client_pay_url)

        }
    }

    /**
     * Routing every start call here means the fragments opened in this class are passed to
     * AtyContainer.startFgt.
     */
    override fun start(toFragment: ISupportFragment?) {
        AtyContainer.startFgt(activity(), toFragment)
    }


    override fun onSupportVisible() {
        super.onSupportVisible()
        // This runs on each visibility, so the figures refresh whenever the screen is shown again.
        // Any exception is printed and dropped.
        try { getInfo() } catch (e: Exception) { e.printStackTrace() }
    }

    @SuppressLint("SetTextI18n")
    private fun getInfo() {
        http {
            url = "api/userinfo"
            onSuccess {
                try {
                    val json = JSONObject(it)
                    // Only errcode 200 updates the views. Any other code leaves the previous
                    // values on screen.
                    if (json.optInt("errcode") == 200) {
                        val data = json.optJSONObject("data")
                        view!!.findViewById<TextView>(R.id.tv_name).text = data.optString("nickname")
                        view!!.findViewById<TextView>(R.id.tv_activite_code).text = data.optString("recommend_code")
                        view!!.findViewById<TextView>(R.id.tv_money).text = "可提现金额:   ￥ " + data.optString("balance")
                        // If balance is "12.50", the label reads "可提现金额:   ￥ 12.50" and blance
                        // becomes 12.5. A non-numeric balance, such as "", throws here. The catch
                        // then leaves the income fields and the withdraw listener unchanged for
                        // this load.
                        blance = data.optString("balance").toDouble()
                        view!!.findViewById<TextView>(R.id.tv_today).text = "￥ " + data.optString("today_ygsr")
                        view!!.findViewById<TextView>(R.id.tv_month).text = "￥ " + data.optString("month_ygsr")
                        view!!.findViewById<TextView>(R.id.tv_total).text = "￥ " + data.optString("all_ygsr")
                        // The listener is replaced on each successful load. It reads blance only
                        // when tapped, so 12.5 is passed as "12.5".
                        view!!.findViewById<RoundTextView>(R.id.tv_withdraw).setOnClickListener {
                            start(FgtWithDraw.newInstance(blance.toString(), "fy"))
                        }
                    }
                } catch (e: Exception) { e.printStackTrace() }
            }
        }
    }


    /**
     * Because blance lives in the companion, it is shared by all instances rather than held per
     * fragment.
     */
    companion object {
        // Last withdrawable balance loaded from the user info request
        var blance = 0.0
    }
}
