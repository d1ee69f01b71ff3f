/*
 * ImageView subclass that adds no behaviour and only offers the constructor that layout inflation
 * uses.
 */
package com.bralevo.activity.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示上传图片的 ImageView
 */
public class MyImageView extends ImageView {
    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
