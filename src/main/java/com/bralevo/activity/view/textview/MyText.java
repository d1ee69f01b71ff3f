/*
 * Subclass of the library MyText that only forwards the inflation constructor, so layouts can name
 * it under this package.
 */
package com.bralevo.activity.view.textview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 跑马灯文字（同 com.bralevo.lib.view.MyText）
 */
public class MyText extends com.bralevo.lib.view.MyText {
    public MyText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
