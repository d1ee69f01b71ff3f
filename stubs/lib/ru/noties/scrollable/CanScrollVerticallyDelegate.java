/* Stand-in for Scrollable (ru.noties.scrollable, not served): tells a ScrollableLayout whether its content can still
 * scroll that way (negative: towards its top), which it must do before the layout scrolls back. */
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
