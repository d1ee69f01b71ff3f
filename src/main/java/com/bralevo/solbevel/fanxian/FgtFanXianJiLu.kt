/*
 * Shows the income list: sets the toolbar title, then puts an account-detail list with index 1
 * into fl_content, which is the same index FgtAccountDetail uses for its income tab.
 */
package com.bralevo.solbevel.fanxian

import android.os.Bundle
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.me.FgtAccountDetailItem
import com.dalvorix.hqg.R

/**
 * 返现记录：账户明细中的收入
 */
class FgtFanXianJiLu : FgtTemp() {

    override fun layoutRes(): Int = R.layout.fgt_fan_xian_ji_lu

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("返现记录")
        childFragmentManager.beginTransaction().replace(R.id.fl_content, FgtAccountDetailItem.newInstance(1)).commit()
    }
}
