/*
 * Shows the user's orders as four swipeable tabs, one FgtMyOrderItem page per status key: "all",
 * "soon", "oging" and "inv". VpAdapter reads each page's title and fragment from a list of VpBean,
 * so the list order sets both the tab order and the page index.
 */
package com.bralevo.solbevel.fanxian

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.bralevo.solbevel.FgtTemp
import com.dalvorix.taobaoke.R

class FgtMyOrder : FgtTemp() {
    override fun layoutRes(): Int {
        return com.dalvorix.hqg.R.layout.fgt_my_order
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("我的订单")
        // A limit of 4 keeps all three other pages alive, so switching tabs does not recreate
        // them.
        getView()!!.findViewById<ViewPager>(R.id.vp).offscreenPageLimit = 4
        // Nested pages need childFragmentManager. The casts fail at runtime if newInstance returns
        // something that is not a FgtTemp.
        getView()!!.findViewById<ViewPager>(R.id.vp).adapter = VpAdapter(
            listOf(
                VpBean("所有订单", FgtMyOrderItem.newInstance("all") as FgtTemp),
                VpBean("即将返现", FgtMyOrderItem.newInstance("soon") as FgtTemp),
                VpBean("返现中", FgtMyOrderItem.newInstance("oging") as FgtTemp),
                VpBean("失效订单", FgtMyOrderItem.newInstance("inv") as FgtTemp)
            ), childFragmentManager
        )
        // The tab layout takes its titles from the adapter, so the adapter must be set first.
        getView()!!.findViewById<SlidingTabLayout>(R.id.tab)
            .setViewPager(getView()!!.findViewById<ViewPager>(R.id.vp))
        getView()!!.findViewById<ViewPager>(R.id.vp).currentItem = 0
    }

    /**
     * Fragments come straight from the list. The same instances are therefore reused for as long
     * as this adapter lives.
     */
    class VpAdapter(val list: List<VpBean>, fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Fragment {
            return list[position].fgt
        }

        override fun getPageTitle(position: Int): CharSequence {
            return list[position].title
        }
    }

    data class VpBean(
        val title: String, val fgt: FgtTemp
    )
}
