/*
 * Builds a tabbed community screen from a category list fetched from the server. When FgtTemp
 * calls the lazy-init hook, the fragment posts the request. A successful reply refills titleList,
 * and setTabLayoutData then builds one CommunitysFragment page per category in fragmentList. The
 * adapter is given both lists, so the tab titles and the pages stay index-aligned. That adapter
 * drives a ViewPager linked to the TabLayout.
 */
package com.zentalio.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.Toast

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.zentalio.adapter.CommunityTabLayoutAdapter
import com.zentalio.bean.ClassListBean
import com.bralevo.lib.BaseApplication
import com.bralevo.solbevel.FgtTemp
import com.dalvorix.hqg.R

import kotlinx.android.synthetic.main.fragment_community.*

class CommunityFragment : FgtTemp() {

    // Categories from the last successful reply. The adapter reads this same list instance for its
    // titles, so its order must match fragmentList.
    private val titleList = ArrayList<ClassListBean>()
    private val fragmentList = ArrayList<Fragment>()
    private var adapter: CommunityTabLayoutAdapter? = null

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        // The category request starts from FgtTemp's lazy-init hook, after the super call, not at
        // view creation.
        super.onLazyInitView(savedInstanceState)
        requestClassList()
    }

    private fun requestClassList() {
        val map = HashMap<String, Any>()
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_host) + "community/classlist", map,
                activity, ClassListBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel) {
                if (model is HttpResultNew) {
                    val hrn = model
                    // A reply counts as success only when what is 1 and errcode is 200. Other
                    // errcodes show the server message as a toast, and other what values are
                    // ignored.
                    if (hrn.what == 1) {
                        if (hrn.errcode == 200) {
                            try {
                                titleList.clear()
                                // If data is not a List, the cast throws, is caught below and only
                                // logged, leaving titleList empty and the pages unchanged.
                                titleList.addAll(model.data as List<ClassListBean>)
                                if (titleList.size > 0) {
                                    setTabLayoutData(titleList)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            Toast.makeText(activity(), hrn.msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }, 1, true)

    }

    private fun setTabLayoutData(list: List<ClassListBean>) {
        // Pages are rebuilt from scratch on each call, one per category in list order.
        fragmentList.clear()
        val leng = list.size
        for (i in 0 until leng) {
            val fragment = CommunitysFragment()
            val map = HashMap<String, Any>()

            // Each page gets its category id, plus its child list only when that list is non-null
            // and non-empty. For example, a category without children yields a map holding only
            // "id".
            map["id"] = list[i].id
            try {
                if (list[i].child != null && list[i].child.size > 0) {
                    map["child"] = list[i].child
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            fragment.transmitData(map)
            fragmentList.add(fragment)
        }

        // The adapter gets titleList itself, not the list parameter, so both must be the same
        // content.
        adapter = CommunityTabLayoutAdapter(childFragmentManager, titleList, fragmentList)
        // Keeps one page on each side of the current one alive.
        view_pager.offscreenPageLimit = 1
        view_pager.adapter = adapter
        // Runs after the adapter is attached, so the tabs are created from the adapter's pages.
        tab_layout.setupWithViewPager(view_pager)
        view_pager.currentItem = 0
        adapter?.notifyDataSetChanged()

    }

    override fun layoutRes(): Int {
        return R.layout.fragment_community
    }

}
