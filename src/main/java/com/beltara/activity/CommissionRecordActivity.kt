/*
 * Shows commission records in a paged pull-to-refresh list. Pull-down resets pageIndex to 1 and
 * pull-up increments it, and both send the same request for ten records. The reply handler stops
 * both spinners. On a failing code it shows the server message. Otherwise it replaces the list on
 * page 1 and appends to it on later pages.
 */
package com.beltara.activity

import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import baselibrary.karision.com.baselibrary.dao.DataDao
import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.base.BaseActivity
import com.beltara.adapter.CommissionRecordAdapter
import com.beltara.bean.MemOrderBean

import kotlinx.android.synthetic.main.activity_upgrade_award.*

/**
 * 佣金记录：粉丝下单给我的佣金
 */
class CommissionRecordActivity : BaseActivity() {
    private val dataList = ArrayList<MemOrderBean>()
    // The adapter holds dataList, which is only changed in place, so notifyDataSetChanged is
    // enough to show new rows.
    private val mAdapter = CommissionRecordAdapter(dataList)
    private var pageIndex = 1

    override fun getLayoutResource(): Int = com.dalvorix.hqg.R.layout.activity_upgrade_award

    override fun initView() {
        recycler_view.layoutManager = LinearLayoutManager(mBaseActivity)
        recycler_view.adapter = mAdapter
    }

    override fun setListener() {
        back_layout.setOnClickListener { finish() }
        refresh_layout.setOnRefreshListener {
            pageIndex = 1
            requestMemOrder()
        }
        refresh_layout.setOnLoadMoreListener {
            pageIndex++
            requestMemOrder()
        }
    }

    override fun initData() {
        centet_title.text = "佣金记录"
        // Fires the refresh listener set in setListener, which loads page 1.
        refresh_layout.autoRefresh()
    }

    private fun requestMemOrder() {
        val valueMap: MutableMap<String, Any> = HashMap()
        valueMap["page"] = pageIndex
        valueMap["page_size"] = 10
        HttpUtils.post(
            getString(com.dalvorix.hqg.R.string.diy4), getString(com.dalvorix.hqg.R.string.diy5),
            DataDao.MEM_ORDER, valueMap, mBaseActivity, MemOrderBean::class.java,
            object : INetListenner<IBaseModel> {
                override fun onResult(model: IBaseModel?) {
                    // Replies that are not HttpResultNew, or whose what is not 1, are dropped
                    // before any UI change.
                    if (model !is HttpResultNew || model.what != 1) return
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    if (model.errcode != 200) {
                        Toast.makeText(mBaseActivity, model.msg, Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Example: a refresh loads ten rows on page 1, a load-more on page 2 appends
                    // ten more for twenty, and the next refresh clears back to ten.
                    if (pageIndex == 1) dataList.clear()
                    @Suppress("UNCHECKED_CAST")
                    (model.data as? List<MemOrderBean>)?.let { dataList.addAll(it) }
                    mAdapter.notifyDataSetChanged()
                }
            }, 1, true
        )
    }
}
