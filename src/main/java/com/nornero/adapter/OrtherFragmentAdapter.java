/*
 * Binds each ItemBean into one row of the horizontal commodity layout for a BaseQuickAdapter list.
 * Glide loads the main image and the shop icon, prices and counts become labelled text, and the
 * old price is drawn struck through. The adapter is built on the list passed to its constructor,
 * so OrtherFragment changes its own dataList and then calls notifyDataSetChanged.
 */
package com.nornero.adapter;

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

public class OrtherFragmentAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public OrtherFragmentAdapter(@Nullable List<ItemBean> data) {
        super(R.layout.item_commodity_horizontal, data);

    }

    /**
     * Runs for each row as it is bound, and rows are recycled, so a view this method leaves
     * untouched can still show the previous item's content.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        Glide.with(mContext).load(item.getMaster_image()).into(((ImageView) helper.getView(com.bralevo.lib.R.id.image_view)));
        helper.setText(R.id.title_text, CommodityImageHelper.INSTANCE.setCommodityLeftImage(mContext, item.getItem_type(), item.getTitle()));
        helper.setText(R.id.now_price, "￥" + item.getEnd_price());
        //设置价格带删除线
        TextView textView = (TextView) helper.getView(R.id.old_price);
        // setFlags replaces the whole flag set, so strike-through and anti-aliasing are the only
        // flags left on this paint.
        textView.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
        // The old-price label starts with the name TaoShopHelper returns for this item's type.
        textView.setText(TaoShopHelper.INSTANCE.getCommodityTypeName(item.getItem_type()) + "价￥" + item.getOld_price());
        helper.setText(R.id.sales_text, "已售" + item.getSales());

        helper.setText(R.id.coupon_price, "¥" + item.getCoupon_price());
        helper.setText(R.id.fan_price, "返¥" + item.getMy_defbalacne());

        TextView textView1 = (TextView) helper.getView(R.id.shengjifan_price);
        // Any is_up_mem other than 0 shows the extra rebate line. A value of 0 sets it to GONE,
        // which removes it from the layout instead of just hiding it.
        if (item.getIs_up_mem() == 0) {
            textView1.setVisibility(View.GONE);
        }else{
            textView1.setVisibility(View.VISIBLE);
            textView1.setText("升级返还¥" + item.getMy_membalacne());
        }

        // If there is no seller, the exception is caught and the shop image and name keep their
        // current content. An empty icon or empty name likewise leaves its view unchanged.
        try {
            if (!TextUtils.isEmpty(item.getSeller().getIco())) {
                Glide.with(mContext).load(item.getSeller().getIco()).into(((ImageView) helper.getView(R.id.shop_image)));
            }
            if (!TextUtils.isEmpty(item.getSeller().getName())) {
                helper.setText(R.id.shop_name, item.getSeller().getName());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
