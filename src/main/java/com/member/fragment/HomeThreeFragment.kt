/*
 * Shows a two-column grid of items under a banner header, filled by a post request that sends the
 * id received through transmitData. initView inflates the header and sets the grid layout, then
 * initData attaches the adapter and the refresh listeners, and autoRefresh starts the first
 * request. Each successful response appends its items to dataList, which the adapter shares, and
 * swaps the banner for the single image it carries. The banner cycles between onResume and onStop.
 */
package com.member.fragment

import android.annotation.SuppressLint
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bralevo.lib.view.MyViewPagerBanners
import com.bralevo.movies.fragment.BaseFragment
import com.member.adapter.HomeThreeAdapter
import com.member.bean.ClassThird3Bean
import com.member.bean.DataBean
import com.dalvorix.hqg.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.TaoShopHelper
import com.utils.ToastHelper

class HomeThreeFragment : BaseFragment() {
    /**
     * Sent as the request's id parameter; stays empty until transmitData runs.
     */
    private var getId = ""
    private var bannerDataList = arrayListOf<String>()
    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll and then
     * notified.
     */
    private var dataList = arrayListOf<DataBean>()
    private var pageIndex = 1
    /**
     * Blocks overlapping load-more requests: cleared when one starts and set again when any
     * HttpResultNew response arrives.
     */
    private var isLoadMore = true
    private var bannerView: MyViewPagerBanners? = null
    private var headerView: View? = null
    private var mAdapter: HomeThreeAdapter? = null

    override fun transmitData(map: Map<*, *>?) {
        try {
            // With no "id" key, toString gives the text "null", not an empty id.
            if (map != null) getId = map["id"].toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("InflateParams")
    override fun initView() {
        // Inflated with no parent because the adapter adds it as a header rather than the fragment
        // layout.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_home_three, null)
        bannerView = findView(headerView, R.id.bannerView) as MyViewPagerBanners
        // If the fragment view is null here, the grid manager is never set.
        view?.findViewById<RecyclerView>(com.dalvorix.taobaoke.R.id.recyclerView)?.layoutManager = GridLayoutManager(mContext, 2)
    }

    override fun initData() {
        initAdapter()
        initRefresh()
    }


    private fun initAdapter() {
        mAdapter = HomeThreeAdapter(dataList)
        // The header takes the adapter's first position, ahead of the items.
        mAdapter?.addHeaderView(headerView)
        view?.findViewById<RecyclerView>(com.dalvorix.taobaoke.R.id.recyclerView)?.adapter = mAdapter
        mAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            TaoShopHelper.openWebView(mContext, dataList[position].title, dataList[position].thirdid)
        }

    }

    private fun initRefresh() {
        view?.findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.refreshLayout)?.autoRefresh()
        // With load more switched off, only pull-to-refresh starts a request.
        view?.findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.refreshLayout)?.setEnableLoadMore(false)
        view?.findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.refreshLayout)?.setOnRefreshListener { it ->
            pageIndex = 1
            // Clearing before the request makes refreshed data replace the old items instead of
            // adding to them.
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            requestClassThird2()
        }
        view?.findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.refreshLayout)?.setOnLoadMoreListener { it ->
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
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_host) + "api/classthird2",
                paramMap, mContext, ClassThird3Bean::class.java,
                object : INetListenner<IBaseModel> {
                    override fun onResult(model: IBaseModel?) {
                        if (model is HttpResultNew) {
                            // Both indicators stop for any HttpResultNew result, error or not, so
                            // no spinner is left running.
                            view?.findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.refreshLayout)?.finishRefresh()
                            view?.findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.refreshLayout)?.finishLoadMore()
                            isLoadMore = true
                            // Only what == 1 goes further; other values end once the indicators
                            // have stopped.
                            if (model.what == 1) {
                                if (model.errcode == 200) {
                                    model.data?.let {
                                        // The cast relies on HttpUtils having parsed data into
                                        // ClassThird3Bean, the class passed in the call.
                                        val resultBean = it as ClassThird3Bean
                                        resultBean.data?.let {
                                            if (it.isNotEmpty()) {
                                                dataList.addAll(it)
                                            }
                                            // Notified even when nothing new arrived, so a list
                                            // cleared by refresh is redrawn.
                                            mAdapter?.notifyDataSetChanged()
                                        }
                                        resultBean.img?.let {
                                            // The banner list keeps only the newest img.
                                            bannerDataList.clear()
                                            bannerDataList.add(it)
                                            if (bannerDataList.size > 0) setBannerData(bannerDataList)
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


    override fun onResume() {
        super.onResume()
        // Cycling resumes whenever the fragment becomes visible again.
        bannerView?.startImageCycle()
    }

    override fun onStop() {
        super.onStop()
        // Paired with onResume so the banner does not cycle while stopped.
        bannerView?.pushImageCycle()
    }


    //设置Banner图
    private fun setBannerData(mData: MutableList<String>) {
        bannerView?.setImageResources(
                mData, object : MyViewPagerBanners.PagerBannersListener {
            override fun onImageClick(position: Int, imageView: View?) {
                //可以根据轮播的实际符合，写上不同的跳转
            }
        }
        )

        // Cycling restarts so the new images rotate.
        bannerView?.startImageCycle()
    }

    override fun getResouceLayoutId(): Int {
        // This layout must contain the recyclerView and refreshLayout ids looked up above.
        return R.layout.fragment_home_three
    }
}
