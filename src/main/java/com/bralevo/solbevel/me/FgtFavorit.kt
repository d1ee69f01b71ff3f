/*
 * Shows the user's favourites as a paged list with pull-to-refresh and load-more, fetching ten
 * items at a time from api/getcollect, newest first. A refresh sets page back to 1, so the
 * response replaces the adapter's data. A load-more keeps page as it is, so the response is
 * appended. Each row can remove itself through api/collection, and tapping a row opens the detail
 * screen for its item_id.
 */
package com.bralevo.solbevel.me

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.common.MainLooper
import com.bralevo.solbevel.common.bothNotNull
import com.bralevo.solbevel.common.gson
import com.bralevo.solbevel.common.loadImg
import com.bralevo.solbevel.common.tkHttp
import com.dalvorix.hqg.R
import com.beltara.bean.DoFavoriteBean
import com.beltara.bean.FavoriteListBean
import com.bralavik.activity.CommodityDetailActivity
import kotlinx.android.synthetic.main.fgt_favorite.*

class FgtFavorit : FgtTemp() {

    // The next page to request. A refresh sets it to 1, and getInfo increments it only after a
    // page comes back with items.
    var page: Int = 1
    private val adapter: RvAdapter by lazy {
        RvAdapter()
    }

    override fun layoutRes(): Int {
        return R.layout.fgt_favorite
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        initToolbar("我的收藏")

        srl.setOnRefreshListener {
            page = 1
            getInfo()
        }

        srl.setOnLoadMoreListener {
            getInfo()
        }

        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter

        // autoRefresh fires the refresh listener, so the first load also goes through the page = 1
        // path.
        srl.autoRefresh()

    }

    fun getInfo() {
        tkHttp {
            url = "api/getcollect"
            params.put("page", page.toString())
            params.put("page_size", "10")
            params.put("order", "created")
            params.put("order_type", "desc")

            // Both finish calls run here, whichever gesture started the request.
            onFinish {
                srl.finishRefresh()
                srl.finishLoadMore()
            }

            onSuccess {
                val bean = gson.fromJson(it, FavoriteListBean::class.java)
                if (page == 1) {
                    adapter.setNewData(bean.data)
                } else {
                    adapter.addData(bean.data)
                }
                // An empty page leaves page unchanged, so the next load-more asks for the same
                // page again. For example, after pages 1 and 2 load, page is 3; if page 3 is
                // empty, page stays 3.
                if (bean.data.isNotEmpty()) {
                    page++
                }
            }

        }
    }

    inner class RvAdapter :
        BaseQuickAdapter<FavoriteListBean.Data, BaseViewHolder>(R.layout.item_view_log) {
        override fun convert(helper: BaseViewHolder?, item: FavoriteListBean.Data?) {
            bothNotNull(helper, item) { holder, data ->

                holder.setText(R.id.tv_name, data.title)
                    .setText(R.id.tv_quan, "优惠券:￥" + data.couponPrice.toString())


                val iv = holder.getView<ImageView>(R.id.iv)
                iv.loadImg(data.pic)

                val ivDelete = holder.getView<ImageView>(R.id.iv_delete)
                ivDelete.visibility = View.VISIBLE
                ivDelete.setOnClickListener {
                    tkHttp {
                        url = "api/collection"
                        params.put("item_id", data.itemId)
                        onSuccess {
                            val o = gson.fromJson(it, DoFavoriteBean::class.java)
                            // Only a "cancel" result removes the row, and the removal is posted
                            // through MainLooper.runOnUiThread.
                            if (o.data.type == "cancel"){
                                MainLooper.runOnUiThread {
                                    // layoutPosition is read when the response arrives, not when
                                    // the row was bound, so it reflects rows removed in the
                                    // meantime.
                                    adapter.remove(holder.layoutPosition)
                                }
                            }
                        }
                    }
                }

                holder.itemView.setOnClickListener {
                    startActivity(Intent(activity,
                        CommodityDetailActivity::class.java).apply {
                        putExtra("item_id", data.itemId)
                    })
                }

            }
        }

    }

}
