/*
 * Shows a paged list of account cash records fetched from "api/getcashlist", filtered by the type
 * argument. When the view first initialises lazily, it attaches the adapter to the recycler view,
 * wires pull-to-refresh and load-more, then starts a refresh automatically. A refresh resets page
 * to 1 before loading, while load-more requests the current page. Each response stops both
 * spinners and parses the JSON; on errcode 200 it replaces or appends rows and advances the page.
 * The adapter renders each record's time, label and balance.
 */
package com.bralevo.solbevel.me

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.common.http
import com.bralevo.solbevel.me.bean.AccountDetailBean
import com.dalvorix.hqg.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.ToastHelper

class FgtAccountDetailItem : FgtTemp() {

    companion object {

        /**
         * Puts type into the arguments bundle, which the lazy type property reads back.
         */
        fun newInstance(type: Int): FgtAccountDetailItem {
            return FgtAccountDetailItem().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }
        }
    }

    // 0 = all, 1 = income, anything else = payments
    val type: Int by lazy {
        arguments().getInt("type")
    }

    val adapter = RvAdapter()

    /**
     * Next page to request; the refresh listener resets it to 1, and it only grows after a
     * successful non-empty response.
     */
    var page = 1

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        requireView().findViewById<RecyclerView>(com.dalvorix.taobaoke.R.id.rv).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(com.dalvorix.taobaoke.R.id.rv).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.srl).setOnRefreshListener {
            page = 1
            loadData()
        }
        requireView().findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.srl).setOnLoadMoreListener {
            loadData()
        }
        requireView().findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.srl).autoRefresh()
    }

    fun loadData() {
        http {
            url = "api/getcashlist"
            params["page"] = "$page"
            // For example, type 0 sends "all", 1 sends "inc", and 2 or any other value sends
            // "pay".
            params["type"] = when (type) {
                0 -> "all"
                1 -> "inc"
                else -> "pay"
            }
            onSuccess {
                // Both finish calls run whichever gesture started the load, so the active spinner
                // always stops.
                requireView().findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.srl).finishLoadMore()
                requireView().findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.srl).finishRefresh()

                val bean = Gson().fromJson(it, AccountDetailBean::class.java)
                if (bean.errcode == 200) {
                    // After the first success page is 2, so a later load-more appends while a
                    // refresh at page 1 replaces the list.
                    if (this@FgtAccountDetailItem.page > 1) {
                        adapter.addData(bean.data)
                    } else {
                        adapter.setNewData(bean.data)
                    }
                    // An empty page leaves page unchanged, so the next load-more asks for the same
                    // page again.
                    if (bean.data.isNotEmpty()) {
                        this@FgtAccountDetailItem.page++
                    }
                }
                // Runs for every parsed response, including when errcode is not 200.
                ToastHelper.shortToast(activity, bean.errmsg)
            }
            onFail {
                requireView().findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.srl).finishLoadMore()
                requireView().findViewById<SmartRefreshLayout>(com.dalvorix.taobaoke.R.id.srl).finishRefresh()
            }
        }
    }

    override fun layoutRes() = R.layout.fgt_account_detail_item


    class RvAdapter : BaseQuickAdapter<AccountDetailBean.DataBean, BaseViewHolder>(R.layout.item_rv_account_detail) {
        override fun convert(helper: BaseViewHolder, item: AccountDetailBean.DataBean) {

            helper.setText(R.id.tv_des, item.created + "  " + item.type_msg)
                .setText(R.id.tv_up, item.balance)
                .setTextColor(
                    R.id.tv_up,
                    if (item.type == 3) {
                        Color.parseColor("#DB3929")
                    } else {
                        Color.parseColor("#1A9711")
                    }
                )
        }
    }
}
