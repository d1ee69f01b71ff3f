/*
 * Draws the time slots of the limited-sale header, coloring the selected slot with the main color
 * and the others gray. The selection is read from the static
 * LimitSaleActivity.limitSaleActivity.checkedPosition, so that instance must be set while rows
 * bind. The list must also be refreshed after checkedPosition changes, or the highlight will not
 * move.
 */
package com.bralavik.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvorix.hqg.R;
import com.bralavik.activity.LimitSaleActivity;
import com.bralavik.bean.LimitTopBean;

import java.util.List;

public class LimitTopAdapter extends BaseQuickAdapter<LimitTopBean, BaseViewHolder> {

    public LimitTopAdapter(List<LimitTopBean> data) {
        super(R.layout.item_limit_top, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LimitTopBean item) {
        TextView timeText = helper.getView(R.id.time_text);
        TextView stateText = helper.getView(R.id.text_view);
        timeText.setText(item.getTime());
        stateText.setText(item.getState());

        // Both texts get a color in either branch, so a recycled row never keeps an old highlight.
        if (helper.getLayoutPosition() == LimitSaleActivity.limitSaleActivity.checkedPosition) {
            timeText.setTextColor(ContextCompat.getColor(mContext, com.bralevo.lib.R.color.main_color));
            stateText.setTextColor(ContextCompat.getColor(mContext, com.bralevo.lib.R.color.main_color));
        } else {
            timeText.setTextColor(ContextCompat.getColor(mContext, R.color.gray_6));
            stateText.setTextColor(ContextCompat.getColor(mContext, R.color.gray_6));
        }
    }
}
