/*
 * Binds each coupon to a list row with its image, title and text, and registers the detail and
 * receive buttons as child-click views so the fragment's item-child listener gets those taps.
 */
package com.renbeno.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renbeno.bean.CouponBean;
import com.dalvorix.hqg.R;

import java.util.List;

/**
 * 附近商家 商家优惠券列表 适配器
 */

public class MerchantCouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

    public MerchantCouponAdapter(@Nullable List<CouponBean> data) {
        super(R.layout.item_merchant_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {
        Glide.with(mContext).load(item.img_url).into((ImageView) helper.getView(R.id.merchant_coupon_image));

        helper.setText(R.id.merchant_coupon_title, item.title);

        helper.setText(R.id.merchant_coupon_content, item.content);

        // Without these registrations the adapter's OnItemChildClickListener never fires for the
        // two buttons.
        helper.addOnClickListener(R.id.merchant_coupon_detail); //查看详情
        helper.addOnClickListener(R.id.merchant_coupon_receive); //领取优惠券
    }

}
