/*
 * Binds each UpreAwardBean to one item_upgrade_award row, filling the same three view ids with
 * username, balance and created time.
 */
package com.beltara.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalvorix.hqg.R
import com.beltara.bean.UpreAwardBean

/**
 * 用户tab --升级奖励
 */
class UpgradeAwardAdapter(data: List<UpreAwardBean>?) :
    BaseQuickAdapter<UpreAwardBean, BaseViewHolder>(R.layout.item_upgrade_award, data) {
    /**
     * Both arguments are nullable: a null helper skips every setText, while a null item sends null
     * values.
     */
    override fun convert(helper: BaseViewHolder?, item: UpreAwardBean?) {
        helper?.setText(R.id.user_name, item?.username)
        helper?.setText(R.id.user_balance, item?.balance)
        helper?.setText(R.id.create_time, item?.created)
    }
}
