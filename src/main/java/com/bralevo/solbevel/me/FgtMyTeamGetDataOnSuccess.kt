/*
 * Success callback for the team list request. It parses the JSON reply, and on errcode 200 it
 * fills the fragment's adapter, tab counts and page counter; otherwise it shows the reply's error
 * message.
 */
package com.bralevo.solbevel.me

import com.google.gson.Gson
import com.bralevo.solbevel.me.bean.MyTeamBean
import com.utils.ToastHelper
import kotlinx.android.synthetic.main.fgt_my_team.*

internal class FgtMyTeamGetDataOnSuccess(private val closure: FgtMyTeamGetDataClosure) : (String) -> Unit {

    private val team: FgtMyTeam
        get() = closure.team

    override fun invoke(it: String) {
        val bean = Gson().fromJson<MyTeamBean>(it, MyTeamBean::class.java)
        if (bean.errcode == 200) {
            team.srl.finishRefresh()
            team.srl.finishLoadMore()
            // Page 1, after a refresh or search, replaces the rows, and later pages append; e.g.
            // page 2's items are added after page 1's.
            if (team.page > 1) {
                team.adapter.addData(bean.data.list)
            } else {
                team.adapter.setNewData(bean.data.list)
            }

            team.tv_a.text = "直属粉丝(${bean.data.anum})"
            team.tv_b.text = "推荐粉丝(${bean.data.bnum})"
            // only advance the page when this one returned items
            if (bean.data.list.isNotEmpty()) {
                team.page += 1
            }
        } else {
            team.srl.finishRefresh()
            team.srl.finishLoadMore()
            ToastHelper.shortToast(team.activity, bean.errmsg)
        }
    }
}
