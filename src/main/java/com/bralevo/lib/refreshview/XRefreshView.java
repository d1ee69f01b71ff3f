/*
 * Frame container that drives refresh and load-more through a listener, guarded by one busy flag.
 * startRefresh and onArriveBottom set busy before calling the listener. The caller clears it with
 * completeRefresh, and until then further arrivals at the bottom are ignored. Pull refresh starts
 * enabled and pull load starts disabled.
 */
package com.bralevo.lib.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 刷新容器：startRefresh() 刷新，内部的 XScrollView 滚到底部时加载更多
 */
public class XRefreshView extends FrameLayout {
    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean busy;

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** 显示后自动刷新一次 */
    public void setAutoRefresh(boolean autoRefresh) {
        // Posting defers the refresh to the UI queue, after the current setup code finishes, so a
        // listener set after this call is still used.
        if (autoRefresh) post(this::startRefresh);
    }

    public void startRefresh() {
        if (!pullRefreshEnable || listener == null) return;
        busy = true;
        listener.onRefresh();
    }

    public void completeRefresh() {
        busy = false;
    }

    /** 内容滚到了底部 */
    void onArriveBottom() {
        if (pullLoadEnable && !busy && listener != null) {
            busy = true;
            listener.onLoadMore(false);
        }
    }
}
