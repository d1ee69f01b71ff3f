/*
 * Shows a one-column list of items for a category id received through transmitData, fetched by
 * POST from the api/classthird2 endpoint, and opens a web view with an item's title and thirdid
 * when it is tapped. initData binds the adapter to the shared dataList and then starts an
 * automatic refresh. The refresh listener clears the list and sends the request. The response
 * callback stops the spinners, sets isLoadMore back to true and appends the returned items.
 */
package com.member.fragment

import android.annotation.SuppressLint
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bralevo.movies.fragment.BaseFragment
import com.member.adapter.HomeTwoAdapter
import com.member.bean.ClassThird3Bean
import com.member.bean.DataBean
import com.dalvorix.taobaoke.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.TaoShopHelper
import com.utils.ToastHelper

/**
 * 分类二
 */
class HomeTwoFragment : BaseFragment() {
    /**
     * Sent as the "id" request parameter; stays empty unless transmitData gets a non-null map.
     */
    private var getId = ""
    /**
     * The adapter holds this same list instance, so changing it and calling notifyDataSetChanged
     * updates the screen.
     */
    private var dataList = arrayListOf<DataBean>()
    private var pageIndex = 1
    /**
     * Blocks a second load-more request until the response callback sets it back to true.
     */
    private var isLoadMore = true
    private var mAdapter: HomeTwoAdapter? = null

    override fun transmitData(map: Map<*, *>?) {
        try {
            // If the map has no "id" key, toString on null stores the text "null", not an empty
            // string.
            if (map != null) getId = map["id"].toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initView() {
        // A span count of 1 gives a single-column grid.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(mContext, 1)
    }

    override fun initData() {
        initAdapter()
        initRefresh()
    }


    private fun initAdapter() {
        mAdapter = HomeTwoAdapter(dataList)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        // position indexes dataList directly, which matches the rows because the adapter shows
        // this same list.
        mAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            TaoShopHelper.openWebView(mContext,dataList[position].title,dataList[position].thirdid)
        }
    }

    private fun initRefresh() {
        // autoRefresh fires the refresh listener below, which sends the first request; load-more
        // is turned off, so pull-to-refresh is the only trigger.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener { it ->
            pageIndex = 1
            // Clearing before the request makes a refresh replace the old items rather than add to
            // them.
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            requestClassThird2()
        }
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener { it ->
            if (isLoadMore) {
                pageIndex++
                isLoadMore = false
                requestClassThird2()
            }
        }

    }


    //获取导航类型列表 接口
    @SuppressLint("SetTextI18n")
    private fun requestClassThird2() {
        val paramMap = hashMapOf<String, String>()
        paramMap["id"] = getId
        HttpUtils.post(getString(com.dalvorix.hqg.R.string.diy4), getString(com.dalvorix.hqg.R.string.diy5), getString(com.dalvorix.hqg.R.string.tk_host) + "api/classthird2",
                paramMap, mContext, ClassThird3Bean::class.java,
                object : INetListenner<IBaseModel> {
                    override fun onResult(model: IBaseModel?) {
                        // Spinners are stopped only for an HttpResultNew model.
                        if (model is HttpResultNew) {
                            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                            isLoadMore = true
                            // Items are added only when what is 1 and errcode is 200; any other
                            // errcode shows msg as a toast.
                            if (model.what == 1) {
                                if (model.errcode == 200) {
                                    model.data?.let {
                                        // The cast relies on the data having the ClassThird3Bean
                                        // type passed to post above.
                                        val resultBean = it as ClassThird3Bean
                                        resultBean.data?.let {
                                            if (it.isNotEmpty()) {
                                                dataList.addAll(it)
                                            }
                                            // This runs even for an empty result, so the list
                                            // cleared on refresh is redrawn as empty.
                                            mAdapter?.notifyDataSetChanged()
                                        }
                                    }
                                } else {
                                    ToastHelper.shortToast(mContext, model.msg)
                                }
                            }
                        }
                    }
                }, 1, true
        )
    }

    override fun onActivityFragmentResult(data: String?) {
    }

    override fun onCustomClick(view: View?) {
    }
    override fun getResouceLayoutId(): Int {
        return com.dalvorix.hqg.R.layout.fragment_home_two
    }
}
