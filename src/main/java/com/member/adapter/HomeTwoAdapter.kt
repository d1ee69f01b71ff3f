/*
 * Binds each DataBean in the list to a row inflated from item_home_two, which shows two images and
 * two texts. Glide loads thumb into titleImageView and img into imageView, while title and
 * introduction fill the text views.
 */
package com.member.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.member.bean.DataBean
import com.dalvorix.hqg.R

class HomeTwoAdapter(data: List<DataBean>?): BaseQuickAdapter<DataBean, BaseViewHolder>(R.layout.item_home_two, data){
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, bean: DataBean?) {
        // Both Glide loads go through the same non-null ImageView cast, so a null helper fails at
        // this first load.
        Glide.with(mContext).load(bean?.thumb).into(helper?.getView(R.id.titleImageView) as ImageView)
        helper!!.setText(R.id.titleText, bean?.title)
        helper!!.setText(R.id.subTitleText, bean?.introduction)
        // The second load into the other ImageView runs only after both texts are set, so a slow
        // image never delays the text.
        Glide.with(mContext).load(bean?.img).into(helper?.getView(R.id.imageView) as ImageView)
    }
}
