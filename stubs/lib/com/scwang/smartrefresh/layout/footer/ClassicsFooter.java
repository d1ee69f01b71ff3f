/* Stand-in for SmartRefreshLayout's ClassicsFooter (com.scwang.smartrefresh, not served): a "load more" text footer. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        setText("上拉加载更多");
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
