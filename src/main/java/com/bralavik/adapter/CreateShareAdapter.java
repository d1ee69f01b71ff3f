/*
 * Shows a list of selectable share images, each with a check mark drawn from the item's checked
 * flag. Taps on the check image go to the adapter's item-child click listener instead of being
 * handled here, so the checked state is changed elsewhere and needs a refresh to be redrawn.
 */
package com.bralavik.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvorix.hqg.R;
import com.bralavik.bean.CreateShareBean;

import java.util.List;

public class CreateShareAdapter extends BaseQuickAdapter<CreateShareBean, BaseViewHolder>{
    public CreateShareAdapter(@Nullable List<CreateShareBean> data) {
        super(R.layout.item_create_share, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreateShareBean item) {
        Glide.with(mContext).load(item.getImage()).into((ImageView) helper.getView(com.bralevo.lib.R.id.image_view));
        ImageView checkImage = helper.getView(R.id.check_image);
        // Both states set the background, so a recycled row never keeps another item's mark.
        if(item.isChecked()){
            checkImage.setBackgroundResource(R.mipmap.pay_checked);
        }else{
            checkImage.setBackgroundResource(R.mipmap.pay_normal);
        }
        // Registers the check image for child-click callbacks, which report the tapped position to
        // the listener set on this adapter.
        helper.addOnClickListener(R.id.check_image);
    }
}
