/*
 * A ListView with pull-to-refresh and load-more. The header is a TextView whose height follows
 * half the finger's downward drag, and releasing past PULL_DP starts onRefresh. The footer is
 * added once in setAdapter, and a click on it or an upward drag at the bottom starts onLoadMore.
 * The refreshing and loading flags block each other until the caller invokes onLoadComplete, which
 * collapses the header and resets the footer text.
 */
package com.bralevo.activity.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表：第一行是刷新头（列表的 position 因此从 1 起），
 * 允许加载更多时最后一行是“查看更多”，点它或在底部上拉即加载
 */
public class XListView extends ListView {
    /** 下拉超过这个距离（dp）松手即刷新 */
    private static final int PULL_DP = 60;

    /**
     * Starts at height 0, so it takes no space until pulled.
     */
    private final TextView header;
    private final TextView footer;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private boolean footerAdded;
    /**
     * -1 means no gesture is being tracked, and ACTION_MOVE starts tracking from its own position
     * if no DOWN was seen.
     */
    private float lastY = -1;
    /**
     * Raw drag in pixels within one gesture: positive for a pull down at the top, negative for a
     * drag up at the bottom.
     */
    private int pulled;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = dp(14);
        footer.setPadding(0, pad, 0, pad);
        footer.setText("查看更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, so with density 2.0, dp(60) gives 120.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) { // 尾部在 setAdapter 前加入，setPullLoadEnable 只改显示
            footerAdded = true;
            addFooterView(footer, null, false);
            footer.setVisibility(pullLoadEnable ? VISIBLE : GONE);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // This hides the header, but a refresh already in progress stays flagged until
        // onLoadComplete.
        if (!enable) setHeaderHeight(0);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
        footer.setText("查看更多");
    }

    /** 刷新或加载结束 */
    public void onLoadComplete() {
        refreshing = false;
        loading = false;
        setHeaderHeight(0);
        footer.setText("查看更多");
    }

    private void startLoadMore() {
        // Only one request runs at a time, and nothing starts without a listener.
        if (!pullLoadEnable || loading || refreshing || listener == null) return;
        loading = true;
        footer.setText("正在加载...");
        listener.onLoadMore();
    }

    private void startRefresh() {
        // When the view is busy or has no listener, it only collapses the header the finger pulled
        // open.
        if (refreshing || loading || listener == null) {
            setHeaderHeight(0);
            return;
        }
        refreshing = true;
        header.setText("正在刷新...");
        // The header stays at exactly the trigger height while refreshing.
        setHeaderHeight(dp(PULL_DP));
        listener.onRefresh();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // A drag that turns back up can make the value negative, and a LayoutParams height must
        // not go below 0.
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) lastY = ev.getRawY();
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The refresh path runs only while the header row is the first visible row, and it
                // keeps following the finger back up once a pull has begun.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (pulled > 0 || dy > 0)) {
                    pulled += (int) dy;
                    // The header grows at half the finger speed, so with density 2.0 a 250 px drag
                    // gives a 125 px header, which passes the 120 px threshold and shows the
                    // release text.
                    setHeaderHeight(pulled / 2);
                    header.setText(pulled / 2 >= dp(PULL_DP) ? "松开刷新数据" : "下拉刷新");
                } else if (dy < 0 && getLastVisiblePosition() == getCount() - 1) {
                    pulled += (int) dy;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pulled > 0 && !refreshing) {
                    // ACTION_CANCEL never refreshes and only collapses the header.
                    if (pulled / 2 >= dp(PULL_DP) && ev.getActionMasked() == MotionEvent.ACTION_UP) startRefresh();
                    else setHeaderHeight(0);
                } else if (pulled < -dp(PULL_DP)) {
                    startLoadMore();
                }
                pulled = 0;
                break;
        }
        // Every event still reaches ListView, so normal scrolling works alongside the pull
        // tracking.
        return super.onTouchEvent(ev);
    }

    /** 刷新与加载更多的回调 */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
