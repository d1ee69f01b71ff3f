/*
 * Shows the user's income summary. On lazy view init it wires the back, detail, commission,
 * upgrade and rule links, then requests api/incomeinfo and writes the totals, monthly figures and
 * today's figures into text views. The rule link first fetches content from taoshop/web with type
 * rule and only then opens FgtWeb, while the other links open their screen directly. All view
 * access goes through view!!, so the response callbacks rely on the fragment's view still existing
 * when they run.
 */
package com.beltara.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.FgtWeb
import com.bralevo.solbevel.common.http
import com.bralevo.solbevel.me.FgtOrderDetail
import com.bralevo.solbevel.me.bean.IncomingDetailBean
import com.dalvorix.taobaoke.R
import com.beltara.activity.CommissionRecordActivity
import com.beltara.activity.UpgradeAwardActivity
import com.bralavik.utils.MathUtil
import com.utils.ToastHelper

class FgtIncomeStatement : FgtTemp() {
    override fun layoutRes(): Int = com.dalvorix.hqg.R.layout.fgt_income_statement

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        view!!.findViewById<LinearLayout>(R.id.back_layout).setOnClickListener {
            // When activity is null the back click does nothing.
            activity?.finish()
        }
        val mTitleType = view!!.findViewById<TextView>(R.id.income_statement_text)
        mTitleType.text = "累计到账收益"

        view!!.findViewById<LinearLayout>(R.id.income_details).setOnClickListener {
            start(FgtOrderDetail())
        }

        view!!.findViewById<TextView>(R.id.yongjinbaobiao).setOnClickListener {
            startActivity(Intent(activity, CommissionRecordActivity::class.java))
        }

        view!!.findViewById<TextView>(R.id.shengjijiangli).setOnClickListener {
            startActivity(Intent(activity, UpgradeAwardActivity::class.java))
        }

        view!!.findViewById<TextView>(R.id.rule_description).setOnClickListener {
            http {
                url = "taoshop/web"
                params.put("type","rule")
                onSuccess {
                    // The response body itself becomes the web page content, shown under the title
                    // 规则说明.
                    start(FgtWeb.newInstance("规则说明", it))
                }
            }
        }

        getInfo()
    }

    @SuppressLint("SetTextI18n")
    private fun getInfo(){
        http {
            url="api/incomeinfo"
            onSuccess {
                val data = Gson().fromJson(it, IncomingDetailBean::class.java)
                if (data.errcode == 200) {
                    view!!.findViewById<TextView>(R.id.zongyugushouru).text = "￥ " + MathUtil.reservedDecimal(data.data.all_ygsr)
                    view!!.findViewById<TextView>(R.id.yijisuanshouru).text = "￥ " + MathUtil.reservedDecimal(data.data.all_jssr)
                    view!!.findViewById<TextView>(R.id.weijiesuan).text = "￥ " + MathUtil.reservedDecimal(data.data.all_wjs)
                    view!!.findViewById<TextView>(R.id.benyuejiesuanyugushouru).text = "￥ " + MathUtil.reservedDecimal(data.data.month_jssr)
                    view!!.findViewById<TextView>(R.id.shangyuejiesuanyugushouru).text = "￥ " + MathUtil.reservedDecimal(data.data.lastmonth_jssr)
                    view!!.findViewById<TextView>(R.id.benyuechengjiaoyugushouru).text = "￥ " + MathUtil.reservedDecimal(data.data.month_ygsr)
                    view!!.findViewById<TextView>(R.id.shangyuechengjiaoyugushouru).text = "￥ " + MathUtil.reservedDecimal(data.data.lastmonth_ygsr)
                    // The last three fields come from the nested today object rather than from the
                    // overall or monthly totals.
                    view!!.findViewById<TextView>(R.id.jiesuanyugushouru).text = "￥ " + MathUtil.reservedDecimal(data.data.today.js_ygsr)
                    // Today's count goes through the same formatting but gets no currency prefix.
                    view!!.findViewById<TextView>(R.id.fukuanbishu).text = MathUtil.reservedDecimal(data.data.today.js_num)
                    view!!.findViewById<TextView>(R.id.chengjiaoyugushouru).text = "￥ " + MathUtil.reservedDecimal(data.data.today.cj_ygsr)
                } else {
                    ToastHelper.shortToast(activity, data.errmsg)
                }
            }
        }
    }

}
