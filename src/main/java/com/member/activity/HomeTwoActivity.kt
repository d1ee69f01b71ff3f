/*
 * Shows a single-column list of items fetched from api/classthird2 for the id carried by the
 * launching intent, under the intent's title. initData reads both extras, binds the adapter to
 * dataList and then starts an automatic refresh. The refresh listener empties the list and posts
 * the request. The network callback stops the spinners and appends the returned items. Tapping a
 * row opens a web view with that row's title and thirdid.
 */
package com.member.activity

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.base.BaseActivity
import com.member.adapter.HomeTwoAdapter
import com.member.bean.ClassThird3Bean
import com.member.bean.DataBean
import com.dalvorix.taobaoke.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.TaoShopHelper
import com.utils.ToastHelper

class HomeTwoActivity : BaseActivity() {
    private var mAdapter: HomeTwoAdapter? = null
    /**
     * getTitle and getId keep their empty defaults when the intent lacks the extra or carries an
     * empty string.
     */
    private var getTitle =""
    private var getId =""
    /**
     * The click handler indexes this list by adapter position, so it is only changed in place with
     * clear and addAll followed by a notify, which keeps rows and indices in step.
     */
    private var dataList: ArrayList<DataBean> = ArrayList()
    private var pageIndex = 1
    /**
     * Guards against overlapping page requests: it is cleared when a load-more request starts and
     * set back to true by the callback for any HttpResultNew result.
     */
    private var isLoadMore = true

    override fun initView() {
        findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(mBaseActivity() as Context?, 1)
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))){
            getTitle = intent.getStringExtra("title")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("id"))){
            getId = intent.getStringExtra("id")
        }
        findViewById<TextView>(R.id.centerText)?.text = getTitle
        // The adapter is created before the refresh starts because the callback notifies mAdapter,
        // and a null adapter would be skipped silently.
        initAdapter()
        initRefresh()
    }

    private fun initAdapter(){
        mAdapter = HomeTwoAdapter(dataList)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { _, _, position ->
            TaoShopHelper.openWebView(mBaseActivity() as Context?, dataList[position].title, dataList[position].thirdid)
        }
    }

    private fun initRefresh(){
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        // With load-more switched off, the list is filled only by the automatic refresh and
        // pull-to-refresh.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            pageIndex = 1
            dataList.clear()
            // Notifying right after the clear keeps the grid from showing or clicking stale rows
            // while the request is in flight.
            mAdapter?.notifyDataSetChanged()
            requestClassThird2()
        }
        //加载更多
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener {
            if(isLoadMore){
                pageIndex += 1
                isLoadMore = false
                requestClassThird2()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun requestClassThird2() {
        val map = HashMap<String, String>()
        map["id"] = getId
        HttpUtils.post(getString(com.dalvorix.hqg.R.string.diy4), getString(com.dalvorix.hqg.R.string.diy5), getString(com.dalvorix.hqg.R.string.tk_host)+ "api/classthird2", map, mBaseActivity() as Context?, ClassThird3Bean::class.java,
            object : INetListenner<IBaseModel> {
                override fun onResult(model: IBaseModel?) {
                    if (model is HttpResultNew) {
                        // The spinners stop and the guard resets before errcode is checked, so a
                        // failed request neither leaves the layout spinning nor blocks later
                        // load-more.
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                        isLoadMore = true
                        // Only what == 1 is handled, and any other value leaves the list
                        // unchanged.
                        when (model.what) {
                            1 -> {
                                if (model.errcode == 200) {
                                    if (model.data != null) {
                                        // This bare cast throws ClassCastException if the parsed
                                        // data is not a ClassThird3Bean.
                                        model.data as ClassThird3Bean
                                        if ((model.data as ClassThird3Bean).data != null) {
                                            if ((model.data as ClassThird3Bean).data.isNotEmpty()) {
                                                dataList.addAll((model.data as ClassThird3Bean).data)
                                            }
                                            // Runs even for an empty page, so a refresh that
                                            // returns nothing shows the cleared list.
                                            mAdapter?.notifyDataSetChanged()
                                        }
                                    }
                                } else {
                                    // A non-200 code only shows the server message.
                                    ToastHelper.shortToast(mBaseActivity() as Context?, model.msg)
                                }
                            }
                        }
                    }
                }
            }, 1, true)
    }

    override fun getLayoutResource(): Int {
        return com.dalvorix.hqg.R.layout.activity_home_two
    }
}
