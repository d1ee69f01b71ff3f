/* Stand-in for the support library's LinearLayoutManager (recyclerview-v7, not served): lays a RecyclerView's items
 * out one after another, vertically or horizontally, and tells which item is the first one on screen. */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        if (reverseLayout) throw new UnsupportedOperationException("reverseLayout is not supported by this stand-in");
        this.orientation = orientation;
    }

    @Override
    boolean isVertical() {
        return orientation == VERTICAL;
    }

    @Override
    int fill(int cross, int crossMode, int main, int mainMode, boolean place) {
        RecyclerView view = recyclerView;
        int offset = 0;
        crossExtent = 0;
        // Every item is measured and placed, not only those in view as in the library, so all
        // children exist and have positions at once.
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            view.measureItem(child, cross, crossMode, main, mainMode);
            if (place) place(child, offset, 0);
            offset += mainLength(child);
            crossExtent = Math.max(crossExtent, crossLength(child));
        }
        return offset;
    }

    /** The adapter position of the first item at least partly inside the list's padded window, or -1. */
    public int findFirstVisibleItemPosition() {
        RecyclerView view = recyclerView;
        if (view == null) return RecyclerView.NO_POSITION;
        boolean vertical = isVertical();
        int windowStart = vertical ? view.getScrollY() + view.getPaddingTop() : view.getScrollX() + view.getPaddingLeft();
        int windowEnd = vertical ? view.getScrollY() + view.getHeight() - view.getPaddingBottom()
                : view.getScrollX() + view.getWidth() - view.getPaddingRight();
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            int start = vertical ? child.getTop() : child.getLeft();
            int end = vertical ? child.getBottom() : child.getRight();
            if (end > windowStart && start < windowEnd) {
                RecyclerView.ViewHolder holder = view.getChildViewHolder(child);
                return holder == null ? RecyclerView.NO_POSITION : holder.getLayoutPosition();
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
