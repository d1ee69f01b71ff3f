/* Stand-in for ScrollableLayout (com.cpoopc.scrollablelayoutlib, not served): knows the scrollable view of the page
 * now shown, so that its ScrollableLayout scrolls the header back only when that view is at its top. */
package com.cpoopc.scrollablelayoutlib;

import android.view.View;

public class ScrollableHelper {
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    ScrollableHelper() {
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** Whether the current scrollable view (if any) is scrolled to its top. */
    boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
