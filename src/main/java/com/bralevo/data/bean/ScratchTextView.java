/*
 * A TextView with an opaque coating over its text that the finger scratches away. Touch strokes
 * are collected in one Path, and each onDraw paints the whole Path onto a mask bitmap with a
 * CLEAR-mode paint before drawing the mask over the text. Nothing is covered until initScratchCard
 * builds that paint. The mask is created lazily at view size and dropped on a size change or
 * re-init, so the next draw repaints the coating.
 */
package com.bralevo.data.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 刮刮卡：文字上盖一层涂层，手指划过的地方刮开
 */
public class ScratchTextView extends TextView {
    private Bitmap mask;
    private Canvas maskCanvas;
    private Paint eraser;
    private final Path path = new Path();
    private int maskColor;
    /**
     * The distance in pixels a finger must move on either axis before the stroke is extended.
     */
    private float tolerance;
    private float lastX, lastY;

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 重新盖上涂层：涂层颜色、刮开的笔宽、手指移动多少像素才算一笔 */
    public void initScratchCard(int maskColor, int strokeWidth, float touchTolerance) {
        this.maskColor = maskColor;
        this.tolerance = touchTolerance;
        eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
        eraser.setStrokeWidth(strokeWidth);
        path.reset();
        // Dropping the bitmap makes onDraw build a fresh, fully coated mask, and together with
        // path.reset() this gives a new, unscratched card.
        mask = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Strokes are kept, so after a resize they are replayed onto the new mask at the same view
        // coordinates.
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before init, or at zero size, the view draws as a plain TextView.
        if (eraser == null || getWidth() <= 0 || getHeight() <= 0) return;
        if (mask == null) {
            mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(mask);
            maskCanvas.drawColor(maskColor);
        }
        // The full Path is drawn every frame, and since clearing the same pixels again changes
        // nothing, only new segments show a difference.
        maskCanvas.drawPath(path, eraser);
        canvas.drawBitmap(mask, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until init, touches behave as in a normal TextView.
        if (eraser == null) return super.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // With tolerance 4, a 3 px move returns early without updating lastX and lastY, so
                // small moves add up until the finger is 4 px from the last point.
                if (Math.abs(x - lastX) >= tolerance || Math.abs(y - lastY) >= tolerance) {
                    // A curve to the midpoint, with the previous point as control, smooths the
                    // stroke.
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        // All events are consumed, so the view keeps receiving MOVE and UP for its stroke.
        return true;
    }
}
