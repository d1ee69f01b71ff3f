/*
 * Shows a paged list of order-detail records under three tabs, each of which picks the type value
 * sent with the request. A tab tap goes through tabLogic, which recolours the tabs and then calls
 * randerRv to set type, reset page and call getList. Pull-to-refresh also resets page, while
 * load-more keeps the current one. getList posts page and type, parses the reply with Gson into
 * OrderDetailBean and either replaces or appends the adapter rows, so type and page are shared
 * state across all three methods.
 */
package com.bralevo.solbevel.me

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.common.http
import com.bralevo.solbevel.common.loadImg
import com.bralevo.solbevel.me.bean.OrderDetailBean
import com.dalvorix.hqg.R
import com.utils.ToastHelper
import kotlinx.android.synthetic.main.fgt_order_detail.*

class FgtOrderDetail : FgtTemp() {

    // Value sent as the type parameter; it starts as the tab 0 value, which matches the first
    // automatic refresh.
    internal var type = "w"
    // Next page to request; refresh and tab changes reset it to 1, and it moves forward only after
    // a non-empty page arrives.
    internal var page = 1
    internal val adapter = RvAdapter()

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("订单明细")

        tv_a.setOnClickListener {
            tabLogic(0)
        }
        tv_b.setOnClickListener {
            tabLogic(1)
        }
        tv_c.setOnClickListener {
            tabLogic(2)
        }

        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        srl.setOnRefreshListener {
            page = 1
            getList()
        }.setOnLoadMoreListener {
            getList()
        }

        // Runs the refresh listener, so the first load uses page 1 and type "w".
        srl.autoRefresh()
    }

    // Gives the chosen tab's text and underline the accent colour and sets the other two to black
    // and white; a pos outside 0..2 changes no colours but still reloads with the current type.
    fun tabLogic(pos: Int) {
        if (pos == 0) {
            tv_a.setTextColor(ContextCompat.getColor(activity(), R.color.colorAccent))
            v_a.setBackgroundColor(ContextCompat.getColor(activity(), R.color.colorAccent))

            tv_b.setTextColor(Color.BLACK)
            v_b.setBackgroundColor(Color.WHITE)

            tv_c.setTextColor(Color.BLACK)
            v_c.setBackgroundColor(Color.WHITE)
        } else if (pos == 1) {
            tv_a.setTextColor(Color.BLACK)
            v_a.setBackgroundColor(Color.WHITE)

            tv_b.setTextColor(ContextCompat.getColor(activity(), R.color.colorAccent))
            v_b.setBackgroundColor(ContextCompat.getColor(activity(), R.color.colorAccent))

            tv_c.setTextColor(Color.BLACK)
            v_c.setBackgroundColor(Color.WHITE)

        } else if (pos == 2) {
            tv_a.setTextColor(Color.BLACK)
            v_a.setBackgroundColor(Color.WHITE)

            tv_b.setTextColor(Color.BLACK)
            v_b.setBackgroundColor(Color.WHITE)

            tv_c.setTextColor(ContextCompat.getColor(activity(), R.color.colorAccent))
            v_c.setBackgroundColor(ContextCompat.getColor(activity(), R.color.colorAccent))
        }
        randerRv(pos)
    }


    fun randerRv(position: Int) {
        when (position) {
            0 -> type = "w"
            1 -> type = "a"
            2 -> type = "b"
        }
        // A type switch starts over at page 1, so getList replaces the list instead of appending
        // to it.
        page = 1
        getList()
    }

    fun getList() {
        http {

            url = "api/getlistdetail"

            params["page"] = page.toString()
            params["type"] = type

            onSuccess {
                // Both indicators are stopped whichever gesture started the request, because one
                // call serves both refresh and load-more.
                srl.finishRefresh()
                srl.finishLoadMore()
                val gson = Gson()
                val bean = gson.fromJson(it, OrderDetailBean::class.java)
                if (bean.errcode == 200) {
                    // Page 1 replaces the rows and later pages append; for example, the first load
                    // at page 1 sets the rows and page becomes 2, so the next load-more appends
                    // page 2.
                    if (page > 1) {
                        adapter.addData(bean.data)
                    } else {
                        adapter.setNewData(bean.data)
                    }
                    val data = bean.data
                    // An empty page leaves page unchanged, so the next load-more asks for the same
                    // page again.
                    if (data.isNotEmpty()) {
                        page++
                    }
                } else {
                    ToastHelper.shortToast(activity, bean.errmsg)
                }
            }

            onFail {
                srl.finishRefresh()
                srl.finishLoadMore()
            }
        }
    }

    override fun layoutRes(): Int = R.layout.fgt_order_detail

    // Fills one row per record with its title, its balance after a ￥ sign, its return_balance
    // after "赚 ￥", its created time and its image.
    class RvAdapter : BaseQuickAdapter<OrderDetailBean.DataBean, BaseViewHolder>(R.layout.item_rv_order_detail) {
        override fun convert(helper: BaseViewHolder, item: OrderDetailBean.DataBean) {
            helper.setText(R.id.tv_name, item.title)
                    .setText(R.id.tv_price, "￥ ${item.balance}")
                    .setText(R.id.tv_zhuan, "赚 ￥ ${item.return_balance}")
                    .setText(R.id.tv_time, item.created)

            val view = helper.getView<ImageView>(R.id.iv)
            val img = item.img
            view.loadImg(img)
        }

    }
}
