/*
 * The library scroll view under this package's name; it adds nothing and only passes the layout
 * constructor through.
 */
package com.bralevo.refreshview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 报告滚动的 ScrollView（同 com.bralevo.lib.refreshview.XScrollView）
 */
public class XScrollView extends com.bralevo.lib.refreshview.XScrollView {
    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
