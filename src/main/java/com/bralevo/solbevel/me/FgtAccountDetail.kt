/*
 * Builds the three-tab account detail screen from FgtMyOrder's layout, pager adapter and VpBean.
 * List indices 0, 1 and 2 sit behind the all, income and spending tabs.
 */
package com.bralevo.solbevel.me

import android.os.Bundle
import android.support.v4.view.ViewPager
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.fanxian.FgtMyOrder
import com.dalvorix.hqg.R
import com.flyco.tablayout.SlidingTabLayout

/**
 * 账户明细：全部、收入、支出
 */
class FgtAccountDetail : FgtTemp() {

    override fun layoutRes(): Int = R.layout.fgt_my_order

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("账户明细")
        val vp = view!!.findViewById<ViewPager>(R.id.vp)
        vp.adapter = FgtMyOrder.VpAdapter(
            listOf(
                FgtMyOrder.VpBean("全部", FgtAccountDetailItem.newInstance(0)),
                FgtMyOrder.VpBean("收入", FgtAccountDetailItem.newInstance(1)),
                FgtMyOrder.VpBean("支出", FgtAccountDetailItem.newInstance(2))
            ), childFragmentManager
        )
        // The tab layout is bound after the adapter is set, because it builds its tabs from the
        // pager adapter's titles.
        view!!.findViewById<SlidingTabLayout>(R.id.tab).setViewPager(vp)
    }
}
