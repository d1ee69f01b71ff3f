/*
 * Builds the personal-center screen. After the view is lazily created, click handlers open
 * fragments through the container activity, launch activities or web pages, dial the hotline, and
 * copy or share the recommend code shown on screen. When the fragment becomes visible, it requests
 * user info, fills the balance and income labels, and sets up the upgrade and withdraw buttons. It
 * also asks the user cache to refresh, and two seconds later a Handler message copies the account
 * name and balances from that cache into the view. The companion balances come from the info
 * response and are handed to the withdraw screen.
 */
package com.beltara.fragment

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils

import com.bralevo.activity.MyCouponActivity
import com.bralevo.activity.manager.FeedBackActivity
import com.bralevo.activity.manager.ManagerStoreLoginActivity
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.bralevo.solbevel.AtyContainer
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.common.http
import com.bralevo.solbevel.me.FgtFavorit
import com.bralevo.solbevel.me.FgtLog
import com.bralevo.solbevel.me.FgtSetting
import com.bralevo.solbevel.me.FgtShare
import com.dalvorix.taobaoke.R
import com.beltara.activity.MyTeamActivity
import com.beltara.activity.UpgradeActivity
import com.beltara.utils.UserBalanceHelper
import com.bralavik.activity.OrderActivity
import com.bralavik.utils.MathUtil
import com.utils.GlideHelper
import com.utils.TaoShopHelper
import com.utils.ToastHelper

import me.yokeyword.fragmentation.ISupportFragment

import org.json.JSONObject

class FgtPersonalCenter : FgtTemp() {
    companion object {
        /**
         * Held in the companion, so every instance shares it. Each userinfo response with errcode
         * 200 overwrites it from the "balance" field, and the withdraw button passes it on as
         * text.
         */
        var blance = 0.0    //账户余额
        var member_balance = 0.0    //平台账户余额
    }

    /**
     * Filled by getInfo. The avatar click opens the personal-data screen only when both this and
     * getPhoneNumber are non-empty, so until a successful response arrives the click does nothing.
     */
    var getNickName: String? = null
    var getPhoneNumber: String? = null
    internal override fun layoutRes(): Int {
        return com.dalvorix.hqg.R.layout.fgt_personal_center
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        view!!.findViewById<ImageView>(R.id.head_image).setOnClickListener {
            if (!TextUtils.isEmpty(getNickName) && !TextUtils.isEmpty(getPhoneNumber)) {
                start(FgtPersonalData.newInstance(getNickName, getPhoneNumber))
            }
        }

        //客户头像设置
        GlideHelper.setRoundPicture(activity(), view!!.findViewById(R.id.head_image), com.dalvorix.hqg.R.drawable.ic_launcher)
        //复制推荐码
        view!!.findViewById<TextView>(R.id.copy_code).setOnClickListener {
            val recommendCode: TextView = view!!.findViewById(R.id.recommend_code)
            // getInfo writes the label as the prefix plus the code, so removing the prefix
            // recovers the raw code. If the stripped text is blank, the failure toast is shown
            // instead.
            val value = recommendCode.text.toString().removePrefix("激活码：")
            if (value.isNotBlank()) {
                //获取剪贴板管理器
                val cm = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.text = value
                ToastHelper.shortToast(activity(), "成功复制推荐码")
            } else {
                ToastHelper.shortToast(activity(), "未能获取到推荐码")
            }
        }

        //查看收益报表
        view!!.findViewById<LinearLayout>(R.id.view_report).setOnClickListener {
            start(FgtIncomeStatement())
        }
        //我的团队
        view!!.findViewById<LinearLayout>(R.id.my_team).setOnClickListener {
            startActivity(Intent(activity, MyTeamActivity::class.java))
        }
        //分享好友
        view!!.findViewById<LinearLayout>(R.id.share_friends).setOnClickListener {
            val recommendCode: TextView = view!!.findViewById(R.id.recommend_code)
            // Uses the same prefix stripping as the copy button but passes the result on without
            // checking whether it is blank.
            start(FgtShare.newInstance(recommendCode.text.toString().removePrefix("激活码：")))
        }
        //我的学院
        view!!.findViewById<LinearLayout>(R.id.school_layout).setOnClickListener {
            // The three parts are joined with no separator added, so the ending of the host string
            // alone decides where the path begins, e.g. host "h/" gives
            // "h/mdschool/index.html?app_id=" followed by the diy4 string.
            val url = (getString(com.dalvorix.hqg.R.string.tk_host)
                    + "mdschool/index.html"
                    + "?app_id=" + getString(com.dalvorix.hqg.R.string.diy4))
            TaoShopHelper.openWebView(activity(), "", url)
        }
        //淘宝订单
        view!!.findViewById<LinearLayout>(R.id.taobao_order).setOnClickListener {
            TaoShopHelper.openTaoBaoApp(activity(), "淘宝订单", "taobao://h5.m.taobao.com/mlapp/olist.html")
        }
        //赚钱任务
        view!!.findViewById<LinearLayout>(R.id.make_money).setOnClickListener {
            // Appends the stored token, which defaults to an empty string when none is saved, so
            // the page still opens with an empty token parameter.
            val url = (getString(com.dalvorix.hqg.R.string.tk_host)
                    + "laxin/sync"
                    + "?appid=" + getString(com.dalvorix.hqg.R.string.diy4)
                    + "&token=" + PreferenceUtils.getPrefString(activity, "token", ""))
            TaoShopHelper.openWebView(activity(), "拉新赚钱", url)
        }
        //我的收藏
        view!!.findViewById<LinearLayout>(R.id.my_collection).setOnClickListener {
            start(FgtFavorit())
        }
        //浏览记录
        view!!.findViewById<LinearLayout>(R.id.browse_record).setOnClickListener {
            start(FgtLog())
        }
        //我的订单
        view!!.findViewById<LinearLayout>(R.id.my_order).setOnClickListener {
            startActivity(Intent(activity, OrderActivity::class.java))
        }
        //代理商登录
        view!!.findViewById<LinearLayout>(R.id.proxy_login).setOnClickListener {
            startActivity(Intent(activity, ManagerStoreLoginActivity::class.java))
        }
        //签到
        view!!.findViewById<LinearLayout>(R.id.sign_layout).setOnClickListener {
            // Posts the cached account and password and shows only the server's message.
            requestSignDay()
        }
        //余额充值
        view!!.findViewById<LinearLayout>(R.id.recharge_balance).setOnClickListener {
            // The pay URL is read from the cached user info at click time, so it reflects whatever
            // the cache holds at that moment.
            TaoShopHelper.openWebView(activity(), "余额充值", UserDataCache.getSingle().userInfo.app.client_pay_url)
        }
        //余额查询
        view!!.findViewById<LinearLayout>(R.id.balance_inquiry).setOnClickListener {
            UserBalanceHelper.balanceDialog(activity())
        }
        //服务电话
        view!!.findViewById<LinearLayout>(R.id.service_telephone).setOnClickListener {
            // If no app can handle ACTION_DIAL, launching it throws. The catch logs the error, so
            // the click does nothing instead of crashing.
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_DIAL
                intent.data = Uri.parse("tel:" + UserDataCache.getSingle().userInfo.app.hotcall)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //意见反馈
        view!!.findViewById<LinearLayout>(R.id.feed_back).setOnClickListener {
            startActivity(Intent(activity, FeedBackActivity::class.java))
        }
        //设置
        view!!.findViewById<LinearLayout>(R.id.set_layout).setOnClickListener {
            start(FgtSetting())
        }
        view!!.findViewById<LinearLayout>(R.id.my_coupon).setOnClickListener {
            startActivity(Intent(activity, MyCouponActivity::class.java))
        }
    }

    /**
     * Every start() call in this class goes through AtyContainer.startFgt with the current
     * activity, in place of the inherited behavior.
     */
    override fun start(toFragment: ISupportFragment?) {
        AtyContainer.startFgt(activity(), toFragment)
    }

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that builds the
     * fragment. Only a message with what == 1 triggers setUserData; other values pass through the
     * super call alone.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                try {
                    setUserData()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        try {
            //获取个人信息
            getInfo()
            //刷新用户的数据
            UserDataCache.getSingle().refreshData(activity)
            // Leaves 2000 ms between calling refreshData and setUserData reading UserDataCache.
            // Each visibility change schedules another message, so repeated visits each produce a
            // later update.
            mHandler.sendEmptyMessageDelayed(1, 2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    @SuppressLint("SetTextI18n")
    private fun getInfo() {
        http {
            url = "api/userinfo"
            onSuccess {
                try {
                    val obj = JSONObject(it)
                    // Only errcode 200 changes the screen. Any other code leaves the earlier
                    // labels, companion balances and listeners in place.
                    if (obj.optInt("errcode") == 200) {
                        val data = obj.optJSONObject("data")
                        // optString returns an empty string for a missing key, so a missing
                        // nickname or mobile keeps the avatar click inactive.
                        getNickName = data.optString("nickname")//获取用户昵称
                        getPhoneNumber = data.optString("mobile")//获取用户手机号码
                        //邀请码
                        view!!.findViewById<TextView>(R.id.recommend_code).text = "激活码：" + data.optString("recommend_code")
                        //用户余额
                        view!!.findViewById<TextView>(R.id.user_balance).text = data.optString("balance")
                        blance = data.optString("balance").toDouble()
                        member_balance = data.optString("member_balance").toDouble()
                        //保留两位小数
                        view!!.findViewById<TextView>(R.id.today_ygsr).text = "¥ " + MathUtil.reservedDecimal(data.optString("today_ygsr").toDouble())
                        view!!.findViewById<TextView>(R.id.month_ygsr).text = "¥ " + MathUtil.reservedDecimal(data.optString("month_ygsr").toDouble())   //本月收入
                        view!!.findViewById<TextView>(R.id.all_ygsr).text = "¥ " + MathUtil.reservedDecimal(data.optString("all_ygsr").toDouble()) //总收入
                        //判断会员
                        view!!.findViewById<TextView>(R.id.upgrade_btn).text = data.optString("keep_title")//升级会员
                        // An is_keep of 0 enables the button and points it at the upgrade screen.
                        // A value of 1 disables it, and any other number leaves its earlier
                        // enabled state and listener. Non-numeric text throws, and the catch
                        // handles it.
                        if (data.optString("is_keep").toInt() == 0) {
                            view!!.findViewById<TextView>(R.id.upgrade_btn).isEnabled = true
                            view!!.findViewById<TextView>(R.id.upgrade_btn).setOnClickListener {
                                startActivity(Intent(activity, UpgradeActivity::class.java))
                            }
                        } else {
                            if (1 == data.optString("is_keep").toInt()) //1是完全不能点
                            {
                                view!!.findViewById<TextView>(R.id.upgrade_btn).isEnabled = false
                            }

                        }
                        // Attached only after a successful response. The listener reads the
                        // companion values when clicked, so a later response changes what it
                        // passes; for example, a balance of "12.5" is sent as "12.5".
                        view!!.findViewById<LinearLayout>(R.id.withdraw_layout).setOnClickListener {//跳转到提现界面
                            start(FgtBindWithdrawalAccount.newInstance(blance.toString(), member_balance.toString(), "fy"))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /*
    签到
     */
    private fun requestSignDay() {
        // The account and password are sent as form fields to need3/signday.
        val map = HashMap<String, String>()
        map.put("username", UserDataCache.getSingle().getAccount())
        map.put("password", UserDataCache.getSingle().getPassword())
        HttpRequest.getSingle().post("need3/signday", map, String::class.java, object : HttpCallBackListener<Any?> {
            override fun onBack(result: HttpResult<Any?>) {
                // The toast shows errmsg whether or not the sign-in succeeded.
                Toast.makeText(activity, result.errmsg, Toast.LENGTH_SHORT).show()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun setUserData() {
        // The null checks let each label be absent from the layout. The view!! dereference still
        // throws if the fragment has no view, and the catch only logs that.
        try {
            val user_name: TextView? = view!!.findViewById(R.id.user_name)//获取用户名
            if (user_name != null) {
                user_name.text = UserDataCache.getSingle().getAccount()
            }
            val user_balances: TextView? = view!!.findViewById(R.id.user_balances)//余额
            if (user_balances != null) {
                // Shows the cached balance, not the companion value from getInfo, so the two
                // labels may differ until both sources agree.
                user_balances.text = "余额：" + UserDataCache.getSingle().userInfo.balance
            }
            val exchange_balance: TextView? = view!!.findViewById(R.id.exchange_balance)//购物金
            if (exchange_balance != null) {
                exchange_balance.text = "购物金：" + UserDataCache.getSingle().userInfo.exchange_balance
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
