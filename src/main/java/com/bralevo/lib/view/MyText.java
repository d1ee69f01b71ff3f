/*
 * Scrolling text: init records the screen width, then startScroll moves translationX from the
 * right screen edge until the text is fully past the left edge, and repeats forever. init must
 * come first; otherwise the width is 0 and the text starts at its own position.
 */
package com.bralevo.lib.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * 跑马灯文字：从屏幕右边滚到左边，循环
 */
public class MyText extends TextView {
    private int screenWidth;
    private ObjectAnimator animator;

    public MyText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void init(WindowManager windowManager) {
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        screenWidth = size.x;
    }

    public void startScroll() {
        // Cancelling the old animator first means that calling this again never leaves two
        // animations running.
        if (animator != null) animator.cancel();
        float textWidth = getPaint().measureText(getText().toString());
        animator = ObjectAnimator.ofFloat(this, "translationX", screenWidth, -textWidth);
        // Duration grows with the distance, at 10 ms per pixel: on a 1080-pixel screen with
        // 200-pixel text, one pass lasts 12.8 s at a constant speed.
        animator.setDuration((long) ((screenWidth + textWidth) * 10));
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}
