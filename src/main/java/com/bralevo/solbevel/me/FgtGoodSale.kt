/*
 * Loads and shows a sales-income summary, with a today/last-day switch for the per-day figures. On
 * lazy init it sets the toolbar, wires the tab, order-detail and rule views, then calls getInfo.
 * getInfo requests api/incomeinfo, parses the reply with Gson, stores it in data, fills the period
 * totals and calls tabLogic. tabLogic restyles the two tabs from isToday, then calls showDayData
 * to fill the per-day fields from the stored data. Until a reply with errcode 200 arrives, data is
 * null, so tab taps only restyle the tabs.
 */
package com.bralevo.solbevel.me

import android.graphics.Color
import android.os.Bundle
import com.google.gson.Gson
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.FgtWeb
import com.bralevo.solbevel.common.http
import com.bralevo.solbevel.me.bean.IncomingDetailBean
import com.dalvorix.taobaoke.R
import com.utils.ToastHelper

class FgtGoodSale:FgtTemp()
{
    /**
     * Chooses whether showDayData reads data's today or lastday block; it starts true, so the
     * first render after loading shows today.
     */
    var isToday:Boolean = true

    /**
     * Stays null until getInfo gets errcode 200; it is kept so tab switches can redraw without
     * another request.
     */
    var data: IncomingDetailBean.DataBean? = null

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("商品销售收入")

        // The flag is set before tabLogic runs because tabLogic and showDayData both read it.
        requireView().findViewById<android.widget.TextView>(R.id.tv_today).setOnClickListener {
                this.isToday = true
                tabLogic()
            }


        requireView().findViewById<android.widget.TextView>(R.id.tv_yestoday).setOnClickListener {
            this.isToday = false
            tabLogic()
        }

        requireView().findViewById<android.widget.LinearLayout>(R.id.ll_order_detail).setOnClickListener {
            start(FgtOrderDetail())
        }

        // The rule content is requested on every tap and passed straight to FgtWeb together with
        // the title.
        requireView().findViewById<android.widget.TextView>(R.id.tv_rule).setOnClickListener {
            http {
                url = "taoshop/web"
                params.put("type", "rule")
                onSuccess { head_body_data ->
                    start(FgtWeb.newInstance("收入规则说明", head_body_data))
                }
            }
        }

        // Figures are loaded once per lazy init; the tabs are first styled only when this reply is
        // handled.
        getInfo()

    }


    internal override fun layoutRes(): Int = com.dalvorix.hqg.R.layout.fgt_good_sale


    /**
     * The selected tab gets red text on white and the other gets black on light grey; for example,
     * isToday false makes tv_yestoday red.
     */
    fun tabLogic(){
        if(this.isToday)
        {
            requireView().findViewById<android.widget.TextView>(R.id.tv_today).setTextColor(Color.parseColor("#FF0000"))
            requireView().findViewById<android.widget.TextView>(R.id.tv_today).setBackgroundColor(Color.WHITE)
            requireView().findViewById<android.widget.TextView>(R.id.tv_yestoday).setTextColor(Color.parseColor("#000000"))
            requireView().findViewById<android.widget.TextView>(R.id.tv_yestoday).setBackgroundColor(Color.parseColor("#eeeeee"))
        }
        else
        {
            requireView().findViewById<android.widget.TextView>(R.id.tv_yestoday).setTextColor(Color.parseColor("#FF0000"))
            requireView().findViewById<android.widget.TextView>(R.id.tv_yestoday).setBackgroundColor(Color.WHITE)
            requireView().findViewById<android.widget.TextView>(R.id.tv_today).setTextColor(Color.parseColor("#000000"))
            requireView().findViewById<android.widget.TextView>(R.id.tv_today).setBackgroundColor(Color.parseColor("#eeeeee"))
        }

        showDayData()
    }

    /**
     * Does nothing while data is null, and the fields keep their previous text.
     */
    private fun showDayData(){
        data?.run {
            // The today strings are built first and all three are replaced when isToday is false,
            // so exactly one block is shown.
            var jiesuanyugushouru:String
            var fukuanbishu:String
            var chengjiaoyugushouru:String
            jiesuanyugushouru = "￥ ${today.js_ygsr}"
            fukuanbishu = "￥ ${today.js_num}"
            chengjiaoyugushouru = "￥ ${today.cj_ygsr}"

            if(!isToday){
                jiesuanyugushouru = "￥ ${lastday.js_ygsr}"
                fukuanbishu = "￥ ${lastday.js_num}"
                chengjiaoyugushouru = "￥ ${lastday.cj_ygsr}"
            }

            requireView().findViewById<android.widget.TextView>(R.id.tv_jiesuanyugushouru).text = jiesuanyugushouru
            requireView().findViewById<android.widget.TextView>(R.id.tv_fukuanbishu).text = fukuanbishu
            requireView().findViewById<android.widget.TextView>(R.id.tv_chengjiaoyugushouru).text = chengjiaoyugushouru
        }
    }


    fun getInfo(){
        http {
            url = "api/incomeinfo"

            onSuccess { head_body_data ->
                val detailBean = Gson().fromJson<IncomingDetailBean>(head_body_data,IncomingDetailBean::class.java)
                // Only errcode 200 updates state; otherwise errmsg is toasted and any earlier data
                // and text stay.
                if(detailBean.errcode == 200){
                    data = detailBean.data
                    requireView().findViewById<android.widget.TextView>(R.id.tv_zongyugushouru).text = "￥ ${detailBean.data.all_ygsr}"
                    requireView().findViewById<android.widget.TextView>(R.id.tv_yijisuanshouru).text = "￥ ${detailBean.data.all_jssr}"
                    requireView().findViewById<android.widget.TextView>(R.id.tv_benyuejiesuanyugushouru).text = "￥ ${detailBean.data.month_jssr}"
                    requireView().findViewById<android.widget.TextView>(R.id.tv_shangyuejiesuanyugushouru).text = "￥ ${detailBean.data.lastmonth_jssr}"
                    requireView().findViewById<android.widget.TextView>(R.id.tv_benyuechengjiaoyugushouru).text = "￥ ${detailBean.data.month_ygsr}"
                    requireView().findViewById<android.widget.TextView>(R.id.tv_shangyuechengjiaoyugushouru).text = "￥ ${detailBean.data.lastmonth_ygsr}"

                    // This applies the current isToday, so a tab picked before the reply arrived
                    // is respected.
                    tabLogic()
                }else{
                    ToastHelper.shortToast(activity, detailBean.errmsg)
                }

            }
        }
    }
}
