/*
 * Shows a nickname and a phone number that newInstance stores in the fragment arguments and
 * onLazyInitView reads back into two text views.
 */
package com.beltara.fragment

import android.os.Bundle
import android.widget.TextView
import com.bralevo.solbevel.FgtTemp
import com.dalvorix.hqg.R

/**
 * 个人资料：昵称与手机号
 */
class FgtPersonalData : FgtTemp() {

    override fun layoutRes(): Int = R.layout.fgt_personal_data

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("个人资料")
        // The keys here must match the ones written in newInstance.
        view!!.findViewById<TextView>(R.id.tv_nickname).text = arguments().getString("nickname")
        view!!.findViewById<TextView>(R.id.tv_phone).text = arguments().getString("phone")
    }

    companion object {
        /**
         * Use this instead of the bare constructor, because the arguments it sets are what the
         * view later reads.
         */
        fun newInstance(nickname: String?, phone: String?): FgtPersonalData {
            val fgt = FgtPersonalData()
            fgt.arguments = Bundle().apply {
                putString("nickname", nickname)
                putString("phone", phone)
            }
            return fgt
        }
    }
}
