/*
 * Image carousel: one ImageView loads each URL through the image loader, and a posted Runnable
 * moves to the next index every three seconds while cycling is on. setImageResources replaces the
 * list and restarts the cycle, pushImageCycle pauses it, and startImageCycle resumes it. Clicks
 * report the index currently shown.
 */
package com.bralevo.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每 3 秒换下一张，点击时回调当前的位置
 */
public class MyViewPagerBanners extends FrameLayout {
    private static final long CYCLE_MILLIS = 3000;
    private final ImageView imageView;
    private final List<String> images = new ArrayList<>();
    private PagerBannersListener listener;
    /**
     * Index of the image on screen; show sets it, and the modulo step keeps it inside the list.
     */
    private int position;
    private boolean cycling;

    public interface PagerBannersListener {
        void onImageClick(int position, View imageView);
    }

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // A post still pending after a pause, or one that finds an empty list, stops here
            // without scheduling another.
            if (!cycling || images.isEmpty()) return;
            // Wraps around: with three images, index 2 moves to (2 + 1) % 3 = 0.
            show((position + 1) % images.size());
            postDelayed(this, CYCLE_MILLIS);
        }
    };

    public MyViewPagerBanners(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(v -> {
            // An empty list reports no click, because position would not refer to any image.
            if (listener != null && !images.isEmpty()) listener.onImageClick(position, v);
        });
    }

    public void setImageResources(List<String> imageUrls, PagerBannersListener listener) {
        this.listener = listener;
        images.clear();
        images.addAll(imageUrls);
        // An empty list skips show, so the last image loaded stays on screen.
        if (!images.isEmpty()) show(0);
        startImageCycle();
    }

    private void show(int index) {
        position = index;
        ImageLoader.getInstance().displayImage(images.get(index), imageView);
    }

    /** 开始轮播 */
    public void startImageCycle() {
        // Removing first keeps at most one pending post, so repeated calls do not make the cycle
        // run faster.
        removeCallbacks(next);
        cycling = true;
        postDelayed(next, CYCLE_MILLIS);
    }

    /** 暂停轮播 */
    public void pushImageCycle() {
        cycling = false;
        removeCallbacks(next);
    }
}
