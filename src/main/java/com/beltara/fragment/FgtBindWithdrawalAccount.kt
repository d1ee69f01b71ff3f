/*
 * Shows a withdrawal screen with two tabs: an amount-based withdrawal that posts the typed amount,
 * and a second mode that posts the whole member balance shown on screen. The three strings from
 * newInstance feed the labels and requests through lazy argument reads. withdrawalType records the
 * selected tab and decides which request the withdraw button sends. Each time the screen becomes
 * visible or resumes after the first visible pass, the Alipay binding and draw info are fetched
 * again.
 */
package com.beltara.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.google.gson.Gson
import com.bralevo.data.cache.UserDataCache
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.common.http
import com.bralevo.solbevel.me.FgtAccountDetail
import com.bralevo.solbevel.me.FgtBindAlipay
import com.bralevo.solbevel.me.bean.GetBindAlipayBean
import com.dalvorix.hqg.R

import java.math.BigDecimal

import kotlinx.android.synthetic.main.fgt_bind_withdrawal_account.*

import org.json.JSONObject

/**
 * 绑定提现账号
 */
class FgtBindWithdrawalAccount : FgtTemp() {

    /**
     * Cleared in onSupportVisible, so onResume refreshes only after that first visible pass has
     * run.
     */
    var isFirst = true

    override fun layoutRes(): Int {
        return R.layout.fgt_bind_withdrawal_account
    }

    /**
     * "1" is the first tab and "2" the second; the tab click handlers set it, and any other value
     * makes the withdraw button do nothing.
     */
    var withdrawalType = "1"

    /**
     * Lazy, so the bundle is read only on first use, after newInstance has set the arguments.
     */
    private val blance: String? by lazy { arguments().getString("blance") }
    internal val member_balance: String by lazy { arguments().getString("member_balance") }
    internal val type: String by lazy { arguments().getString("type") }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("提现")
        user_blance.text = blance
        new_balance.text = member_balance

        all_withdraw.setOnClickListener {
            input_money.setText(blance)
        }
        bind_alipay.setOnClickListener {
            start(FgtBindAlipay())
        }

        withdraw_btn.setOnClickListener {
            // Checks run in order: empty or non-numeric input, then amount above balance; only
            // input that passes both is sent.
            if ("1" == withdrawalType) {
                val input = input_money.text.toString()
                // Returns null for text such as "abc" or "1.2.3", which the next check treats like
                // empty input.
                val amount = input.toBigDecimalOrNull()
                if (TextUtils.isEmpty(input) || amount == null) {
                    Toast.makeText(activity, "请输入提现金额！", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                } else if (amount > BigDecimal(blance)) {
                    Toast.makeText(activity, "提现金额大于余额！", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                doWithdraw(input)
            } else if ("2" == withdrawalType) {
                // Sends the text of new_balance, which was filled from member_balance, so this
                // mode takes no typed amount.
                requestMemberCash(new_balance.text.toString())
            }
        }

        account_detail.setOnClickListener {
            start(FgtAccountDetail())
        }

        text_one.setOnClickListener {
            line_one.visibility = View.VISIBLE
            line_two.visibility = View.INVISIBLE
            text_one.setTextColor(ContextCompat.getColor(activity(), R.color.withdrawal_color))
            text_two.setTextColor(ContextCompat.getColor(activity(), R.color.black))
            layout_one.visibility = View.VISIBLE
            layout_two.visibility = View.GONE
            withdrawalType = "1"
        }
        text_two.setOnClickListener {
            line_one.visibility = View.INVISIBLE
            line_two.visibility = View.VISIBLE
            text_one.setTextColor(ContextCompat.getColor(activity(), R.color.black))
            text_two.setTextColor(ContextCompat.getColor(activity(), R.color.withdrawal_color))
            layout_one.visibility = View.GONE
            layout_two.visibility = View.VISIBLE

            withdrawalType = "2"
        }
    }

    /**
     * Sets isFirst to false before fetching, so later onResume calls also refresh both requests.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        try {
            isFirst = false
            getAlipay()
            requestDrawInfo()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    fun getAlipay() {
        http {
            url = "api/getalipay"
            onSuccess {
                try {
                    val bean = Gson().fromJson(it, GetBindAlipayBean::class.java)
                    // The labels change only when errcode is 200; other codes leave the previous
                    // text in place.
                    if (bean.errcode == 200) {
                        // An empty name still writes the label prefix, so stale text from an
                        // earlier response is replaced.
                        if (!TextUtils.isEmpty(bean.data.alipay_name)) {
                            alipay_name.text = "真实姓名：${bean.data.alipay_name}"
                        } else {
                            alipay_name.text = "真实姓名："
                        }
                        if (!TextUtils.isEmpty(bean.data.alipay_acct)) {
                            alipay_account.text = "支付宝账号：${bean.data.alipay_acct}"
                        } else {
                            alipay_account.text = "支付宝账号："
                        }
                        // The phone line comes from the cached user account, not from this
                        // response.
                        alipay_phone.text = "手机号码：${UserDataCache.getSingle().account}"
                    }

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    fun doWithdraw(money: String) {
        http {
            url = "api/getcash"
            params.apply {
                put("balance", money)
                // type is the third argument passed to newInstance, sent as given.
                put("type", type)
            }
            onSuccess {
                val json = JSONObject(it)
                val errcode = json.optInt("errcode")
                val errmsg = json.optString("errmsg")
                // On errcode 200 the screen is popped; the server message is shown in every case,
                // including failures.
                if (errcode == 200) {
                    pop()
                }
                Toast.makeText(
                    activity, errmsg, Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    companion object {

        /**
         * Stores each value under the key that the matching lazy property reads back.
         */
        fun newInstance(blance: String, member_balance: String, type: String): FgtBindWithdrawalAccount {

            val fgt = FgtBindWithdrawalAccount()
            val bundle = Bundle()
            bundle.apply {
                putString("blance", blance)
                putString("member_balance", member_balance)
                putString("type", type)
            }
            fgt.arguments = bundle
            return fgt
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            if (!isFirst) {
                getAlipay()
                requestDrawInfo()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun requestDrawInfo() {
        // The request and its handling are delegated to a closure object that receives this
        // fragment.
        http(FgtBindWithdrawalAccountRequestDrawInfoClosure(this))
    }

    private fun requestMemberCash(balance: String) {
        // Passes the on-screen balance text along with this fragment to the closure.
        http(FgtBindWithdrawalAccountRequestMemberCashClosure(this, balance))
    }
}
