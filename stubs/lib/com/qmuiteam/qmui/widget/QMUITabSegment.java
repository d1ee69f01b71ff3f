/* Stand-in for QMUI's QMUITabSegment (com.qmuiteam.qmui, not served): a row of text tabs, equal widths in
 * MODE_FIXED, scrolling in MODE_SCROLLABLE; the selected tab takes the selected color and, with setHasIndicator, an
 * underline as wide as its text (setIndicatorWidthAdjustContent) or as the tab. selectTab and a tap tell the
 * OnTabSelectedListeners (unselected, then selected; reselected for the current tab; a second tap within the
 * double-tap time is a double tap). reset() drops the tabs and the selection; tabs show as they are added, and
 * notifyDataChanged() redraws them. */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onDoubleTap(int index);
    }

    public static class Tab {
        private final CharSequence text;

        public Tab(CharSequence text) {
            this.text = text;
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicator = new Paint();
    private final int indicatorHeight;
    private boolean scrollable;    // the library starts in MODE_FIXED
    private boolean hasIndicator = true, indicatorAdjustsContent = true;
    private int normalColor = Color.GRAY, selectedColor;
    private int current = -1;
    private int lastTapIndex = -1;
    private long lastTapTime;

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedValue accent = new TypedValue();
        boolean found = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT;
        selectedColor = found ? accent.data : Color.BLACK;
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setMode(int mode) {
        // Any mode other than MODE_SCROLLABLE (0) gives fixed, equal-width tabs here; the library
        // defines MODE_FIXED as 1.
        scrollable = mode == MODE_SCROLLABLE;
        notifyDataChanged();
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
        invalidate();
    }

    public void setIndicatorWidthAdjustContent(boolean adjustContent) {
        indicatorAdjustsContent = adjustContent;
        invalidate();
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
        notifyDataChanged();
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
        notifyDataChanged();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
        notifyDataChanged();
    }

    /** Drops every tab and the selection; the listeners stay. */
    public void reset() {
        tabs.clear();
        current = -1;
        notifyDataChanged();
    }

    /** Makes the tab views again from the tabs. */
    public void notifyDataChanged() {
        strip.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.size(); i++) {
            TextView view = new TextView(getContext());
            view.setText(tabs.get(i).text);
            view.setGravity(Gravity.CENTER);
            view.setMaxLines(1);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setTextColor(i == current ? selectedColor : normalColor);
            view.setPadding(padding, 0, padding, 0);
            final int index = i;
            view.setOnClickListener(v -> tapped(index));
            strip.addView(view, scrollable
                    ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        indicator.setColor(selectedColor);
        invalidate();
    }

    private void tapped(int index) {
        long now = SystemClock.uptimeMillis();
        boolean doubleTap = index == lastTapIndex && now - lastTapTime < ViewConfiguration.getDoubleTapTimeout();
        lastTapIndex = doubleTap ? -1 : index;
        lastTapTime = now;
        if (doubleTap && index == current) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onDoubleTap(index);
        } else {
            selectTab(index);
        }
    }

    public void selectTab(int index) {
        if (index < 0 || index >= tabs.size()) return;
        if (index == current) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(index);
            return;
        }
        int old = current;
        current = index;
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(i == current ? selectedColor : normalColor);
        }
        post(() -> {
            if (current >= strip.getChildCount()) return;
            TextView view = (TextView) strip.getChildAt(current);
            scrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
        });
        invalidate();
        if (old >= 0) for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabUnselected(old);
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabSelected(index);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!hasIndicator || current < 0 || current >= strip.getChildCount()) return;
        TextView view = (TextView) strip.getChildAt(current);
        float left = strip.getLeft() + view.getLeft(), width = view.getWidth();
        if (indicatorAdjustsContent) {
            float text = Math.min(width, view.getPaint().measureText(view.getText().toString()));
            left += (width - text) / 2;
            width = text;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, left + width, getHeight(), indicator);
    }
}
