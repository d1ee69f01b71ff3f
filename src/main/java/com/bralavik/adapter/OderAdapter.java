/*
 * Fills one order row per OderListBean through CommonAdapter, which calls convert with a recycled
 * holder and that row's data. The product picture loads with Glide over a default placeholder. The
 * old price is struck through, and the creation time is formatted by DateUtils.timedates.
 */
package com.bralavik.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.dalvorix.hqg.R;
import com.bralavik.bean.OderListBean;
import com.bralavik.utils.DateUtils;

import java.util.List;

public class OderAdapter extends CommonAdapter<OderListBean> {


    public OderAdapter(Context context, List<OderListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, OderListBean data) {
        final ImageView goodsImg = (ImageView) holder.getView(R.id.goods_img);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.home_product_default);
        Glide.with(mContext).load(data.getPic()).apply(options).into(goodsImg);
        holder.setText(R.id.order_id, data.getOrder_id());
        TextView orderOldPrice = (TextView) holder.getView(R.id.order_old_price);
        // setFlags replaces every paint flag with just strike-through and anti-alias. It runs on
        // each bind because the holder's views are reused.
        orderOldPrice .getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        orderOldPrice.setText("淘宝价："+data.getOld_price());
        // The currency sign is prepended to the raw price value.
        holder.setText(R.id.order_new_price, "￥"+data.getPrice());
        holder.setText(R.id.order_time, DateUtils.timedates(data.getCreated()));
        holder.setText(R.id.deduction_text, "已折扣：" + data.getCoupon_price() + "元");
    }
}
