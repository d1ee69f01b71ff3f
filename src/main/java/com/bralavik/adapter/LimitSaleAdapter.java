/*
 * Binds each GetRushBuyBean to a limited-sale card: image, title, coupon amount, estimated
 * earnings, price after the coupon, the struck-through original price and the rebate. The
 * upgrade-rebate label shows only when is_up_mem is nonzero. Each value comes straight from the
 * bean except the current price, which is computed.
 */
package com.bralavik.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvorix.hqg.R;
import com.bralavik.bean.GetRushBuyBean;
import com.bralavik.utils.MathUtil;
import com.utils.CommodityImageHelper;

import java.util.List;

public class LimitSaleAdapter extends BaseQuickAdapter<GetRushBuyBean, BaseViewHolder> {

    public LimitSaleAdapter(@Nullable List<GetRushBuyBean> data) {
        super(R.layout.item_limit_sale, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder commodityHolder, GetRushBuyBean commodityBean) {
        //加载商品图片
        Glide.with(mContext).load(commodityBean.getPic()).into((ImageView) commodityHolder.getView(com.bralevo.lib.R.id.image_view));
        //设置标题
        commodityHolder.setText(R.id.title_text, CommodityImageHelper.INSTANCE.setCommodityLeftImage(mContext, commodityBean.getItem_type(),commodityBean.getTitle()));
        //设置优惠券价格
        commodityHolder.setText(R.id.coupons_price, "券¥" + commodityBean.getCoupon_price());
        //设置预估收益
        commodityHolder.setText(R.id.profit_text, "预估收益:¥" + commodityBean.getYgsr());
        //设置现价
        try {
            // The current price is the original price minus the coupon, formatted by
            // MathUtil.reservedDecimal; for example, 29.9 minus 10 gives 19.9 before formatting. A
            // failure is printed and leaves the view's earlier text in place.
            commodityHolder.setText(R.id.now_price, "" + MathUtil.reservedDecimal(commodityBean.getOld_price()-commodityBean.getCoupon_price()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置原价
        TextView oldPrice = commodityHolder.getView(R.id.old_price);
        // setFlags replaces all paint flags, so only strike-through and anti-aliasing stay set.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        oldPrice.setText( "¥" + commodityBean.getOld_price());
        commodityHolder.setText(R.id.coupon_price, "¥" + commodityBean.getCoupon_price());
        commodityHolder.setText(R.id.fan_price, "返¥" + commodityBean.getMy_defbalacne());
        TextView shengji = commodityHolder.getView(R.id.shengjifan_price);
        // Both branches set visibility, so a recycled card does not keep the previous item's
        // upgrade label.
        if (commodityBean.getIs_up_mem() == 0) {
            shengji.setVisibility(View.GONE);
        } else {
            shengji.setVisibility(View.VISIBLE);
            shengji.setText("升级返还¥" + commodityBean.getMy_membalacne());
        }
    }
}
