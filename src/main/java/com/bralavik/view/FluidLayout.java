/*
 * A ViewGroup that places its children left to right and wraps to a new line when the next child,
 * margins included, would pass the width inside the padding. onMeasure runs this wrapping pass to
 * total the line heights, and onLayout repeats the same rule line by line, so both passes break at
 * the same children. Each laid-out line is then shifted by the horizontal part of the gravity set
 * through setGravity. GONE children take no space in either pass, and the LayoutParams overrides
 * give each child margin fields that both passes read.
 */
package com.bralavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子视图从左到右排列，放不下时换行
 */
public class FluidLayout extends ViewGroup {
    /**
     * Only the horizontal bits are read, in onLayout; vertical gravity has no effect on placement.
     */
    private int gravity = Gravity.START;

    public FluidLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * requestLayout makes a new layout pass run, so existing lines are repositioned with the new
     * alignment.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width left for children inside the padding; the layout's own measured width is the full
        // spec size, even under WRAP_CONTENT.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // widthUsed and heightUsed are 0, so each child may grow to the whole content area;
            // measureChildWithMargins itself takes off this view's padding and the child's
            // margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A line wraps only when it already holds something, so a child wider than maxWidth
            // still gets a line of its own. Example: maxWidth 300 and three children 120 wide:
            // after two, x is 240, and 240 + 120 > 300, so the third starts a new line and y moves
            // down by the first line's height.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last line's height is added here because the loop adds a line's height only when it
        // wraps; resolveSize fits the total into the height spec. With no visible children the
        // content height is 0 and only the padding remains.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Content width comes from the bounds this view actually received, so wrapping matches
        // onMeasure when those bounds equal the measured width.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int y = getPaddingTop();
        int i = 0;
        while (i < getChildCount()) {
            // one line: the children that fit, then place them by the gravity
            int start = i, lineWidth = 0, lineHeight = 0;
            // The inner loop leaves i at the first child that did not fit, which starts the next
            // line; GONE children are skipped but still advance i.
            for (; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                // Same wrap rule as onMeasure: the first visible child of a line is always taken,
                // so every pass of the outer loop advances i and the loop ends.
                if (lineWidth > 0 && lineWidth + w > maxWidth) break;
                lineWidth += w;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            int x = getPaddingLeft();
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) x += (maxWidth - lineWidth) / 2;
            else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) x += maxWidth - lineWidth;
            for (int j = start; j < i; j++) {
                View child = getChildAt(j);
                if (child.getVisibility() == GONE) continue;
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Each child sits inside its margins at its measured size; all children in a line
                // share the line's top, so shorter ones are top-aligned rather than centered.
                child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // The next line starts below the tallest child of this one, margins included.
            y += lineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only width and height carry over from params of another type; margins start at zero.
        return new LayoutParams(p.width, p.height);
    }

    /**
     * MarginLayoutParams subclass, so margin attributes given in XML are read for this layout's
     * children.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
