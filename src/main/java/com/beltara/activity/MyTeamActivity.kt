/*
 * Shows a paged list of members loaded from the api/getmyteam endpoint, filtered by one of four
 * tabs and by a search text. Tab clicks and the search button both end in
 * refresh_layout.autoRefresh. Its refresh listener resets to page 1, empties dataList and calls
 * requestGetMyTeam, while scrolling to the end fires load more for the next page. The request
 * sends the search text, the selected tab's type and the page. Its callback appends the returned
 * members to dataList, the same list the adapter reads, and notifies the adapter; pageIndex, type
 * and isLoadMore are the state these steps share.
 */
package com.beltara.activity

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.Toast

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.base.BaseActivity
import com.dalvorix.taobaoke.JmApp
import com.dalvorix.taobaoke.R
import com.beltara.adapter.MyTeamAdapter
import com.beltara.bean.GetMyTeamBean
import com.beltara.bean.MyTeamBean

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_my_team.*

class MyTeamActivity : BaseActivity() {
    private var mAdapter: MyTeamAdapter? = null
    // Same list instance handed to MyTeamAdapter, so clear and addAll here change what the adapter
    // shows once notifyDataSetChanged is called.
    private var dataList: ArrayList<MyTeamBean> = ArrayList()
    // Page to request next; 1 means the first page, which is also the only page whose result
    // updates the tab counts.
    private var pageIndex = 1
    // Guard against stacking load-more requests: set to false when a further page is requested,
    // and back to true when any HttpResultNew result arrives.
    private var isLoadMore = true
    // Filter sent as the type parameter; setTabData sets it to all, a, b or c for positions 0 to
    // 3.
    private var type = ""

    override fun initView() {
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mBaseActivity)
    }

    override fun setListener() {
        iv_return.setOnClickListener { finish() }
        search_text.setOnClickListener {
            // An empty search box blocks the search with a toast; a non-empty one triggers a
            // refresh, which sends the text as the q parameter starting from page 1.
            if (TextUtils.isEmpty(search_input.text)) {
                Toast.makeText(mBaseActivity, "请输入手机号或姓名搜索", Toast.LENGTH_SHORT).show()
            } else {
                refresh_layout.autoRefresh()
            }
        }
        layout_a.setOnClickListener { setTabData(0) }
        layout_b.setOnClickListener { setTabData(1) }
        layout_c.setOnClickListener { setTabData(2) }
        layout_d.setOnClickListener { setTabData(3) }
    }

    override fun initData() {
        // Index 1 is the default tab, so the first load filters with type a.
        setTabData(1)
        initAdapter()
        initRefresh()
    }

    private fun initRefresh() {
        refresh_layout.isEnableLoadMore = true
        // Page is reset to 1 and the rows are cleared before requesting, so new results replace
        // the old ones instead of following them.
        refresh_layout.setOnRefreshListener {
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            requestGetMyTeam()
        }
        refresh_layout.setOnLoadMoreListener {
            // Skipped while a page is still pending; the flag returns to true in onResult.
            if (isLoadMore) {
                pageIndex++
                requestGetMyTeam()
                isLoadMore = false
            }
        }
    }

    private fun initAdapter() {
        mAdapter = MyTeamAdapter(dataList)
        recycler_view.adapter = mAdapter
    }

    // Colors the chosen tab's label and underline with colorAccent and the other three black and
    // white, stores that tab's type and reloads from page 1 through autoRefresh; positions outside
    // 0 to 3 change nothing.
    private fun setTabData(position: Int) {
        when (position) {
            0 -> {
                text_a.setTextColor(ContextCompat.getColor(mBaseActivity(), com.dalvorix.hqg.R.color.colorAccent))
                text_b.setTextColor(Color.BLACK)
                text_c.setTextColor(Color.BLACK)
                text_d.setTextColor(Color.BLACK)
                line_a.setBackgroundColor(ContextCompat.getColor(mBaseActivity(), com.dalvorix.hqg.R.color.colorAccent))
                line_b.setBackgroundColor(Color.WHITE)
                line_c.setBackgroundColor(Color.WHITE)
                line_d.setBackgroundColor(Color.WHITE)
                type = "all"
                refresh_layout.autoRefresh()
            }
            1 -> {
                text_a.setTextColor(Color.BLACK)
                text_b.setTextColor(ContextCompat.getColor(mBaseActivity(), com.dalvorix.hqg.R.color.colorAccent))
                text_c.setTextColor(Color.BLACK)
                text_d.setTextColor(Color.BLACK)
                line_a.setBackgroundColor(Color.WHITE)
                line_b.setBackgroundColor(ContextCompat.getColor(mBaseActivity(), com.dalvorix.hqg.R.color.colorAccent))
                line_c.setBackgroundColor(Color.WHITE)
                line_d.setBackgroundColor(Color.WHITE)
                type = "a"
                refresh_layout.autoRefresh()
            }
            2 -> {
                text_a.setTextColor(Color.BLACK)
                text_b.setTextColor(Color.BLACK)
                text_c.setTextColor(ContextCompat.getColor(mBaseActivity(), com.dalvorix.hqg.R.color.colorAccent))
                text_d.setTextColor(Color.BLACK)
                line_a.setBackgroundColor(Color.WHITE)
                line_b.setBackgroundColor(Color.WHITE)
                line_c.setBackgroundColor(ContextCompat.getColor(mBaseActivity(), com.dalvorix.hqg.R.color.colorAccent))
                line_d.setBackgroundColor(Color.WHITE)
                type = "b"
                refresh_layout.autoRefresh()
            }
            3 -> {
                text_a.setTextColor(Color.BLACK)
                text_b.setTextColor(Color.BLACK)
                text_c.setTextColor(Color.BLACK)
                text_d.setTextColor(ContextCompat.getColor(mBaseActivity(), com.dalvorix.hqg.R.color.colorAccent))
                line_a.setBackgroundColor(Color.WHITE)
                line_b.setBackgroundColor(Color.WHITE)
                line_c.setBackgroundColor(Color.WHITE)
                line_d.setBackgroundColor(ContextCompat.getColor(mBaseActivity(), com.dalvorix.hqg.R.color.colorAccent))
                type = "c"
                refresh_layout.autoRefresh()
            }
        }
    }

    // Sends q, type and page, as text, to the team endpoint; the response body is parsed as
    // GetMyTeamBean, and the result arrives in onResult.
    private fun requestGetMyTeam() {
        val valueMap: MutableMap<String, Any> = HashMap()
        valueMap["q"] = search_input.text.toString()
        valueMap["type"] = type
        valueMap["page"] = pageIndex.toString()
        HttpUtils.post(
            getString(com.dalvorix.hqg.R.string.diy4),
            getString(com.dalvorix.hqg.R.string.diy5),
            JmApp.appContext.getString(com.dalvorix.hqg.R.string.tk_host) + "api/getmyteam",
            valueMap, mBaseActivity, GetMyTeamBean::class.java, object : INetListenner<IBaseModel> {
                override fun onResult(model: IBaseModel?) {
                    if (model is HttpResultNew) {
                        val mHttpResultNew = model
                        val what = mHttpResultNew.what
                        // Indicators stop and paging is re-armed for every HttpResultNew, even
                        // when what or errcode signal failure, so a failed page does not block
                        // later loads.
                        refresh_layout.finishRefresh()
                        refresh_layout.finishLoadMore()
                        isLoadMore = true
                        if (what == 1) {
                            if (mHttpResultNew.errcode == 200) {
                                if (mHttpResultNew.data != null) {
                                    val getMyTeamBean = mHttpResultNew.data as GetMyTeamBean
                                    // Counts come only from the first page: for example, anum 5
                                    // makes the second tab read 直属粉丝(5); the first tab's label is
                                    // never changed.
                                    if (pageIndex == 1) {
                                        text_b.text = "直属粉丝(${getMyTeamBean.anum})"
                                        text_c.text = "推荐粉丝(${getMyTeamBean.bnum})"
                                        text_d.text = "高级会员(${getMyTeamBean.cnum})"
                                    }
                                    // A null or empty list adds nothing, so the rows stay as they
                                    // were.
                                    if (getMyTeamBean.list != null && getMyTeamBean.list.size > 0) {
                                        dataList.addAll(getMyTeamBean.list)
                                        mAdapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }
            }, 1, true
        )
    }

    // Layout whose views the kotlinx synthetic properties imported above refer to.
    override fun getLayoutResource(): Int = com.dalvorix.hqg.R.layout.activity_my_team
}
