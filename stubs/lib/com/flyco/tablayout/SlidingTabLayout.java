/* Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout, not served): one text tab per page of the
 * ViewPager given to setViewPager, titled by the adapter's getPageTitle, filling the width when they fit and
 * scrolling when they don't. The tab of the pager's current page is colored and underlined. Tapping another tab
 * moves the pager there and calls onTabSelect; tapping the current one calls onTabReselect. */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final Paint indicator = new Paint();
    private final int indicatorHeight, selectedColor;
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int current;
    private final Set<ViewPager> followed = Collections.newSetFromMap(new WeakHashMap<>());

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedValue accent = new TypedValue();
        boolean found = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT;
        // The library's default selected text color and underline color are white, with the other
        // tabs in translucent white; this stub uses the theme's accent color (black if there is
        // none) and gray instead.
        selectedColor = found ? accent.data : Color.BLACK;
        indicator.setColor(selectedColor);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager pager) {
        if (pager == null || pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        viewPager = pager;
        if (followed.add(pager)) {
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // This empty callback means the underline jumps to a tab only when a page is
                // selected, whereas the library moves it along with the swipe as the pager
                // scrolls.
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (viewPager == pager) select(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        strip.removeAllViews();
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView view = new TextView(getContext());
            view.setText(pager.getAdapter().getPageTitle(i));
            view.setGravity(Gravity.CENTER);
            view.setMaxLines(1);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setPadding(padding, 0, padding, 0);
            final int position = i;
            view.setOnClickListener(v -> tapped(position));
            // Weight 1 stretches the tabs to fill the width when they fit, whereas the library's
            // tabs keep their own width unless tab space equal is turned on.
            strip.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        select(pager.getCurrentItem());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void tapped(int position) {
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
            if (listener != null) listener.onTabSelect(position);
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(i == position ? selectedColor : Color.GRAY);
        }
        post(() -> {
            if (current >= strip.getChildCount()) return;
            View view = strip.getChildAt(current);
            scrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
        });
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (current < 0 || current >= strip.getChildCount()) return;
        View view = strip.getChildAt(current);
        int left = strip.getLeft() + view.getLeft();
        canvas.drawRect(left, getHeight() - indicatorHeight, left + view.getWidth(), getHeight(), indicator);
    }
}
