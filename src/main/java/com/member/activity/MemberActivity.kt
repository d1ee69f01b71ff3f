/*
 * Builds a tabbed pager whose tabs come from the server. refreshData posts an empty request to
 * api/classthird2. The callback rebuilds titleDataList with a fixed first tab followed by one tab
 * per returned category, and builds one fragment per title, chosen by its listType. It then
 * installs a fresh adapter on the ViewPager and links it to the SlidingTabLayout. initView
 * publishes the instance through the companion so other code can call refreshData. initData does
 * nothing, so the tabs stay empty until that call.
 */
package com.member.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.LinearLayout

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.base.BaseActivity
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.member.bean.ClassThird2Bean
import com.member.fragment.HomeOneFragment
import com.member.fragment.HomeThreeFragment
import com.member.fragment.HomeTwoFragment
import com.dalvorix.taobaoke.R
import com.bralavik.activity.SearchActivity
import com.utils.LogHelper
import com.utils.ToastHelper

class MemberActivity : BaseActivity() {

    companion object {
        /**
         * Set in initView and overwritten by each new instance, so it refers to the most recently
         * created one; reading it before any initView throws UninitializedPropertyAccessException.
         */
        lateinit var memberActivity: MemberActivity
    }
    private var commonTabLayoutAdapter: CommonTabLayoutAdapter? = null
    /**
     * titleDataList and fragmentsList are parallel: entry i of each describes the same tab, and
     * both are handed to the adapter together.
     */
    private val titleDataList: ArrayList<CommonTabLayoutTitleBean> = ArrayList()
    private val fragmentsList: ArrayList<Fragment> = ArrayList()

    override fun initView() {
        memberActivity = this
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.searchLayout)?.setOnClickListener {
            val intent = Intent(this, SearchActivity::class.java)
            this.startActivity(intent)
        }
    }

    /**
     * Public entry point for loading the tabs; each call rebuilds every tab and fragment from
     * scratch.
     */
    fun refreshData() {
        //请求DIY分类
        requestClassThird2()
    }

    @SuppressLint("SetTextI18n")
    private fun requestClassThird2() {
        val map = HashMap<String, String>()
        // No parameters are sent; the response is parsed against ClassThird2Bean and read below as
        // a list of them.
        HttpUtils.post(getString(com.dalvorix.hqg.R.string.diy4), getString(com.dalvorix.hqg.R.string.diy5), getString(com.dalvorix.hqg.R.string.tk_host)+ "api/classthird2", map, mBaseActivity() as Context?, ClassThird2Bean::class.java,
            object : INetListenner<IBaseModel> {
                override fun onResult(model: IBaseModel?) {
                    if (model is HttpResultNew) {
                        when (model.what) {
                            1 -> {
                                if (model.errcode == 200) {
                                    if (model.data != null) {
                                        // The generic element type is not checked at runtime, so a
                                        // wrong element type only fails when an element is read in
                                        // the loop below.
                                        model.data as ArrayList<ClassThird2Bean>
                                        // Cleared so a repeated refreshData does not stack tabs
                                        // from earlier responses.
                                        titleDataList.clear()
                                        //给默认
                                        val commonTabLayoutTitleBean = CommonTabLayoutTitleBean()
                                        commonTabLayoutTitleBean.titleName = "精选推荐"
                                        commonTabLayoutTitleBean.listType = "0"
                                        commonTabLayoutTitleBean.id = "0"
                                        titleDataList.add(commonTabLayoutTitleBean)
                                        for (i in 0 until (model.data as ArrayList<ClassThird2Bean>).size) {
                                            val commonTabLayoutTitleBean2 = CommonTabLayoutTitleBean()
                                            commonTabLayoutTitleBean2.titleName = (model.data as ArrayList<ClassThird2Bean>)[i].title
                                            commonTabLayoutTitleBean2.listType = (model.data as ArrayList<ClassThird2Bean>)[i].listtype
                                            commonTabLayoutTitleBean2.id = (model.data as ArrayList<ClassThird2Bean>)[i].id
                                            titleDataList.add(commonTabLayoutTitleBean2)
                                        }
                                        // Rebuilt alongside the titles so both lists have the same
                                        // length and order.
                                        fragmentsList.clear()
                                        // listType "0" gives HomeOneFragment. "1" gives a
                                        // HomeTwoFragment and "2" a HomeThreeFragment, each given
                                        // the tab id. Anything else, including null, falls back to
                                        // HomeOneFragment. For example, types ["0","1","2","x"]
                                        // give One, Two(id), Three(id), One.
                                        for (i in titleDataList.indices) {
                                            if (titleDataList[i].listType == "0") {
                                                val homeOneFragment = HomeOneFragment()
                                                fragmentsList.add(homeOneFragment)
                                            } else if (titleDataList[i].listType == "1") {
                                                val homeTwoFragment = HomeTwoFragment()
                                                val map = HashMap<String, String>()
                                                map["id"] = titleDataList[i].id
                                                homeTwoFragment.transmitData(map)
                                                fragmentsList.add(homeTwoFragment)
                                            } else if (titleDataList[i].listType == "2") {
                                                val homeThreeFragment = HomeThreeFragment()
                                                val map = HashMap<String, String>()
                                                map["id"] = titleDataList[i].id
                                                homeThreeFragment.transmitData(map)
                                                fragmentsList.add(homeThreeFragment)
                                            } else {
                                                val homeOneFragment = HomeOneFragment()
                                                fragmentsList.add(homeOneFragment)
                                            }
                                        }
                                        // A new adapter is made on every refresh from the same two
                                        // lists and the activity's fragment manager.
                                        commonTabLayoutAdapter = CommonTabLayoutAdapter(supportFragmentManager, titleDataList, fragmentsList)
                                        // Keeps one page on each side of the current one alive.
                                        findViewById<ViewPager>(R.id.viewPager)?.offscreenPageLimit = 1
                                        findViewById<ViewPager>(R.id.viewPager)?.adapter = commonTabLayoutAdapter
                                        // Runs after the adapter is set because the tab layout
                                        // builds its tabs from the pager's adapter.
                                        findViewById<SlidingTabLayout>(R.id.slidingTabLayout)?.setViewPager(findViewById<ViewPager>(R.id.viewPager))
                                        // Selects the fixed first tab after every refresh.
                                        findViewById<ViewPager>(R.id.viewPager)?.currentItem = 0
                                        commonTabLayoutAdapter?.notifyDataSetChanged()
                                        // This listener only logs selection and reselection
                                        // positions.
                                        findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
                                            override fun onTabSelect(position: Int) {
                                                LogHelper.i("data===", "===onTabSelect===position===$position")
                                            }
                                            override fun onTabReselect(position: Int) {
                                                LogHelper.i("data===", "===onTabReselect===position===$position")
                                            }
                                        })
                                    }
                                } else {
                                    // A non-200 code only shows the server message, and the
                                    // existing tabs are left as they were.
                                    ToastHelper.shortToast(mBaseActivity() as Context?, model.msg)
                                }
                            }
                        }
                    }
                }
            }, 1, true)
    }

    override fun getLayoutResource(): Int {
        return com.dalvorix.hqg.R.layout.activity_member
    }

    override fun initData() {
    }
}
