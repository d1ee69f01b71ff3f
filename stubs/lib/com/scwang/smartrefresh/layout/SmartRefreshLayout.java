/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): holds the content with the header and
 * footer that the app's default creators make. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;
    private View header;
    private int[] primaryColorIds = {};

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (headerCreator != null) header = add(headerCreator.createRefreshHeader(context, this).getView(), Gravity.TOP);
        if (footerCreator != null) add(footerCreator.createRefreshFooter(context, this).getView(), Gravity.BOTTOM);
        setPrimaryColorsId(primaryColorIds); // the header creator may set them before the header exists
    }

    private View add(View view, int gravity) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        primaryColorIds = colorIds;
        if (header != null && colorIds.length > 0) header.setBackgroundColor(getContext().getColor(colorIds[0]));
        return this;
    }
}
