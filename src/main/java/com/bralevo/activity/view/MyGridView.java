/*
 * A GridView that measures itself at full content height so it can sit inside a scrolling parent,
 * and that can report touches landing on empty space outside every cell. For such touches the grid
 * still processes the event, but the listener's return value decides whether the touch is
 * consumed.
 */
package com.bralevo.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 在 ScrollView 中显示全部内容的 GridView
 */
public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size makes GridView measure the height of all rows; shifting
        // right by 2 keeps the value inside the bits MeasureSpec leaves for the size, since its
        // top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    private OnTouchInvalidPositionListener touchInvalidPositionListener;

    /** 点在格子之外的空白处时回调；返回 false 则这次触摸交给外层（如列表的行） */
    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        touchInvalidPositionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // pointToPosition yields INVALID_POSITION when the touch is not over any cell, for example
        // below the last row.
        if (touchInvalidPositionListener != null && isEnabled()
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            // The grid still sees the event so its own touch state stays consistent, but its
            // result is ignored.
            super.onTouchEvent(event);
            // Returning false for ACTION_DOWN means this view gets no more events of that gesture,
            // so an outer view can take it.
            return touchInvalidPositionListener.onTouchInvalidPosition(event.getActionMasked());
        }
        return super.onTouchEvent(event);
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * Receives the masked action, such as ACTION_DOWN or ACTION_UP, not the event itself.
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }
}
