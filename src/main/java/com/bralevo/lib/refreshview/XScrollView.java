/*
 * ScrollView that, on every scroll change, gives its listener the new offsets and whether the
 * bottom has been reached. It also tells a parent XRefreshView when the bottom has been reached.
 */
package com.bralevo.lib.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 报告滚动与到达底部的 ScrollView；在 XRefreshView 中时到底部即加载更多
 */
public class XScrollView extends ScrollView {
    private OnScrollListener listener;

    public interface OnScrollListener {
        void onScrollStateChanged(ScrollView view, int scrollState, boolean arriveBottom);

        void onScroll(int l, int t, int oldl, int oldt);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // canScrollVertically(1) is false once no downward scrolling is left, which happens when
        // the content bottom is visible or the content fits.
        boolean arriveBottom = !canScrollVertically(1);
        if (listener != null) {
            listener.onScroll(l, t, oldl, oldt);
            // The state passed is always SCROLL_STATE_IDLE; only arriveBottom changes from call to
            // call.
            listener.onScrollStateChanged(this, AbsListView.OnScrollListener.SCROLL_STATE_IDLE, arriveBottom);
        }
        if (arriveBottom && getParent() instanceof XRefreshView) { // either package's
            ((XRefreshView) getParent()).onArriveBottom();
        }
    }
}
