/*
 * Shows a paged list of cashback orders for one type argument. The rows come from api/cashorders
 * and are shown through FgtOrderDetail's adapter inside a pull-to-refresh layout. Pull-to-refresh
 * resets page to 1 and replaces the rows, while load-more requests the current page and appends.
 * The refresh listener, the load-more listener and the response handler all share the page
 * counter.
 */
package com.bralevo.solbevel.fanxian

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.common.http
import com.bralevo.solbevel.me.FgtOrderDetail
import com.bralevo.solbevel.me.bean.OrderDetailBean
import com.dalvorix.hqg.R
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.ToastHelper

/**
 * 返现订单：type 为 all 所有订单、soon 即将返现、oging 返现中、inv 失效订单
 */
class FgtMyOrderItem : FgtTemp() {

    companion object {
        fun newInstance(type: String): FgtMyOrderItem {
            val fgt = FgtMyOrderItem()
            fgt.arguments = Bundle().apply { putString("type", type) }
            return fgt
        }
    }

    /**
     * Falls back to "all" when no type argument was set, for example when the fragment is created
     * without newInstance.
     */
    private val type: String by lazy { arguments().getString("type") ?: "all" }
    private val adapter = FgtOrderDetail.RvAdapter()
    private var page = 1

    override fun layoutRes(): Int = R.layout.fgt_account_detail_item

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val rv = view!!.findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        val srl = view!!.findViewById<SmartRefreshLayout>(R.id.srl)
        srl.setOnRefreshListener {
            page = 1
            getList(srl)
        }
        srl.setOnLoadMoreListener { getList(srl) }
        // Opening the view starts a refresh, which runs the refresh listener and loads page 1.
        srl.autoRefresh()
    }

    private fun getList(srl: SmartRefreshLayout) {
        http {
            url = "api/cashorders"
            params["page"] = page.toString()
            params["type"] = type
            // Ends both indicators, because the same request serves both refresh and load-more.
            onFinish {
                srl.finishRefresh()
                srl.finishLoadMore()
            }
            onSuccess {
                val bean = Gson().fromJson(it, OrderDetailBean::class.java)
                // A non-200 errcode shows errmsg and leaves both the rows and the page unchanged.
                if (bean.errcode != 200) {
                    ToastHelper.shortToast(activity, bean.errmsg)
                    return@onSuccess
                }
                // The page moves on only after a non-empty answer. Page 1 with 10 rows replaces
                // the list and sets page to 2. An empty page 2 appends nothing and keeps page at
                // 2, so the next load-more asks for page 2 again.
                if (page > 1) adapter.addData(bean.data) else adapter.setNewData(bean.data)
                if (bean.data.isNotEmpty()) page++
            }
        }
    }
}
