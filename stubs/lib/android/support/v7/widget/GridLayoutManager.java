/* Stand-in for the support library's GridLayoutManager (recyclerview-v7, not served): lays a RecyclerView's items out
 * in rows of spanCount equal cells, top to bottom; a SpanSizeLookup may give an item more than one cell (BRVAH's
 * adapter uses it to give headers and footers the whole row). */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;
    private SpanSizeLookup spanSizeLookup;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        if (spanCount < 1) throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
        if (recyclerView != null) recyclerView.requestLayout();
    }

    private int spanSize(int position) {
        int size = spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(position);
        // A span size above the span count is cut down to the span count, where the library throws
        // an IllegalArgumentException.
        return Math.max(1, Math.min(spanCount, size));
    }

    @Override
    int fill(int cross, int crossMode, int main, int mainMode, boolean place) {
        RecyclerView view = recyclerView;
        int count = view.getChildCount();
        int offset = 0;
        int position = 0;
        while (position < count) {
            int rowLength = 0;
            int span = 0;
            int rowStart = position;
            while (position < count && (span == 0 || span + spanSize(position) <= spanCount)) {
                int size = spanSize(position);
                int cellStart = cross * span / spanCount;
                int cellEnd = cross * (span + size) / spanCount;
                View child = view.getChildAt(position);
                view.measureItem(child, cellEnd - cellStart, crossMode, main, mainMode);
                rowLength = Math.max(rowLength, mainLength(child));
                span += size;
                position++;
            }
            if (place) {
                span = 0;
                for (int i = rowStart; i < position; i++) {
                    place(view.getChildAt(i), offset, cross * span / spanCount);
                    span += spanSize(i);
                }
            }
            offset += rowLength;
        }
        crossExtent = cross;
        return offset;
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
