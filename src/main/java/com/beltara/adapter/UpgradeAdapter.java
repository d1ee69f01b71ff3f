/*
 * Binds each GetMemListBean to one item_upgrade row, showing one of two panels chosen by pay_type.
 * Rows whose pay_type equals "user" show invitation progress: counts, the number still needed for
 * mem_title, a progress bar and an invite button. Any other row, including one with a null
 * pay_type, shows a membership tier with its selection mark, title, income message and price. The
 * adapter only reads isChoice, so the code that owns the list must set it and refresh the row. The
 * invite button is registered as a child click, so the hosting screen gets it through the
 * adapter's child-click listener.
 */
package com.beltara.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvorix.hqg.R;
import com.beltara.bean.GetMemListBean;

import java.util.List;

public class UpgradeAdapter extends BaseQuickAdapter<GetMemListBean,BaseViewHolder> {

    public UpgradeAdapter(@Nullable List<GetMemListBean> data) {
        super(R.layout.item_upgrade, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, GetMemListBean item) {
        RelativeLayout memberLayout=helper.getView(R.id.memberLayout);
        LinearLayout ortherLayout=helper.getView(R.id.ortherLayout);

        // The constant comes first in equals so a null pay_type falls into the tier branch instead
        // of throwing.
        if ("user".equals(item.getPay_type())){
            memberLayout.setVisibility(View.GONE);
            ortherLayout.setVisibility(View.VISIBLE);

            // Plain concatenation, so a missing count shows up as the text "null" in the row.
            helper.setText(R.id.completeText,"完成人数"+item.getShare_num()+"/"+item.getMember_num());

            // The difference stays 0 if either count is null or not an integer, because the parse
            // exception is only printed. For example, member_num "10" and share_num "3" give 7,
            // while share_num "abc" gives "还差0人". Nothing bounds the result, so a share count
            // above the target gives a negative number.
            int difference=0;
            try {
                difference=Integer.parseInt(item.getMember_num())-Integer.parseInt(item.getShare_num());
            }catch (Exception e){
                e.printStackTrace();
            }
            helper.setText(R.id.centerText,
                    "已邀请粉丝"+item.getShare_num()+"人，还差"+difference+"人成为"+item.getMem_title());
            helper.addOnClickListener(R.id.invitationBtn);

            ProgressBar progressBar=helper.getView(R.id.progressBar);
            // share_rate is used as the progress value as it is, and ProgressBar clamps it to its
            // own range.
            progressBar.setProgress(item.share_rate);
        }else {
            // Both panels' visibility is set in each branch because rows are recycled, and a view
            // last bound as the other kind would otherwise keep the wrong panel visible.
            memberLayout.setVisibility(View.VISIBLE);
            ortherLayout.setVisibility(View.GONE);

            ImageView choiceImage=helper.getView(R.id.choiceImage);
            // Both branches set a background for the same recycling reason, so a reused row never
            // keeps an old checked mark.
            if (item.isChoice){
                choiceImage.setBackgroundResource(R.mipmap.upgrade_checked_image);
            }else {
                choiceImage.setBackgroundResource(R.mipmap.upgrade_checked_image_normal);
            }

            helper.setText(R.id.gradeText,item.getTitle());
            helper.setText(R.id.equityText,item.getIncome_msg());
            helper.setText(R.id.moneyText, "¥"+item.getMember_balance());
        }

    }
}
