/*
 * The library XRefreshView under this package name, with only the constructor that layout
 * inflation calls.
 */
package com.bralevo.refreshview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 刷新容器（同 com.bralevo.lib.refreshview.XRefreshView）
 */
public class XRefreshView extends com.bralevo.lib.refreshview.XRefreshView {
    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
