/*
 * Thin subclass under this package; its one constructor, the form XML inflation uses, only calls
 * the parent's.
 */
package io.solbevel.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片（同 com.bralevo.views.view.CircleImageView）
 */
public class CircleImageView extends com.bralevo.views.view.CircleImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
