/* Stand-in for the support library's PagerSnapHelper (recyclerview-v7, not served): makes a RecyclerView settle one
 * item per page. When a drag ends it centres the item nearest the list's centre, or on a fling the next or previous
 * one in the fling's direction, at once (no settling animation). */
package android.support.v7.widget;

import android.view.View;

public class PagerSnapHelper {
    private RecyclerView recyclerView;

    public void attachToRecyclerView(RecyclerView view) {
        if (recyclerView == view) return;
        if (recyclerView != null) recyclerView.snapHelper = null;
        if (view != null && view.snapHelper != null) throw new IllegalStateException("An instance of OnFlingListener already set.");
        recyclerView = view;
        if (view != null) view.snapHelper = this;
    }

    /** The child whose centre is nearest the centre of the list, or null when it shows none. */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        RecyclerView view = layoutManager.recyclerView;
        if (view == null) return null;
        boolean vertical = layoutManager.isVertical();
        int centre = vertical ? view.getScrollY() + (view.getPaddingTop() + view.getHeight() - view.getPaddingBottom()) / 2
                : view.getScrollX() + (view.getPaddingLeft() + view.getWidth() - view.getPaddingRight()) / 2;
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            int distance = Math.abs(centreOf(child, vertical) - centre);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    private static int centreOf(View child, boolean vertical) {
        return vertical ? (child.getTop() + child.getBottom()) / 2 : (child.getLeft() + child.getRight()) / 2;
    }

    /** After a drag: direction is 1 for a fling forward, -1 backward, 0 for none. */
    void snap(int direction) {
        RecyclerView view = recyclerView;
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (layoutManager == null || view.getChildCount() == 0) return;
        boolean vertical = layoutManager.isVertical();
        View target = findSnapView(layoutManager);
        if (direction != 0) {
            // the page that holds the start of the window: a forward fling goes to the one after it
            int windowStart = vertical ? view.getScrollY() + view.getPaddingTop() : view.getScrollX() + view.getPaddingLeft();
            int index = 0;
            for (int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                if ((vertical ? child.getTop() : child.getLeft()) <= windowStart) index = i;
            }
            if (direction > 0) index++;
            target = view.getChildAt(Math.max(0, Math.min(view.getChildCount() - 1, index)));
        }
        int centre = vertical ? view.getScrollY() + (view.getPaddingTop() + view.getHeight() - view.getPaddingBottom()) / 2
                : view.getScrollX() + (view.getPaddingLeft() + view.getWidth() - view.getPaddingRight()) / 2;
        int distance = centreOf(target, vertical) - centre;
        view.scrollBy(vertical ? 0 : distance, vertical ? distance : 0);
    }
}
