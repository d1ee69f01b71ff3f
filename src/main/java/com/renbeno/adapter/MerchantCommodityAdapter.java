/*
 * Binds each product record to one row of the product list: it loads the thumbnail with Glide,
 * fills in the name, current price and description, and shows the old price struck through.
 */
package com.renbeno.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renbeno.bean.MzacctProductBean;
import com.dalvorix.hqg.R;

import java.util.List;

/**
 * 附近商家 商家商品 适配器
 */

public class MerchantCommodityAdapter extends BaseQuickAdapter<MzacctProductBean, BaseViewHolder> {

    public MerchantCommodityAdapter(@Nullable List<MzacctProductBean> data) {
        super(R.layout.item_merchant_commodity, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MzacctProductBean item) {
        Glide.with(mContext).load(item.product_thumb).into((ImageView) helper.getView(R.id.merchant_commodity_image));

        helper.setText(R.id.merchant_commodity_name, item.name);

        helper.setText(R.id.merchant_commodity_max_price, "现价：" + item.max_price);

        TextView textView = helper.getView(R.id.merchant_commodity_old_price);
        // setFlags replaces the paint's whole flag set, so every bind leaves exactly these two
        // flags on the recycled row, whatever an earlier bind set.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线 + 消除锯齿
        textView.setText("原价：" + item.old_price);

        helper.setText(R.id.merchant_commodity_describe, item.dec);

    }

}
