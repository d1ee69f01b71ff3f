/*
 * Binds each ItemBean to a horizontal product card in a BaseQuickAdapter list. convert loads the
 * image with Glide, builds the title through CommodityImageHelper, and fills in the current price,
 * the struck-through original price, sales, the coupon and the rebate amounts. The upgrade-rebate
 * label shows only when is_up_mem is nonzero. The seller's icon and name are each set only when
 * present.
 */
package com.bralavik.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvorix.hqg.R;
import com.bralavik.bean.ItemBean;
import com.utils.CommodityImageHelper;
import com.utils.TaoShopHelper;

import java.util.List;

public class CommodityHorizontalAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public CommodityHorizontalAdapter(@Nullable List<ItemBean> data) {
        super(R.layout.item_commodity_horizontal, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder commodityHolder, ItemBean commodityBean) {
        //加载商品图片
        Glide.with(mContext).load(commodityBean.getMaster_image()).into((ImageView) commodityHolder.getView(com.bralevo.lib.R.id.image_view));
        //设置标题
        commodityHolder.setText(R.id.title_text, CommodityImageHelper.INSTANCE.setCommodityLeftImage(mContext, commodityBean.getItem_type(),commodityBean.getTitle()));
        //设置现价
        commodityHolder.setText(R.id.now_price, "￥" + commodityBean.getEnd_price());
        //设置原价
        TextView oldPrice = commodityHolder.getView(R.id.old_price);
        // setFlags replaces all paint flags, so strike-through and anti-aliasing are the only ones
        // left set on this view.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Prefixes the price with the name TaoShopHelper gives for item_type, so the label changes
        // with the item's type.
        oldPrice.setText(TaoShopHelper.INSTANCE.getCommodityTypeName(commodityBean.getItem_type())+"价￥" + commodityBean.getOld_price());
        //设置销量
        commodityHolder.setText(R.id.sales_text, "销量" + commodityBean.getSales());
        commodityHolder.setText(R.id.sales_text, "已售" + commodityBean.getSales());
        commodityHolder.setText(R.id.coupon_price, "¥" + commodityBean.getCoupon_price());
        commodityHolder.setText(R.id.fan_price, "返¥" + commodityBean.getMy_defbalacne());
        TextView shengji = commodityHolder.getView(R.id.shengjifan_price);
        // Rows are recycled, so both branches set visibility; otherwise one row's hidden or shown
        // label would carry over to the next item bound to that view.
        if (commodityBean.getIs_up_mem() == 0) {
            shengji.setVisibility(View.GONE);
        } else {
            shengji.setVisibility(View.VISIBLE);
            shengji.setText("升级返还¥" + commodityBean.getMy_membalacne());
        }
        // Any exception while reading the seller is caught and printed, so a bad seller record
        // leaves the rest of the card as already bound.
        try {
            if (commodityBean.getSeller() != null) {
                if (!TextUtils.isEmpty(commodityBean.getSeller().getIco())) {
                    Glide.with(mContext).load(commodityBean.getSeller().getIco()).into((ImageView) commodityHolder.getView(R.id.shop_image));
                }
                if (!TextUtils.isEmpty(commodityBean.getSeller().getName())) {
                    commodityHolder.setText(R.id.shop_name, commodityBean.getSeller().getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
