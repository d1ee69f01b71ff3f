/*
 * Shows the user's cash-back balances and links to the record, order, explanation and withdrawal
 * screens. The click handlers for records, orders and explanation are wired once, in
 * onLazyInitView. The figures are fetched from "api/cashinfo" again each time the fragment becomes
 * visible. Every screen opens through the overridden start, which hands the target to AtyContainer
 * instead of this fragment's own stack. The withdraw handler is attached only after a response
 * with errcode 200.
 */
package com.bralevo.solbevel.fanxian

import android.os.Bundle
import android.widget.TextView
import com.flyco.roundview.RoundTextView
import com.bralevo.solbevel.AtyContainer
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.FgtWeb
import com.bralevo.solbevel.common.http
import com.bralevo.solbevel.me.FgtWithDraw
import com.dalvorix.taobaoke.R
import me.yokeyword.fragmentation.ISupportFragment
import org.json.JSONObject

class FgtFanxian : FgtTemp() {
    override fun layoutRes(): Int {
        return com.dalvorix.hqg.R.layout.fgt_fanxian
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        getView()!!.findViewById<RoundTextView>(R.id.tv_fanxianjilu).setOnClickListener {
            start(FgtFanXianJiLu())
        }
        getView()!!.findViewById<RoundTextView>(R.id.tv_my_order).setOnClickListener {
            start(FgtMyOrder())
        }
        getView()!!.findViewById<TextView>(R.id.tv_shuoming).setOnClickListener {
            // The explanation is fetched again on each tap, and the raw response body s is passed
            // as the page content to FgtWeb.
            http {
                url = "taoshop/web"
                params.put("type", "massage")
                onSuccess { s ->
                    start(FgtWeb.newInstance("返现说明", s))
                }
            }
        }
    }

    /**
     * Exceptions thrown while the request is being built are printed and swallowed here. Failures
     * inside the response handler are caught separately inside getInfo.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        try {
            getInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every start call in this fragment, including the withdraw handler, goes through
     * AtyContainer.startFgt with the host activity. activity()!! throws if the fragment is
     * detached.
     */
    override fun start(toFragment: ISupportFragment?) {
        AtyContainer.startFgt(activity()!!, toFragment)
    }

    private fun getInfo() {
        http {
            url = "api/cashinfo"
            onSuccess {
                try {
                    var json = JSONObject(it)
                    // Only errcode 200 is handled. Any other code, or a missing one (optInt gives
                    // 0), leaves every view as it was.
                    when (json.optInt("errcode")) {
                        200 -> {
                            // If "data" is absent, optJSONObject returns null and the next line
                            // throws. That exception is caught below.
                            json = json.optJSONObject("data")
                            // A missing key gives optString an empty string, so the view shows
                            // just "￥ ".
                            getView()!!.findViewById<TextView>(R.id.tv_money).text =
                                "￥ ${json.optString("balance")}"
                            getView()!!.findViewById<TextView>(R.id.tv_daifanjine).text =
                                "￥ ${json.optString("return_balance")}"
                            getView()!!.findViewById<TextView>(R.id.tv_yifanjine).text =
                                "￥ ${json.optString("total_balance")}"
                            getView()!!.findViewById<TextView>(R.id.tv_jinrifanxian).text =
                                "￥ ${json.optString("today_balance")}"

                            getView()!!.findViewById<TextView>(R.id.tv_zuorifanxian).text =
                                "￥ ${json.optString("yesterday_balance")}"
                            getView()!!.findViewById<TextView>(R.id.tv_benyuefanxian).text =
                                "￥ ${json.optString("month_balance")}"
                            getView()!!.findViewById<TextView>(R.id.tv_shangyuefanxian).text =
                                "￥ ${json.optString("lastmonth_balance")}"
                            getView()!!.findViewById<TextView>(R.id.tv_tips).text =
                                json.optString("cash_msg")

                            // The handler is replaced on each successful refresh and passes the
                            // latest balance with the fixed key "qf".
                            getView()!!.findViewById<RoundTextView>(R.id.tv_withdraw)
                                .setOnClickListener {
                                    start(
                                        FgtWithDraw.newInstance(
                                            json.optString("balance"), "qf"
                                        )
                                    )
                                }
                        }
                    }
                } catch (e: Exception) {
                    // Parse errors and a null view after the fragment's view is destroyed both end
                    // here and are only printed.
                    e.printStackTrace()
                }
            }
        }

    }
}
