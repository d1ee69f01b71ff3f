/* Stand-in for SmartRefreshLayout's ClassicsFooter (com.scwang.smartrefresh, not served): the text footer shown
 * below the content while it loads more. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("正在加载...");
    }

    /** Size of the arrow/progress drawable, in dp. */
    public ClassicsFooter setDrawableSize(float dp) {
        setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
