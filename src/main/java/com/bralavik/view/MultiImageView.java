/*
 * A vertical LinearLayout that rebuilds itself from a list of ImageBean items as rows of three
 * square cells, each an image loaded with Glide plus an optional price label along its bottom
 * edge. Cell size is derived from the screen width, not from this view's own width.
 */
package com.bralavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralavik.bean.ImageBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 多图：每行三张方图，商品图上显示价格
 */
public class MultiImageView extends LinearLayout {
    private static final int PER_ROW = 3;

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setList(List<ImageBean> list) {
        removeAllViews();
        // Side length is a quarter of the screen width: 1080 px gives 270 px cells with right and
        // bottom margins of 270 / 20 = 13 px, so a row takes 3 × 283 = 849 px.
        int size = getResources().getDisplayMetrics().widthPixels / (PER_ROW + 1);
        LinearLayout row = null;
        // An empty list leaves the view with no children after removeAllViews.
        for (int i = 0; i < list.size(); i++) {
            // A new horizontal row starts at indices 0, 3, 6 and so on, so row is always set
            // before the first cell is added to it.
            if (i % PER_ROW == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            FrameLayout cell = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(size, size));
            String price = list.get(i).getPrice();
            // The label is added only for a non-empty price, and after the image so it is drawn
            // over it.
            if (price != null && !price.isEmpty()) {
                TextView priceText = new TextView(getContext());
                priceText.setText("￥" + price);
                cell.addView(priceText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(0, 0, size / 20, size / 20);
            row.addView(cell, params);
            // Glide loads the image asynchronously into the ImageView created for this cell.
            Glide.with(getContext()).load(list.get(i).getImage()).into(image);
        }
    }
}
