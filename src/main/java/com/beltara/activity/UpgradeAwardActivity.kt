/*
 * Shows upgrade reward records as a paged list, 10 per page, in a single-column grid. initRefresh
 * starts a refresh at once and registers the listeners. Refresh resets to page 1 and clears
 * dataList, load more moves to the next page, and both call requestUpreAward. The result callback
 * appends the returned records to dataList, which the adapter also reads, and notifies the
 * adapter.
 */
package com.beltara.activity

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Toast

import baselibrary.karision.com.baselibrary.dao.DataDao
import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.base.BaseActivity
import com.dalvorix.taobaoke.R
import com.beltara.adapter.UpgradeAwardAdapter
import com.beltara.bean.UpreAwardBean

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_upgrade_award.*

/**
 * 升级奖励
 */
class UpgradeAwardActivity : BaseActivity() {
    private var mAdapter: UpgradeAwardAdapter? = null
    // Shared with UpgradeAwardAdapter; clearing or adding here changes the rows after
    // notifyDataSetChanged.
    private var dataList: ArrayList<UpreAwardBean> = ArrayList()
    private var pageIndex = 1
    private var isLoadMore = true

    override fun initView() {
        val view: RecyclerView = findViewById(R.id.recycler_view)
        // A grid with one span lays the items out as a single column.
        view.layoutManager = GridLayoutManager(mBaseActivity, 1)
    }

    override fun setListener() {
        back_layout.setOnClickListener { finish() }
    }

    override fun initData() {
        centet_title.text = "升级奖励"
        initAdapter()
        initRefresh()
    }

    private fun initAdapter() {
        mAdapter = UpgradeAwardAdapter(dataList)
        recycler_view.adapter = mAdapter
    }

    private fun initRefresh() {
        refresh_layout.autoRefresh()
        refresh_layout.isEnableLoadMore = true
        refresh_layout.setOnRefreshListener {
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            requestUpreAward()
        }
        refresh_layout.setOnLoadMoreListener {
            // Allows only one load-more request at a time; the flag is set back in onResult when
            // what is 1.
            if (isLoadMore) {
                pageIndex++
                isLoadMore = false
                requestUpreAward()
            }
        }
    }

    private fun requestUpreAward() {
        val valueMap: MutableMap<String, Any> = HashMap()
        // page and page_size go as numbers rather than text; each request asks for 10 records.
        valueMap["page"] = pageIndex
        valueMap["page_size"] = 10
        HttpUtils.post(
            getString(com.dalvorix.hqg.R.string.diy4), getString(com.dalvorix.hqg.R.string.diy5),
            DataDao.UP_REWARD, valueMap, mBaseActivity, UpreAwardBean::class.java,
            object : INetListenner<IBaseModel> {
                override fun onResult(model: IBaseModel?) {
                    if (model is HttpResultNew) {
                        val mHttpResultNew: HttpResultNew = model
                        val what = mHttpResultNew.what
                        // Only a result with what equal to 1 stops the indicators and re-arms load
                        // more; other values leave both unchanged.
                        if (what == 1) {
                            refresh_layout.finishRefresh()
                            refresh_layout.finishLoadMore()
                            isLoadMore = true
                            if (mHttpResultNew.errcode == 200) {
                                if (mHttpResultNew.data != null) {
                                    // Copies the payload into a new list by casting data to a List
                                    // of UpreAwardBean; an empty page appends nothing, but the
                                    // adapter is still notified.
                                    val data = ArrayList<UpreAwardBean>()
                                    data.addAll(mHttpResultNew.data as List<UpreAwardBean>)
                                    if (data.size > 0) {
                                        dataList.addAll(data)
                                    }
                                    mAdapter?.notifyDataSetChanged()
                                }
                            } else {
                                // Any errcode other than 200 shows the server's msg as a toast and
                                // keeps the current rows.
                                Toast.makeText(
                                    mBaseActivity, mHttpResultNew.msg,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }

            }, 1, true
        )
    }

    override fun getLayoutResource(): Int = com.dalvorix.hqg.R.layout.activity_upgrade_award
}
