package com.bralevo.activity.wheel;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <ul>
 * <li>New Wheel position is set</li>
 * <li>Wheel view is scrolled</li>
 * </ul>
 */
public interface OnWheelChangedListener {
    /**
     * Called with the wheel's position before and after the change.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
