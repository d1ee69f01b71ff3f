/* Stand-in for qhutch's BottomSheetLayout (com.qhutch.bottomsheetlayout, not served): a sheet that starts collapsed,
 * moved down out of its place by its own height; expand() brings it up into place and collapse() moves it back down.
 * The progress listener hears 1 when it is expanded and 0 when it is collapsed. */
package com.qhutch.bottomsheetlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
    public interface OnProgressListener {
        void onProgress(float progress);
    }

    private boolean expanded;
    private OnProgressListener listener;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    public boolean isExpended() {
        return expanded;
    }

    public void expand() {
        move(true);
    }

    public void collapse() {
        move(false);
    }

    private void move(boolean expand) {
        expanded = expand;
        setTranslationY(expand ? 0 : getHeight());
        if (listener != null) listener.onProgress(expand ? 1f : 0f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setTranslationY(expanded ? 0 : getHeight());
    }
}
