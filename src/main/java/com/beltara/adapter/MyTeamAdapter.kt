/*
 * Binds each team member's nickname, username, title and created time to the four text views of
 * item_my_team.
 */
package com.beltara.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalvorix.hqg.R
import com.beltara.bean.MyTeamBean

/**
 * 用户tab---我的团队
 */
class MyTeamAdapter(data: List<MyTeamBean>?) :
    BaseQuickAdapter<MyTeamBean, BaseViewHolder>(R.layout.item_my_team, data) {
    override fun convert(helper: BaseViewHolder?, item: MyTeamBean?) {
        // A null item puts null into each view; a null helper skips binding entirely.
        helper?.setText(R.id.user_name, item?.nickname)
        helper?.setText(R.id.user_phone, item?.username)
        helper?.setText(R.id.member_title, item?.keep_title)
        helper?.setText(R.id.create_time, item?.created)
    }
}
