/*
 * A ListView that asks its listener for more data once the last row scrolls into view, showing a
 * non-selectable footer while loading. The loading flag set in onScroll blocks further requests
 * until the caller reports back through onRefreshComplete, which also records whether more pages
 * exist. Once hasMore is false no request is made again, and the footer stays visible with its end
 * text.
 */
package com.bralavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滚到最后一项时加载更多的 ListView
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    private final TextView footer;
    private OnRefreshListener listener;
    /**
     * hasMore turns false only through onRefreshComplete(false); loading is true from a request
     * until onRefreshComplete.
     */
    private boolean hasMore = true;
    private boolean loading;

    public interface OnRefreshListener {
        void moreLoadingListener();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        footer.setText("正在加载...");
        footer.setVisibility(GONE);
        // Added with no data and isSelectable false; it counts in totalItemCount, which is why
        // onScroll subtracts the header and footer counts.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** 本次加载结束；hasMore 为 false 时不再加载 */
    public void onRefreshComplete(boolean hasMore) {
        this.hasMore = hasMore;
        loading = false;
        // While more pages exist the footer hides until the next request; at the end it stays
        // shown as the end marker.
        footer.setVisibility(hasMore ? GONE : VISIBLE);
        footer.setText(hasMore ? "正在加载..." : "没有更多了");
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Requires at least one real row beyond headers and footers, so an empty adapter never
        // triggers a load. Example: 20 rows plus the footer give 21 items; with first visible 15
        // and 6 visible, 21 >= 21 fires one request.
        if (hasMore && !loading && listener != null && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            footer.setVisibility(VISIBLE);
            listener.moreLoadingListener();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
