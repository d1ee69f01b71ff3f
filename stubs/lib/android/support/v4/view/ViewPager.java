/* Stand-in for the support library's ViewPager (support-v4 r7, the only one served, lacks what this code calls:
 * addOnPageChangeListener, setPageTransformer, ...): shows its adapter's pages side by side, one page wide, scrolled
 * to the current one; keeps the pages within the offscreen limit made and drops the others; tells the
 * OnPageChangeListeners when the page changes or scrolls. A horizontal drag moves to the next or previous page. */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    /**
     * Only these two states are reported. Pages jump straight into place, so the library's
     * SCROLL_STATE_SETTLING (2), which it sends while animating to a page, never comes.
     */
    private static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private static final class Item {
        final Object object;
        final int position;

        Item(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    private final List<Item> items = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener legacyListener;
    private PagerAdapter adapter;
    private int curItem;
    private int offscreenPageLimit = 1;
    private int pageMargin;
    private PageTransformer transformer;
    private final int touchSlop;
    private float downX, downY, lastX;
    private boolean dragging, childScrolls;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            this.adapter.startUpdate(this);
            for (Item item : items) this.adapter.destroyItem(this, item.position, item.object);
            this.adapter.finishUpdate(this);
            items.clear();
        }
        this.adapter = adapter;
        curItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) return;
        // The page changes at once, where the library scrolls smoothly to it after the first
        // layout.
        moveTo(item);
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        if (adapter != null) populate();
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    public int getPageMargin() {
        return pageMargin;
    }

    /** reverseDrawingOrder is not used: pages are drawn in the order they were added. */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.transformer = transformer;
        transformPages();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /** The old single listener; it is told along with the added ones. */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        legacyListener = listener;
    }

    private List<OnPageChangeListener> allListeners() {
        List<OnPageChangeListener> all = new ArrayList<>();
        if (legacyListener != null) all.add(legacyListener);
        all.addAll(listeners);
        return all;
    }

    /** Makes the pages from curItem - limit to curItem + limit and drops the others. */
    private void populate() {
        int count = adapter.getCount();
        int first = Math.max(0, curItem - offscreenPageLimit);
        int last = Math.min(count - 1, curItem + offscreenPageLimit);
        adapter.startUpdate(this);
        for (Item item : new ArrayList<>(items)) {
            if (item.position < first || item.position > last) {
                items.remove(item);
                adapter.destroyItem(this, item.position, item.object);
            }
        }
        for (int position = first; position <= last; position++) {
            if (itemAt(position) == null) items.add(new Item(adapter.instantiateItem(this, position), position));
        }
        Item current = itemAt(curItem);
        if (current != null) adapter.setPrimaryItem(this, curItem, current.object);
        adapter.finishUpdate(this);
        requestLayout();
    }

    /** Makes item (kept within the adapter's count) the current page, and tells the listeners if it changed. */
    private void moveTo(int item) {
        int count = adapter.getCount();
        item = Math.max(0, Math.min(item, count - 1));
        boolean changed = item != curItem;
        curItem = item;
        populate();
        scrollToCurrent();
        if (changed && count > 0) {
            for (OnPageChangeListener l : allListeners()) l.onPageSelected(item);
            pageScrolled();
        } else {
            transformPages();
        }
    }

    /** notifyDataSetChanged(): pages stay where they are, those past the new count go. */
    private void dataSetChanged() {
        // The adapter's getItemPosition is never asked here. A page the adapter would report as
        // POSITION_NONE is kept, where the library would destroy it and make it again.
        moveTo(curItem);
    }

    private Item itemAt(int position) {
        for (Item item : items) if (item.position == position) return item;
        return null;
    }

    private Item itemOf(View child) {
        for (Item item : items) if (adapter.isViewFromObject(child, item.object)) return item;
        return null;
    }

    private int clientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageStride() {
        return clientWidth() + pageMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = Math.max(0, clientWidth());
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Item item = adapter == null ? null : itemOf(child);
            if (item == null) {
                child.layout(0, 0, 0, 0);    // not a page of the adapter (any more)
                continue;
            }
            // Every page is one client width wide. The adapter's getPageWidth, which the library
            // uses to size pages, is not read.
            int left = getPaddingLeft() + item.position * pageStride();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (!dragging) scrollToCurrent();
        transformPages();
    }

    private void scrollToCurrent() {
        scrollTo(curItem * pageStride(), 0);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Tells the listeners where the pager is scrolled to, and transforms the pages. */
    private void pageScrolled() {
        if (adapter == null) return;
        int stride = pageStride();
        int position = clientWidth() > 0 ? getScrollX() / stride : curItem;    // before layout: at curItem
        int offsetPixels = clientWidth() > 0 ? getScrollX() - position * stride : 0;
        for (OnPageChangeListener l : allListeners()) l.onPageScrolled(position, offsetPixels / (float) stride, offsetPixels);
        transformPages();
    }

    private void transformPages() {
        if (transformer == null || adapter == null || clientWidth() <= 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (itemOf(child) == null) continue;
            transformer.transformPage(child, (child.getLeft() - getPaddingLeft() - getScrollX()) / (float) clientWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                childScrolls = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (dragging || childScrolls || dx <= touchSlop || dx <= Math.abs(ev.getY() - downY)) break;
                if (canScroll(this, (int) (ev.getX() - downX), (int) ev.getX(), (int) ev.getY())) {
                    childScrolls = true;    // a scroller inside the page takes this drag
                } else {
                    startDrag(ev.getX());
                }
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
        if (adapter == null || adapter.getCount() == 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) startDrag(ev.getX());
                if (dragging) {
                    int max = (adapter.getCount() - 1) * pageStride();
                    // A drag stops hard at the first and last pages with no edge glow, where the
                    // library draws an overscroll edge effect.
                    scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - ev.getX()))), 0);
                    lastX = ev.getX();
                    pageScrolled();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float moved = ev.getX() - downX;
                    int target = curItem;
                    // The target follows from the distance alone, against a quarter of the client
                    // width. For example, on a 360 px page 90 px moves no page and 91 px moves
                    // one. The library also weighs the fling velocity.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(moved) > clientWidth() / 4f) {
                        target = Math.max(0, Math.min(adapter.getCount() - 1, target + (moved < 0 ? 1 : -1)));
                    }
                    boolean stays = target == curItem;
                    setCurrentItem(target);
                    if (stays) pageScrolled();    // back where the drag began
                    // Idle is reported right after the jump, with no settling state between.
                    for (OnPageChangeListener l : allListeners()) l.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                }
                return true;
        }
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (adapter == null) return false;
        return direction < 0 ? getScrollX() > 0 : getScrollX() < (adapter.getCount() - 1) * pageStride();
    }

    /** Whether a view under (x, y), in v's coordinates, can scroll the way the finger moved by dx. */
    private boolean canScroll(View v, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int cx = x + v.getScrollX() - child.getLeft(), cy = y + v.getScrollY() - child.getTop();
                if (cx >= 0 && cx < child.getWidth() && cy >= 0 && cy < child.getHeight()
                        && canScroll(child, dx, cx, cy)) return true;
            }
        }
        return v != this && v.canScrollHorizontally(-dx);
    }

    private void startDrag(float x) {
        dragging = true;
        lastX = x;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        for (OnPageChangeListener l : allListeners()) l.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
    }
}
