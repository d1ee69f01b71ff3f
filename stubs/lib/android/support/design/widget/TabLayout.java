/* Stand-in for the design library's TabLayout (not served): a row of text tabs that fills the width when they fit
 * and scrolls when they don't; the selected tab is dark and underlined in the theme's accent color. A tap selects a
 * tab and tells the OnTabSelectedListener (selected, unselected, reselected). setupWithViewPager makes one tab per
 * page from the adapter's getPageTitle (again whenever the adapter's data changes), moves the pager when a tab is
 * selected and selects the tab of the pager's current page. */
package android.support.design.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class TabLayout extends HorizontalScrollView {
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private final TextView view;
        private int position = -1;

        Tab(TextView view) {
            this.view = view;
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public int getPosition() {
            return position;
        }
    }

    private static final int NORMAL_COLOR = 0x8A000000, SELECTED_COLOR = 0xDE000000;
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final Paint indicator = new Paint();
    private final int indicatorHeight;
    private Tab selected;
    private OnTabSelectedListener listener;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final Set<ViewPager> followed = Collections.newSetFromMap(new WeakHashMap<>());
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPager();
        }
    };

    public TabLayout(Context context, AttributeSet attrs) {
        // XML tab attributes such as tabMode, tabIndicatorColor or tabTextAppearance are ignored
        // here, while the library's TabLayout reads them from attrs.
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedValue accent = new TypedValue();
        boolean found = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT;
        indicator.setColor(found ? accent.data : Color.BLACK);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public Tab newTab() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setMaxLines(1);
        // Text is not set to all caps here, while the library's default tab text appearance is all
        // caps.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(NORMAL_COLOR);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        Tab tab = new Tab(view);
        view.setOnClickListener(v -> selectTab(tab));
        return tab;
    }

    /** The first tab added is selected. */
    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    private void addTab(Tab tab, boolean select) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        if (select) selectTab(tab);
    }

    private void removeAllTabs() {
        for (Tab tab : tabs) tab.position = -1;
        tabs.clear();
        strip.removeAllViews();
        selected = null;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void selectTab(Tab tab) {
        if (tab == selected) {
            if (tab != null && listener != null) listener.onTabReselected(tab);
            return;
        }
        Tab old = selected;
        selected = tab;
        if (old != null) old.view.setTextColor(NORMAL_COLOR);
        if (tab != null) {
            tab.view.setTextColor(SELECTED_COLOR);
            post(() -> scrollTo(strip.getLeft() + tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2, 0));
        }
        invalidate();
        if (old != null && listener != null) listener.onTabUnselected(old);
        if (tab != null) {
            if (viewPager != null && viewPager.getCurrentItem() != tab.position) viewPager.setCurrentItem(tab.position);
            if (listener != null) listener.onTabSelected(tab);
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        if (pagerAdapter != null) pagerAdapter.unregisterDataSetObserver(adapterObserver);
        viewPager = pager;
        pagerAdapter = pager == null ? null : pager.getAdapter();
        if (pager == null) return;
        if (followed.add(pager)) {
            // the pager can't drop a listener: this one only acts while the pager is the one set up
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (viewPager == pager && position < tabs.size() && tabs.get(position) != selected) selectTab(tabs.get(position));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        if (pagerAdapter != null) pagerAdapter.registerDataSetObserver(adapterObserver);
        populateFromPager();
    }

    /** One tab per page, titled by the adapter; the pager's current page is selected. */
    private void populateFromPager() {
        removeAllTabs();
        if (pagerAdapter == null) return;
        for (int i = 0; i < pagerAdapter.getCount(); i++) addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        int current = viewPager.getCurrentItem();
        if (current < tabs.size()) selectTab(tabs.get(current));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected == null) return;
        int left = strip.getLeft() + selected.view.getLeft();
        // The indicator jumps straight to the selected tab; the library animates it.
        canvas.drawRect(left, getHeight() - indicatorHeight, left + selected.view.getWidth(), getHeight(), indicator);
    }
}
