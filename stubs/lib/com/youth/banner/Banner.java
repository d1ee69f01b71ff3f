/* Stand-in for youth banner's Banner (com.youth.banner, not served): after start(), shows its images (one page each,
 * in a support ViewPager, loaded by its ImageLoader) with, by banner style, dots, a "2/5" count and the image's
 * title along the bottom (dots placed by the indicator gravity). While auto-play is on (from start() or
 * startAutoPlay() until stopAutoPlay(), and not while a finger is down) it moves to the next image every 2 seconds,
 * from the last back to the first. A tap tells the OnBannerListener the image's position (from 0); page changes go
 * to the OnPageChangeListener. */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    // BannerConfig's banner styles and indicator gravities
    private static final int CIRCLE_INDICATOR = 1, NUM_INDICATOR = 2, NUM_INDICATOR_TITLE = 3,
            CIRCLE_INDICATOR_TITLE = 4, CIRCLE_INDICATOR_TITLE_INSIDE = 5;
    private static final int LEFT = 5, RIGHT = 7;
    private static final int DELAY_TIME = 2000;

    private final ViewPager pager;
    private final LinearLayout bar, dots;
    private final TextView titleView, numView;
    private ImageLoader imageLoader;
    private List<?> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private int style = CIRCLE_INDICATOR, indicatorGravity = Gravity.CENTER;
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageListener;
    private boolean autoPlay;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            if (count <= 1) return;
            // From the last image this scrolls back through every page to the first, whereas the
            // library pads its pager with a copy at each end and keeps moving forward, so its loop
            // looks seamless.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
            postDelayed(this, DELAY_TIME);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        pager = new ViewPager(context, null);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * density);
        bar.setPadding(padding, padding / 2, padding, padding / 2);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        titleView = text(context);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        dots = new LinearLayout(context);
        bar.addView(dots, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        numView = text(context);
        bar.addView(numView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageListener != null) pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                showPosition(position);
                if (pageListener != null) pageListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) pageListener.onPageScrollStateChanged(state);
            }
        });
    }

    private static TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setMaxLines(1);
        return view;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        style = bannerStyle;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = new ArrayList<>(titles);
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images = new ArrayList<>(imageUrls);
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        indicatorGravity = type == LEFT ? Gravity.START : type == RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        bannerListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        pageListener = onPageChangeListener;
    }

    /** Shows the images set so far, from the first, and starts auto-play. */
    public Banner start() {
        final List<?> shown = images;
        boolean showTitle = (style == NUM_INDICATOR_TITLE || style == CIRCLE_INDICATOR_TITLE
                || style == CIRCLE_INDICATOR_TITLE_INSIDE) && !titles.isEmpty();
        boolean showDots = style == CIRCLE_INDICATOR || style == CIRCLE_INDICATOR_TITLE || style == CIRCLE_INDICATOR_TITLE_INSIDE;
        boolean showNum = style == NUM_INDICATOR || style == NUM_INDICATOR_TITLE;
        titleView.setVisibility(showTitle ? VISIBLE : GONE);
        dots.setVisibility(showDots && shown.size() > 1 ? VISIBLE : GONE);
        numView.setVisibility(showNum && shown.size() > 1 ? VISIBLE : GONE);
        bar.setBackgroundColor(showTitle ? 0x44000000 : Color.TRANSPARENT);
        bar.setGravity(Gravity.CENTER_VERTICAL | (showTitle ? Gravity.END : indicatorGravity));
        dots.removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < shown.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dots.addView(dot, params);
        }
        // With exactly one page per image, a swipe stops at the first and last images, whereas the
        // library's looping pager lets it wrap around.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(image, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (imageLoader != null) imageLoader.displayImage(getContext(), shown.get(position), image);
                image.setOnClickListener(v -> {
                    if (bannerListener != null) bannerListener.OnBannerClick(position);
                });
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showPosition(0);
        startAutoPlay();
        return this;
    }

    private void showPosition(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(dot);
        }
        numView.setText((position + 1) + "/" + dots.getChildCount());
        // A missing title shows as empty text here, whereas the library throws when the number of
        // titles differs from the number of images.
        titleView.setText(position < titles.size() ? titles.get(position) : "");
    }

    public void startAutoPlay() {
        autoPlay = true;
        removeCallbacks(next);
        postDelayed(next, DELAY_TIME);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        removeCallbacks(next);
    }

    /** A finger on the banner holds auto-play until it is lifted. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(next);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(next);
                postDelayed(next, DELAY_TIME);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
