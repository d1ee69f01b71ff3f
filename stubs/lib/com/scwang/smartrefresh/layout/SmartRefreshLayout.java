/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): holds the content with the header and
 * footer that the app's default creators make. It is refreshing, loading more, or neither, one at a time as in the
 * library. Pulling the content down from its top, or autoRefresh() (which posts the call, so a listener set just
 * after it is the one told), starts refreshing: the header shows above the content and the OnRefreshListener is
 * called. While load-more is enabled (it is by default, once there is a footer or a load-more listener), pulling the
 * content up from its end, or scrolling its list to the end, starts loading: the footer shows below the content and
 * the OnLoadMoreListener is called. finishRefresh()/finishLoadMore() end those states. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int NONE = 0, REFRESHING = 1, LOADING = 2;
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;
    private View header, footer;
    private int[] primaryColorIds = {};
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore, manualLoadMore;
    private int state = NONE;
    private View scrollable;    // the list inside the content, once found
    private final int touchSlop, trigger;
    private float downY;
    private boolean pulling;
    private final Runnable callRefresh = () -> {
        if (state != REFRESHING) return;
        if (refreshListener != null) refreshListener.onRefresh(this);
        else finishRefresh();
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (64 * getResources().getDisplayMetrics().density);
        if (headerCreator != null) header = add(headerCreator.createRefreshHeader(context, this).getView(), Gravity.TOP);
        if (footerCreator != null) footer = add(footerCreator.createRefreshFooter(context, this).getView(), Gravity.BOTTOM);
        enableLoadMore = footer != null;
        setPrimaryColorsId(primaryColorIds); // the header creator may set them before the header exists
    }

    /** Invisible rather than gone, so that its height is known when it shows. */
    private View add(View view, int gravity) {
        view.setVisibility(INVISIBLE);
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

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Setting a listener enables load-more, unless the app chose with setEnableLoadMore. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!manualLoadMore) enableLoadMore = listener != null || footer != null;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    /** Starts refreshing, unless it is refreshing or loading already; the listener is called from a post. */
    public boolean autoRefresh() {
        if (state != NONE) return false;
        show(REFRESHING);
        removeCallbacks(callRefresh);
        post(callRefresh);
        return true;
    }

    public RefreshLayout finishRefresh() {
        if (state == REFRESHING) show(NONE);
        return this;
    }

    public RefreshLayout finishLoadMore() {
        if (state == LOADING) show(NONE);
        return this;
    }

    private void startLoadMore() {
        show(LOADING);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        else finishLoadMore();
    }

    /** Shows the header above the content while refreshing, the footer below it while loading. */
    private void show(int newState) {
        state = newState;
        if (header != null) header.setVisibility(state == REFRESHING ? VISIBLE : INVISIBLE);
        if (footer != null) footer.setVisibility(state == LOADING ? VISIBLE : INVISIBLE);
        View content = content();
        if (content == null) return;
        if (state == REFRESHING && header != null) content.setTranslationY(header.getHeight());
        else if (state == LOADING && footer != null) content.setTranslationY(-footer.getHeight());
        else content.setTranslationY(0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        show(state);    // the header's and footer's heights may have changed
        if (scrollable == null) {
            scrollable = findScrollable(content());
            if (scrollable != null) scrollable.setOnScrollChangeListener(this::contentScrolled);
        }
    }

    /** The content itself or the first list, scroll view or web view inside it. */
    private static View findScrollable(View content) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        if (content != null) queue.add(content);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof AbsListView || view instanceof ScrollView || view instanceof RecyclerView
                    || view instanceof WebView) return view;
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) queue.add(group.getChildAt(i));
            }
        }
        return null;
    }

    /** Scrolled down to its end: load more. A list reports no offsets (all 0), so there it must have left its top. */
    private void contentScrolled(View view, int x, int y, int oldX, int oldY) {
        boolean down = y > oldY || (view instanceof AbsListView && y == 0 && oldY == 0 && view.canScrollVertically(-1));
        if (down && state == NONE && enableLoadMore && loadMoreListener != null && !view.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private boolean canScroll(int direction) {
        View view = scrollable != null ? scrollable : content();
        return view != null && view.canScrollVertically(direction);
    }

    /** Whether a drag by dy (down if positive) pulls the layout rather than scrolling the content. */
    private boolean pulls(float dy) {
        if (state != NONE) return false;
        if (dy > touchSlop) return !canScroll(-1);
        return dy < -touchSlop && enableLoadMore && !canScroll(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && isEnabled()) pulling = pulls(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return false;
        float dy = ev.getY() - downY;
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) pulling = pulls(dy);
                if (pulling && content != null) content.setTranslationY(Math.max(-trigger * 1.5f, Math.min(trigger * 1.5f, dy / 2)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = pulling && ev.getActionMasked() == MotionEvent.ACTION_UP;
                pulling = false;
                if (released && dy > trigger) {
                    show(REFRESHING);
                    callRefresh.run();
                } else if (released && dy < -trigger) {
                    startLoadMore();
                } else {
                    show(state);
                }
                return true;
        }
        return true;
    }
}
