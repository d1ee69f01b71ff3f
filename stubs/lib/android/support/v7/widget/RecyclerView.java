/* Stand-in for the support library's RecyclerView (recyclerview-v7, not served): a ViewGroup that shows its adapter's
 * items laid out by its layout manager (LinearLayoutManager, GridLayoutManager). It creates and binds a holder for
 * every item (no recycling, no item animations) at its next measure, rebuilds them after notifyDataSetChanged and
 * rebinds one after notifyItemChanged. It scrolls along its layout manager's orientation with View's own scroll
 * position (scrollBy, scrollToPosition, a touch drag, a PagerSnapHelper's snap), tells its OnScrollListeners, and
 * measures to its content when wrap_content (as inside a ScrollView). */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<>(); // one per adapter position, in the children's order
    boolean dataChanged;
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    PagerSnapHelper snapHelper;
    private int pendingScrollPosition = NO_POSITION;
    private int mainMode = MeasureSpec.EXACTLY; // how the last measure bounded the length along the list
    private int contentLength;                  // along the list, paddings included
    private int scrollState = SCROLL_STATE_IDLE;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downMain, downCross, lastMain;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout != null && layout.recyclerView != null && layout.recyclerView != this) {
            throw new IllegalArgumentException("LayoutManager " + layout + " is already attached to a RecyclerView");
        }
        if (this.layout != null) this.layout.recyclerView = null;
        this.layout = layout;
        if (layout != null) layout.recyclerView = this;
        super.scrollTo(0, 0); // a new layout starts from the first item
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.observers.remove(this);
        this.adapter = adapter;
        removeAllViews();
        for (ViewHolder holder : holders) holder.forget();
        holders.clear();
        super.scrollTo(0, 0);
        if (adapter != null) {
            adapter.observers.add(this);
            adapter.onAttachedToRecyclerView(this);
        }
        dataSetChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public ViewHolder getChildViewHolder(View child) {
        if (child.getParent() != this) {
            throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
        }
        for (ViewHolder holder : holders) if (holder.itemView == child) return holder;
        return null;
    }

    /** Scrolls, at the next layout, just as far as it takes to show the item. */
    public void scrollToPosition(int position) {
        pendingScrollPosition = position;
        requestLayout();
    }

    /** Scrolls along the list only, within its content (scrollBy lands here too). */
    @Override
    public void scrollTo(int x, int y) {
        // The library's RecyclerView ignores scrollTo (it only logs) and keeps View's own scroll
        // at zero, moving its children instead. Here View's scroll offset is the list's position,
        // clamped to the content.
        if (layout == null) return;
        boolean vertical = layout.isVertical();
        int max = Math.max(0, contentLength - (vertical ? getHeight() : getWidth()));
        int offset = Math.max(0, Math.min(max, vertical ? y : x));
        super.scrollTo(vertical ? 0 : offset, vertical ? offset : 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This fires only when the offset really changes, unlike the library, which also calls
        // onScrolled with 0, 0 after a layout changes what is visible.
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrolled(this, l - oldl, t - oldt);
    }

    private void setScrollState(int state) {
        if (state == scrollState) return;
        scrollState = state;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrollStateChanged(this, state);
    }

    // View.canScrollVertically/Horizontally read these; offset and extent are View's own
    @Override
    protected int computeVerticalScrollRange() {
        return layout != null && layout.isVertical() ? contentLength : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return layout != null && !layout.isVertical() ? contentLength : super.computeHorizontalScrollRange();
    }

    // ---- data ----

    void dataSetChanged() {
        dataChanged = true;
        requestLayout();
    }

    @SuppressWarnings("unchecked")
    void itemChanged(int position, Object payload) {
        if (dataChanged || position < 0 || position >= holders.size()) return; // the coming rebuild binds it
        List<Object> payloads = payload == null ? Collections.emptyList() : Collections.singletonList(payload);
        // The item is bound at once, inside notifyItemChanged, where the library binds it at the
        // next layout.
        adapter.onBindViewHolder(holders.get(position), position, payloads);
        requestLayout();
    }

    /** After a data change: a holder for each item (the old one where the type at that position is the same), bound,
     *  and the children in adapter order. */
    @SuppressWarnings("unchecked")
    private void updateChildren() {
        if (!dataChanged) return;
        dataChanged = false;
        int count = adapter == null ? 0 : adapter.getItemCount();
        List<ViewHolder> old = new ArrayList<>(holders);
        holders.clear();
        int[] types = new int[count];
        for (int position = 0; position < count; position++) {
            types[position] = adapter.getItemViewType(position);
            boolean kept = position < old.size() && old.get(position).itemViewType == types[position];
            holders.add(kept ? old.get(position) : null);
        }
        for (ViewHolder holder : old) {
            if (!holders.contains(holder)) {
                removeViewInLayout(holder.itemView);
                holder.forget();
            }
        }
        for (int position = 0; position < count; position++) {
            ViewHolder holder = holders.get(position);
            if (holder == null) {
                holder = adapter.onCreateViewHolder(this, types[position]);
                holder.itemViewType = types[position];
                holders.set(position, holder);
            }
            holder.owner = this;
            holder.position = position;
            adapter.onBindViewHolder(holder, position, Collections.emptyList());
        }
        for (int i = 0; i < holders.size(); i++) {
            View view = holders.get(i).itemView;
            if (getChildAt(i) == view) continue;
            if (view.getParent() == this) removeViewInLayout(view);
            addViewInLayout(view, i, layoutParamsOf(view), true);
        }
    }

    private LayoutParams layoutParamsOf(View view) {
        LayoutParams params = view.getLayoutParams();
        if (checkLayoutParams(params)) return params;
        return params == null ? generateDefaultLayoutParams() : generateLayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams params) {
        return params instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return params instanceof MarginLayoutParams
                ? new MarginLayoutParams((MarginLayoutParams) params) : new MarginLayoutParams(params);
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        if (layout == null) {
            setMeasuredDimension(resolveSize(Math.max(horizontalPadding, getSuggestedMinimumWidth()), widthSpec),
                    resolveSize(Math.max(verticalPadding, getSuggestedMinimumHeight()), heightSpec));
            return;
        }
        updateChildren();
        boolean vertical = layout.isVertical();
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainPadding = vertical ? verticalPadding : horizontalPadding;
        int crossPadding = vertical ? horizontalPadding : verticalPadding;
        mainMode = MeasureSpec.getMode(mainSpec);
        int length = layout.fill(Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding), MeasureSpec.getMode(crossSpec),
                Math.max(0, MeasureSpec.getSize(mainSpec) - mainPadding), mainMode, false);
        int main = resolveSize(Math.max(length + mainPadding, vertical ? getSuggestedMinimumHeight() : getSuggestedMinimumWidth()), mainSpec);
        int cross = resolveSize(Math.max(layout.crossExtent + crossPadding, vertical ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight()), crossSpec);
        setMeasuredDimension(vertical ? cross : main, vertical ? main : cross);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout == null) return;
        updateChildren();
        boolean vertical = layout.isVertical();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int viewport = vertical ? getHeight() : getWidth();
        contentLength = mainPadding + layout.fill(Math.max(0, (vertical ? getWidth() : getHeight()) - crossPadding),
                MeasureSpec.EXACTLY, Math.max(0, viewport - mainPadding), mainMode, true);

        int offset = vertical ? getScrollY() : getScrollX();
        if (pendingScrollPosition != NO_POSITION) {
            if (pendingScrollPosition < holders.size()) {
                View child = holders.get(pendingScrollPosition).itemView;
                int start = (vertical ? child.getTop() : child.getLeft()) - LayoutManager.startMargin(child, vertical);
                int end = (vertical ? child.getBottom() : child.getRight()) + LayoutManager.endMargin(child, vertical);
                int windowStart = offset + (vertical ? getPaddingTop() : getPaddingLeft());
                int windowEnd = offset + viewport - (vertical ? getPaddingBottom() : getPaddingRight());
                if (start < windowStart || end - start > windowEnd - windowStart) offset += start - windowStart;
                else if (end > windowEnd) offset += end - windowEnd;
            }
            pendingScrollPosition = NO_POSITION;
        }
        scrollTo(vertical ? 0 : offset, vertical ? offset : 0); // also keeps the offset within shrunk content
    }

    /** Measures an item: across the list it gets the room given (ViewGroup's rules); along the list it takes its own
     *  length, or the list's when MATCH_PARENT and the list's length is bounded. */
    void measureItem(View child, int cross, int crossMode, int main, int mainMode) {
        boolean vertical = layout.isVertical();
        LayoutParams params = child.getLayoutParams();
        int crossMargins = LayoutManager.startMargin(child, !vertical) + LayoutManager.endMargin(child, !vertical);
        int mainMargins = LayoutManager.startMargin(child, vertical) + LayoutManager.endMargin(child, vertical);
        int crossSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cross, crossMode), crossMargins,
                vertical ? params.width : params.height);
        int mainDimension = vertical ? params.height : params.width;
        int mainSpec;
        if (mainDimension >= 0) mainSpec = MeasureSpec.makeMeasureSpec(mainDimension, MeasureSpec.EXACTLY);
        else if (mainDimension == LayoutParams.MATCH_PARENT && mainMode != MeasureSpec.UNSPECIFIED)
            mainSpec = MeasureSpec.makeMeasureSpec(Math.max(0, main - mainMargins), mainMode);
        else mainSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(vertical ? crossSpec : mainSpec, vertical ? mainSpec : crossSpec);
    }

    // ---- touch: drag along the list; a snap helper settles on a page when the finger lifts ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return layout != null;
    }

    private boolean track(MotionEvent event) {
        if (layout == null) return false;
        boolean vertical = layout.isVertical();
        float main = vertical ? event.getY() : event.getX();
        float cross = vertical ? event.getX() : event.getY();
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downMain = lastMain = main;
                downCross = cross;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    float along = Math.abs(main - downMain);
                    boolean canScroll = vertical ? canScrollVertically(1) || canScrollVertically(-1)
                            : canScrollHorizontally(1) || canScrollHorizontally(-1);
                    // Dragging starts only when the content overflows and the move along the list
                    // beats the move across it. In the library, any move past the slop along the
                    // layout's orientation begins a drag.
                    if (canScroll && along > touchSlop && along > Math.abs(cross - downCross)) {
                        setScrollState(SCROLL_STATE_DRAGGING);
                        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                        lastMain = main;
                    }
                } else {
                    int delta = Math.round(lastMain - main);
                    lastMain -= delta;
                    scrollBy(vertical ? 0 : delta, vertical ? delta : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean dragging = scrollState == SCROLL_STATE_DRAGGING;
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = -(vertical ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity());
                velocityTracker.recycle();
                velocityTracker = null;
                // No fling follows the release: without a snap helper the list stops where the
                // finger left it, and SCROLL_STATE_SETTLING is never reported, unlike the library.
                if (dragging) {
                    if (snapHelper != null) {
                        snapHelper.snap(Math.abs(velocity) >= minFlingVelocity ? (int) Math.signum(velocity) : 0);
                    }
                    setScrollState(SCROLL_STATE_IDLE);
                }
                return dragging;
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    // ---- nested types ----

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : observers) view.dataSetChanged();
        }

        public final void notifyItemChanged(int position) {
            notifyItemChanged(position, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            for (RecyclerView view : observers) view.itemChanged(position, payload);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        RecyclerView owner;
        int position = NO_POSITION;
        int itemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return position;
        }

        /** As the adapter sees it: unknown between a data change and the layout that shows it. */
        public final int getAdapterPosition() {
            return owner == null || owner.dataChanged ? NO_POSITION : position;
        }

        void forget() {
            owner = null;
            position = NO_POSITION;
        }
    }

    /** Places the children (all of them, in adapter order) along one orientation. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        int crossExtent; // set by fill: the children's extent across the list

        abstract boolean isVertical();

        /** Measures the children for the room given and, with place, lays them out in content coordinates (inside
         *  the paddings); returns the content's length along the list. */
        abstract int fill(int cross, int crossMode, int main, int mainMode, boolean place);

        static int startMargin(View child, boolean vertical) {
            if (!(child.getLayoutParams() instanceof MarginLayoutParams)) return 0;
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            return vertical ? params.topMargin : params.leftMargin;
        }

        static int endMargin(View child, boolean vertical) {
            if (!(child.getLayoutParams() instanceof MarginLayoutParams)) return 0;
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            return vertical ? params.bottomMargin : params.rightMargin;
        }

        /** Lays a measured child out with its top-left margin corner at (main, cross) of the content. */
        void place(View child, int main, int cross) {
            boolean vertical = isVertical();
            RecyclerView view = recyclerView;
            int left = view.getPaddingLeft() + (vertical ? cross : main) + startMargin(child, false);
            int top = view.getPaddingTop() + (vertical ? main : cross) + startMargin(child, true);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }

        int mainLength(View child) {
            boolean vertical = isVertical();
            return (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth())
                    + startMargin(child, vertical) + endMargin(child, vertical);
        }

        int crossLength(View child) {
            boolean vertical = isVertical();
            return (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight())
                    + startMargin(child, !vertical) + endMargin(child, !vertical);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
