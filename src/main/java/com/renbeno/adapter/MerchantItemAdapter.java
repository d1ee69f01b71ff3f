/*
 * Binds a nearby-merchant record to a list row: logo, name, popularity, opening hours, tip text
 * and distance, plus a coupon strip that shows only when the merchant has at least one coupon.
 */
package com.renbeno.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renbeno.bean.NewMzacctListBean;
import com.dalvorix.hqg.R;

import java.util.List;

/**
 * 附近商家 商家列表 适配器
 */

public class MerchantItemAdapter extends BaseQuickAdapter<NewMzacctListBean, BaseViewHolder> {

    public MerchantItemAdapter(@Nullable List<NewMzacctListBean> data) {
        super(R.layout.item_merchant_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewMzacctListBean item) {
        Glide.with(mContext).load(item.brand_ico).into((ImageView) helper.getView(R.id.merchant_image));
        helper.setText(R.id.merchant_name, item.appname);
        helper.setText(R.id.merchant_hot, item.popularity);
        // Example: start_time "6:00" and end_time "23:00" give "营业时间  6:00-23:00".
        helper.setText(R.id.merchant_time, "营业时间  " + item.start_time + "-" + item.end_time);
        helper.setText(R.id.merchant_describe, item.brand_tip);
        helper.setText(R.id.distance_text, item.distance);//距离

        LinearLayout layout = helper.getView(R.id.coupon_layout);
        // Only the first coupon's content is shown, e.g. "优惠券1". A null or empty list hides the
        // strip, and both branches set visibility because a recycled row keeps the previous
        // merchant's state.
        if (item.coupon != null && item.coupon.size() > 0) {
            layout.setVisibility(View.VISIBLE);
            helper.setText(R.id.coupon_content, item.coupon.get(0).content);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

}
