/*
 * Registers the draw-info request on a RequestWrapper and, on success, fills the screen of the
 * given FgtBindWithdrawalAccount with the minimum amount, fee rate, cash time, withdrawable
 * balance and the amount received after subtracting mem_cash_balance.
 */
package com.beltara.fragment

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.bralevo.solbevel.common.RequestWrapper
import com.dalvorix.taobaoke.R
import com.beltara.bean.DrawInfoBean

class FgtBindWithdrawalAccountRequestDrawInfoClosure(val account: FgtBindWithdrawalAccount) : (RequestWrapper) -> Unit{
    override fun invoke(wrapper: RequestWrapper) {
        wrapper.url="api/drawinfo"
        wrapper.onSuccess {
            try {
                val bean =  Gson().fromJson(it, DrawInfoBean::class.java)
                // Any other errcode leaves the screen untouched, and a body that Gson cannot parse
                // throws into the outer catch.
                if (bean.errcode == 200) {
                    account.view!!.findViewById<EditText>(R.id.input_money).hint = "最低提现金额 ¥" + bean.data.min_cash
                    account.view!!.findViewById<TextView>(R.id.withdrawal_msg).text = "手续费" + bean.data.cash_rate + "%，最低¥" + bean.data.min_cash + "元," + bean.data.cash_time
                    try {
                        // the balance rounded down to whole hundreds
                        val withdrawable = ((account.member_balance.toDouble() / 100).toInt() * 100).toDouble()
                        account.view!!.findViewById<TextView>(R.id.withdrawal_balance).text = "" + withdrawable
                        account.view!!.findViewById<TextView>(R.id.withdrawal_msgs).text = "(单笔"+bean.data.mem_cash_balance+"元，只能提取100的整倍数)"
                        if (!TextUtils.isEmpty(account.member_balance) && account.member_balance.toDouble() >0) {
                            account.view!!.findViewById<TextView>(R.id.cash_money).text = ""+bean.data.mem_cash_balance
                            // The received amount is the withdrawable total minus
                            // mem_cash_balance, so 1200.0 - 2.0 gives 1198.0; it goes negative
                            // when mem_cash_balance is larger.
                            account.view!!.findViewById<TextView>(R.id.get_money).text = ""+(withdrawable - bean.data.mem_cash_balance)
                        } else {
                            account.view!!.findViewById<TextView>(R.id.cash_money).text = "0"
                            account.view!!.findViewById<TextView>(R.id.get_money).text = "0"
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }
}
