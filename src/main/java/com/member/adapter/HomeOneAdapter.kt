/*
 * Binds each RecommendBean shown by this list adapter to a row inflated from item_home_one. For
 * each row, Glide loads the bean's img into the image view, and title and introduction fill the
 * two text views.
 */
package com.member.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.member.bean.RecommendBean
import com.dalvorix.hqg.R

class HomeOneAdapter(data: List<RecommendBean>?): BaseQuickAdapter<RecommendBean, BaseViewHolder>(R.layout.item_home_one, data){
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, bean: RecommendBean?) {
        // The ImageView cast is non-null, so a null helper throws here before either text is set.
        Glide.with(mContext).load(bean?.img).into(helper?.getView(R.id.imageView) as ImageView)
        helper!!.setText(R.id.titleText, bean?.title)
        helper!!.setText(R.id.subTitleText, bean?.introduction)
    }
}
