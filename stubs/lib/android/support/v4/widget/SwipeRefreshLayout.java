/* Stand-in for the support library's SwipeRefreshLayout (support-v4 r7, the only one served, lacks it): holds its
 * content; pulling the content down past a threshold while it is scrolled to the top shows a spinner and calls the
 * OnRefreshListener; setRefreshing(false) hides the spinner. */
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar spinner;
    private final int touchSlop;
    private final int trigger;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (64 * density);
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        spinner.setElevation(6 * density);    // drawn over the content
        int size = (int) (40 * density);
        addView(spinner, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the spinner; like the library, it does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setTranslationY(refreshing ? trigger / 2f : 0);
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    /** The spinner takes the first color. */
    public void setColorSchemeResources(int... colorResIds) {
        // The library cycles the spinner through all the given colors; here only the first is
        // used.
        if (colorResIds.length > 0) {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(getContext().getColor(colorResIds[0])));
        }
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner) return child.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || contentCanScrollUp()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) pulling = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) return false;
        float pulled = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && pulled > touchSlop && !contentCanScrollUp()) pulling = true;
                if (pulling) {
                    spinner.setVisibility(VISIBLE);
                    spinner.setTranslationY(Math.min(pulled, trigger * 1.5f) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean refresh = pulling && ev.getActionMasked() == MotionEvent.ACTION_UP && pulled > trigger;
                pulling = false;
                // A release short of the trigger hides the spinner at once, and a refresh leaves
                // it half the trigger down; the library animates both.
                setRefreshing(refresh);
                if (refresh && listener != null) listener.onRefresh();
                return true;
        }
        return true;
    }
}
