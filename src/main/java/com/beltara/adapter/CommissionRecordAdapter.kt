/*
 * Binds each MemOrderBean to one item_commission_record row, writing its username, balance and
 * created time into three text views.
 */
package com.beltara.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalvorix.hqg.R
import com.beltara.bean.MemOrderBean

/**
 * 用户tab---佣金明细
 */
class CommissionRecordAdapter(data: List<MemOrderBean>?) :
    BaseQuickAdapter<MemOrderBean, BaseViewHolder>(R.layout.item_commission_record, data) {
    /**
     * Holder and item are nullable: a null holder skips binding, and a null item passes null text
     * to each view.
     */
    override fun convert(helper: BaseViewHolder?, item: MemOrderBean?) {
        helper?.setText(R.id.user_name, item?.username)
        helper?.setText(R.id.user_balance, item?.balance)
        helper?.setText(R.id.create_time, item?.created)
    }
}
