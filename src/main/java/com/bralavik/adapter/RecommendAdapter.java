/*
 * Binds ItemBean products to item_hot_recommend rows for BaseQuickAdapter, which hands each row's
 * helper and item to convert. The title text comes from CommodityImageHelper, which is given the
 * item type along with the title. The struck-through old price is shown beside the end price and
 * the coupon amount.
 */
package com.bralavik.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvorix.hqg.R;
import com.bralavik.bean.ItemBean;
import com.utils.CommodityImageHelper;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public RecommendAdapter(@Nullable List<ItemBean> data) {
        super(R.layout.item_hot_recommend, data);
    }


    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        // This image view ID comes from the library's R class, not the app's.
        Glide.with(mContext).load(item.getMaster_image()).into((ImageView) helper.getView(com.bralevo.lib.R.id.image_view));
        helper.setText(R.id.title_text, CommodityImageHelper.INSTANCE.setCommodityLeftImage(mContext, item.getItem_type(), item.getTitle()));
        helper.setText(R.id.now_price, item.getEnd_price());
        TextView oldPrice = (TextView) helper.getView(R.id.old_price);
        // Replaces all paint flags on every bind, since recycled rows reuse this TextView.
        oldPrice .getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        oldPrice.setText("￥" + item.getOld_price());
        helper.setText(R.id.coupons_text, item.getCoupon_price() + "元券");
    }
}
