package com.dalvorix.hqg;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * Host fix: Robolectric's ViewAnimator divides by its child count when it shows the next child, so a flipper with
 * nothing in it (the goods detail's buyers ticker when nobody bought yet) throws where Android does nothing.
 */
@Implements(ViewAnimator.class)
public class ShadowEmptyViewAnimator extends ShadowViewAnimator {
    @RealObject
    private ViewAnimator realAnimator;

    @Implementation
    @Override
    protected void showNext() {
        // Robolectric's showNext is skipped with zero children, so it never divides by the count;
        // with any child the flipper behaves as before.
        if (realAnimator.getChildCount() > 0) super.showNext();
    }
}
