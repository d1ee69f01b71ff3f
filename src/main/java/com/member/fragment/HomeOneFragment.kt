/*
 * Builds a home screen from one classthird request: a header holding an image banner and a
 * four-column button grid sits above a two-column list of recommendations. initData uses
 * headerView and btnRecyclerView, which initView sets, so initView has to run first. Each refresh
 * clears the list and calls requestClassThird, whose callback refills the banner, button and
 * recommendation lists from the returned ClassThirdBean and notifies their adapters. Taps on grid
 * or list items either open a web view by thirdid or start a second- or third-level page by fid.
 * The banner cycles between onResume and onStop.
 */
package com.member.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel
import com.bralevo.lib.view.MyViewPagerBanners
import com.bralevo.movies.fragment.BaseFragment
import com.member.activity.HomeThreeActivity
import com.member.activity.HomeTwoActivity
import com.member.adapter.HomeOneAdapter
import com.member.adapter.HomeOneBtnAdapter
import com.member.bean.BannerBean
import com.member.bean.BoutiqueBean
import com.member.bean.ClassThirdBean
import com.member.bean.RecommendBean
import com.dalvorix.hqg.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.TaoShopHelper
import com.utils.ToastHelper

class HomeOneFragment: BaseFragment() {
    /**
     * The banner click handler indexes this list by banner position, so it must keep the same
     * order as the URL list given to the banner.
     */
    private var bannerDataList = ArrayList<BannerBean>()
    /**
     * homeOneBtnAdapter is built on this list, so the list is cleared and refilled in place and
     * then notified, never replaced.
     */
    private var btnDataList = ArrayList<BoutiqueBean>()
    /**
     * Same in-place contract as btnDataList, but for mAdapter.
     */
    private var dataList = ArrayList<RecommendBean>()
    private var mAdapter: HomeOneAdapter? = null
    private var homeOneBtnAdapter: HomeOneBtnAdapter? = null
    private var pageIndex = 1
    /**
     * Cleared before a load-more request and set back to true when a response with what == 1
     * arrives, so only one load-more request runs at a time.
     */
    private var isLoadMore = true
    private lateinit var headerView: View
    private var bannerView: MyViewPagerBanners? = null
    private var btnRecyclerView: RecyclerView? = null

    @SuppressLint("InflateParams")
    override fun initView() {
        // Inflated without a parent because initAdapter attaches it as the adapter header.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_home_one, null)
        bannerView = findView(headerView, R.id.bannerView) as MyViewPagerBanners
        btnRecyclerView = findView(headerView, R.id.btnRecyclerView) as RecyclerView
        btnRecyclerView?.layoutManager = GridLayoutManager(mContext, 4)

        var recyclerView = view!!.findViewById<RecyclerView>(com.dalvorix.taobaoke.R.id.recyclerView)
        recyclerView?.layoutManager = GridLayoutManager(mContext, 2)
    }


    /**
     * The button adapter is attached before the header joins the main adapter, and initRefresh
     * comes last so both adapters exist before any response notifies them.
     */
    override fun initData() {
        initBtnAdapter()
        initAdapter()
        initRefresh()
    }

    private fun initBtnAdapter() {
        homeOneBtnAdapter = HomeOneBtnAdapter(btnDataList)
        btnRecyclerView?.adapter = homeOneBtnAdapter
        homeOneBtnAdapter?.setOnItemClickListener { _, _, position ->
            // fid为空时打开网页
            val fid = btnDataList[position].fid
            // The web view gets the item's thirdid as its target; fid is not sent there.
            if (fid.isEmpty()) {
                val title = btnDataList[position].title
                val thirdid = btnDataList[position].thirdid
                TaoShopHelper.openWebView(mContext, title, thirdid)
            } else {
                // listtype *    string  2是三级页面，1是二级页面
                if (btnDataList[position].listtype == "1") {
                    val intent = Intent(context, HomeTwoActivity::class.java)
                    intent.putExtra("title", btnDataList[position].title)
                    intent.putExtra("id", btnDataList[position].fid)
                    startActivity(intent)
                } else {
                    // Reached for any listtype other than "1", including values besides "2".
                    val intent = Intent(context, HomeThreeActivity::class.java)
                    intent.putExtra("title", btnDataList[position].title)
                    intent.putExtra("id", btnDataList[position].fid)
                    startActivity(intent)
                }
            }
        }
    }

    private fun initAdapter() {
        mAdapter = HomeOneAdapter(dataList)
        // The header takes the first adapter row, but BaseQuickAdapter reports item-click
        // positions with headers subtracted, so position indexes dataList directly.
        mAdapter?.addHeaderView(headerView)
        var recyclerView = view!!.findViewById<RecyclerView>(com.dalvorix.taobaoke.R.id.recyclerView)
        recyclerView?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { _, _, position ->
            // fid为空时打开网页
            val fid = dataList[position].fid
            // Same routing as the button grid, applied to recommendation items.
            if (fid.isEmpty()) {
                val title = dataList[position].title
                val thirdid = dataList[position].thirdid
                TaoShopHelper.openWebView(mContext, title, thirdid)
            } else {
                // listtype *    string  2是三级页面，1是二级页面
                if (dataList[position].listtype == "1") {
                    val intent = Intent(context, HomeTwoActivity::class.java)
                    intent.putExtra("title", dataList[position].title)
                    intent.putExtra("id", dataList[position].fid)
                    startActivity(intent)
                } else {
                    val intent = Intent(context, HomeThreeActivity::class.java)
                    intent.putExtra("title", dataList[position].title)
                    intent.putExtra("id", dataList[position].fid)
                    startActivity(intent)
                }
            }
        }
    }

    private fun initRefresh() {
        // Load-more is switched off on the next line, so the load-more listener below stays idle
        // while that setting holds.
        view!!.findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.refreshLayout)?.autoRefresh()
        view!!.findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.refreshLayout)?.setEnableLoadMore(false)
        view!!.findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.refreshLayout)?.setOnRefreshListener {
            // The list is emptied and notified at once so old rows disappear before the response
            // comes back.
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            requestClassThird()
        }
        view!!.findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.refreshLayout)?.setOnLoadMoreListener {
            if (isLoadMore) {
                pageIndex += 1
                isLoadMore = false
                requestClassThird()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun requestClassThird() {
        val map = HashMap<String, Any>()
        // The endpoint is tk_host plus api/classthird with an empty parameter map; the response is
        // parsed as ClassThirdBean.
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_host) + "api/classthird", map, mContext, ClassThirdBean::class.java, INetListenner<IBaseModel> {
            if (it is HttpResultNew) {
                // Only what == 1 is handled; other values leave the refresh indicator running and
                // isLoadMore unchanged.
                when (it.what) {
                    1 -> {
                        // view is reached with ?. because the callback may arrive after the
                        // fragment's view is gone.
                        view?.findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.refreshLayout)?.finishRefresh()
                        view?.findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.refreshLayout)?.finishLoadMore()
                        isLoadMore = true
                        // Any errcode other than 200 shows the server message as a toast and
                        // leaves all three lists as they were.
                        if (it.errcode == 200) {
                            if (it.data != null) {
                                var bean = it.data as ClassThirdBean
                                // A null section leaves its list untouched, while an empty one
                                // clears it. For example, an empty banner list clears
                                // bannerDataList, but setBannerData is skipped because there are
                                // no URLs, so the banner keeps its previous images.
                                if (bean.banner != null) {
                                    val banners = bean.banner
                                    bannerDataList.clear()
                                    if (banners.isNotEmpty()) {
                                        bannerDataList.addAll(bean.banner)
                                    }
                                    // URLs follow bannerDataList order, so banner position n maps
                                    // back to bannerDataList[n] in the click handler.
                                    val list = ArrayList<String>()
                                    list.clear()
                                    for (banner in bannerDataList) {
                                        list.add(banner.img)
                                    }
                                    if (list.size > 0) {
                                        setBannerData(list)
                                    }
                                }
                                if (bean.boutique != null) {
                                    btnDataList.clear()
                                    val btns = bean.boutique
                                    if (btns.isNotEmpty()) {
                                        btnDataList.addAll(bean.boutique)
                                    }
                                    homeOneBtnAdapter?.notifyDataSetChanged()
                                }
                                if (bean.recommend != null) {
                                    dataList.clear()
                                    val items = bean.recommend
                                    if (items.isNotEmpty()) {
                                        dataList.addAll(bean.recommend)
                                    }
                                    mAdapter?.notifyDataSetChanged()
                                }
                            }
                        } else {
                            ToastHelper.shortToast(mContext, it.msg)
                        }
                    }
                }
            }
        }, 1, true)
    }

    override fun getResouceLayoutId(): Int {
        return R.layout.fragment_home_one
    }

    override fun onActivityFragmentResult(data: String?) {

    }

    override fun onCustomClick(view: View?) {

    }

    override fun onResume() {
        super.onResume()
        // Restarts banner cycling whenever the fragment returns to the foreground; paired with
        // pushImageCycle in onStop.
        bannerView?.startImageCycle()
    }

    override fun onStop() {
        super.onStop()
        bannerView?.pushImageCycle()
    }

    private fun setBannerData(list: List<String>) {
        // Clicks open that banner's url in a web view with an empty title; position indexes
        // bannerDataList, which was refilled just before this call.
        bannerView?.setImageResources(list) { position, _ ->
            val url = bannerDataList[position].url
            TaoShopHelper.openWebView(mContext, "", url)
        }
        // Cycling restarts after each new image set, not only in onResume.
        bannerView?.startImageCycle()
    }

}
