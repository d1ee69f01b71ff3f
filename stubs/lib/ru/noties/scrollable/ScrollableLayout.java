/* Stand-in for Scrollable's ScrollableLayout (ru.noties.scrollable, not served): a FrameLayout that scrolls its
 * children up by at most its max scroll, their height being its own plus that much. A vertical drag scrolls it up to
 * the max, and back down once the delegate says the content can't scroll further towards its top; a drag that starts
 * on the draggable view always moves it. Other drags go to the children. The listener hears every scroll change. */
package ru.noties.scrollable;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ScrollableLayout extends FrameLayout {
    private final int touchSlop;
    private int maxScrollY;
    private View draggableView;
    private CanScrollVerticallyDelegate delegate;
    private OnScrollChangedListener listener;
    private float downX, downY, lastY;
    private boolean dragging, onDraggable;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDraggableView(View view) {
        draggableView = view;
    }

    public void setMaxScrollY(int maxY) {
        maxScrollY = Math.max(0, maxY);
        scrollTo(0, getScrollY());
        requestLayout();
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxScrollY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(maxScrollY, y)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) listener.onScrollChanged(t, oldt, maxScrollY);
    }

    private boolean contentCanScrollUp() {
        return delegate != null && delegate.canScrollVertically(-1);
    }

    private boolean startsDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - downX)) return false;
        boolean moves = dy < 0 ? getScrollY() < maxScrollY : getScrollY() > 0 && (onDraggable || !contentCanScrollUp());
        if (moves) {
            dragging = true;
            lastY = ev.getY();
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        return moves;
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = lastY = ev.getY();
        dragging = false;
        Rect rect = new Rect();
        onDraggable = draggableView != null && draggableView.isShown() && draggableView.getGlobalVisibleRect(rect)
                && rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) startsDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) startsDrag(ev);
                if (dragging) {
                    scrollBy(0, (int) (lastY - ev.getY()));
                    lastY = ev.getY();
                }
                return true;
            // There is no fling in this stub: lifting the finger leaves the layout where it is,
            // while the library keeps scrolling with the finger's velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return true;
    }
}
