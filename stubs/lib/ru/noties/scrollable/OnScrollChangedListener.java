/* Stand-in for Scrollable (ru.noties.scrollable, not served): told where a ScrollableLayout is scrolled to. */
package ru.noties.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
