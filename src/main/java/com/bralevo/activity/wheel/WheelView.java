/*
 * Bare View subclass with only the inflation constructor; it draws and handles nothing beyond
 * plain View.
 */
package com.bralevo.activity.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮选择控件（监听接口所指的控件；没有页面使用它）
 */
public class WheelView extends View {
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
