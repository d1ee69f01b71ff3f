/*
 * Shows a paged list of browsing-history items fetched from the server, with pull-to-refresh and
 * load-more on the same refresh layout. Both gestures call getInfo, which reads the shared page
 * counter: refresh first resets it to 1 so the list is replaced, while load-more appends the next
 * page. Each row shows a title, coupon price and image, and a tap opens the commodity detail
 * screen for that item.
 */
package com.bralevo.solbevel.me

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.common.bothNotNull
import com.bralevo.solbevel.common.gson
import com.bralevo.solbevel.common.loadImg
import com.bralevo.solbevel.common.tkHttp
import com.dalvorix.hqg.R
import com.beltara.bean.ViewLogBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.bralavik.activity.CommodityDetailActivity
import android.widget.ImageView
import kotlinx.android.synthetic.main.fgt_log.*

class FgtLog : FgtTemp() {

    val adapter by lazy { RvAdapter() }

    // Next page to request. It is reset to 1 by refresh and advanced only after a non-empty
    // response, so an empty page makes the next load-more ask for the same page again.
    var page = 1

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("浏览记录")
        srl.setOnRefreshListener {
            page = 1
            getInfo()
        }
        srl.setOnLoadMoreListener {
            getInfo()
        }
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter

        // autoRefresh fires the refresh listener, so the first load also resets page to 1.
        srl.autoRefresh()
    }

    fun getInfo() {
        tkHttp {
            url = "api/getbrowse"
            params["page"] = "$page"
            params["page_size"] = "10"
            params["order"] = "created"
            params["order_type"] = "desc"
            // Both spinners are finished here, since either gesture may have started this request.
            onFinish {
                srl.finishRefresh()
                srl.finishLoadMore()
            }
            onSuccess {
                val bean = gson.fromJson<ViewLogBean>(it, ViewLogBean::class.java)
                // Page 1 replaces the list; any later page appends. For example, refresh, then two
                // load-mores, shows pages 1 to 3.
                if (page == 1) {
                    adapter.setNewData(bean.data)
                } else {
                    adapter.addData(bean.data)
                }

                if (bean.data.isNotEmpty()) {
                    page++
                }
            }
        }
    }

    inner class RvAdapter : BaseQuickAdapter<ViewLogBean.Data, BaseViewHolder>(R.layout.item_view_log) {
        override fun convert(helper: BaseViewHolder?, item: ViewLogBean.Data?) {
            // Rows bind only when both the holder and the item are non-null.
            bothNotNull(helper, item) { helper, item ->
                helper.setText(R.id.tv_name, item.title)
                        .setText(R.id.tv_quan, "优惠券:￥${item.couponPrice}")
                helper.getView<ImageView>(R.id.iv).loadImg(item.pic)
                helper.itemView.setOnClickListener {
                    val intent = Intent(activity, CommodityDetailActivity::class.java)
                    intent.putExtra("item_id", item.itemId)
                    startActivity(intent)
                }
            }
        }
    }


    override fun layoutRes() = R.layout.fgt_log
}
