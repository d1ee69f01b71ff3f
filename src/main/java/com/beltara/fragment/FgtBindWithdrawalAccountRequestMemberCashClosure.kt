/*
 * Posts the given balance to api/membercash and toasts the server's errmsg; only errcode 200 also
 * pops the account fragment first.
 */
package com.beltara.fragment

import android.widget.Toast
import com.bralevo.solbevel.common.RequestWrapper
import org.json.JSONObject

class FgtBindWithdrawalAccountRequestMemberCashClosure(val account: FgtBindWithdrawalAccount,private val balance:String) :(RequestWrapper)->Unit{
    override fun invoke(wrapper: RequestWrapper) {
        wrapper.url="api/membercash"
        wrapper.params.put("balance",balance)
        wrapper.onSuccess {
            val jsObj = JSONObject(it)
            // A missing errcode reads as 0 and a missing errmsg as an empty string.
            val errcode = jsObj.optInt("errcode")
            val errmsg = jsObj.optString("errmsg")
            if (errcode == 200) {
                account.pop()
            }
            Toast.makeText(account.activity, errmsg, Toast.LENGTH_SHORT).show()
        }
    }

}
