/*
 * Shows a paged list of messages in a fragment with pull-to-refresh and load-more. Both gestures
 * call getMsgList, which posts the shared page counter, parses the JSON reply into MsgListBean and
 * then either replaces or appends the adapter's rows. The adapter binds each row and opens the
 * message's web page on tap.
 */
package com.bralevo.solbevel.me

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.bralevo.lib.util.TimeUtil
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.FgtWeb
import com.bralevo.solbevel.common.http
import com.bralevo.solbevel.common.loadImg
import com.bralevo.solbevel.me.bean.MsgListBean
import com.dalvorix.taobaoke.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.ToastHelper

/**
 * 消息列表
 */
class FgtMsg : FgtTemp() {

    private val adapter = RvAdapter()
    /**
     * Number of the next page to request; refresh resets it to 1 and a successful non-empty reply
     * moves it forward.
     */
    private var page: Int = 1

    override fun layoutRes() = com.dalvorix.hqg.R.layout.fgt_msg

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        getView()!!.findViewById<ImageView>(R.id.iv_return).setOnClickListener { pop() }
        getView()!!.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(activity)
        getView()!!.findViewById<RecyclerView>(R.id.rv).adapter = adapter

        // Resetting to page 1 makes the reply replace the list instead of appending to it.
        getView()!!.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            page = 1
            getMsgList()
        }
        getView()!!.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            getMsgList()
        }

        // The empty layout is shown while the adapter holds no rows.
        adapter.setEmptyView(com.dalvorix.hqg.R.layout.item_rv_empty, getView()!!.findViewById<RecyclerView>(R.id.rv))
        // autoRefresh fires the refresh listener, so the first load also takes the page-1 path.
        getView()!!.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh()
    }

    fun getMsgList() {
        http {
            url = "api/msg"
            params.put("page", page.toString())
            params.put("pagesize", "10")
            // Both indicators are stopped here, whichever gesture started the request.
            onFinish {
                getView()!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                getView()!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()
            }
            onSuccess {
                val msgBean = Gson().fromJson(it, MsgListBean::class.java)
                if (msgBean.errcode == 200) {
                    // For example, a refresh returning 10 rows sets the list and makes page 2; a
                    // later empty load-more appends nothing and page stays 2.
                    if (page > 1) adapter.addData(msgBean.data) else adapter.setNewData(msgBean.data)
                    // only advance to the next page when this one returned items
                    if (msgBean.data.isNotEmpty()) page++
                } else ToastHelper.shortToast(activity, msgBean.errmsg)
            }
        }
    }

    inner class RvAdapter : BaseQuickAdapter<MsgListBean.DataBean, BaseViewHolder>(com.dalvorix.hqg.R.layout.item_rv_msg) {
        override fun convert(helper: BaseViewHolder, item: MsgListBean.DataBean) {
            // A created value of 0 leaves the time blank.
            helper.setText(com.dalvorix.hqg.R.id.tv_time, if (item.created == 0L) "" else TimeUtil.getTime(item.created))
                    .setText(com.dalvorix.hqg.R.id.tv_title, item.title)
                    .setVisible(com.dalvorix.hqg.R.id.iv_read_yet, item.is_read == 1)
                    .getView<ImageView>(com.dalvorix.hqg.R.id.iv)
                    .loadImg(item.pic)
            // The detail address is the tk_host string plus the message id.
            helper.itemView.setOnClickListener {
                start(FgtWeb.newInstance("消息详情", "", getString(com.dalvorix.hqg.R.string.tk_host) + "/appweb/msg?id=" + item.id))
            }
        }
    }
}
