package com.member.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.member.bean.BoutiqueBean
import com.dalvorix.hqg.R

class HomeOneBtnAdapter(data: List<BoutiqueBean>?): BaseQuickAdapter<BoutiqueBean, BaseViewHolder>(R.layout.item_home_one_btn, data){
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, bean: BoutiqueBean?) {
        // Takes the image from thumb rather than img; for a null bean, Glide gets a null model and
        // both text views get null text.
        Glide.with(mContext).load(bean?.thumb).into(helper?.getView(R.id.imageView) as ImageView)
        helper!!.setText(R.id.titleText, bean?.title)
        helper!!.setText(R.id.subTitleText, bean?.introduction)
    }
}
