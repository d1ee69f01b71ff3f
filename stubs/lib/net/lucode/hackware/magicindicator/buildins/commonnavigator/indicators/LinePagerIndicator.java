/* Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator, not served): a line along the
 * bottom under the selected title, as wide as its text in MODE_WRAP_CONTENT and as the title otherwise; while the
 * pager scrolls it slides, and blends its colors, toward the next title. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * This is the only mode named in this stub, and any other value spans the whole title, whereas
     * the library's MODE_EXACTLY draws a line of a set width.
     */
    public static final int MODE_WRAP_CONTENT = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private float lineHeight;
    private List<Integer> colors = new ArrayList<>();
    private List<PositionData> positions = new ArrayList<>();
    private float left, right;

    public LinePagerIndicator(Context context) {
        this(context, null);
    }

    public LinePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineHeight = 3 * getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions.isEmpty()) return;
        // An out-of-range position takes the first or last title in this stub, while the library
        // extrapolates an imaginary title past the end.
        PositionData from = positions.get(Math.max(0, Math.min(position, positions.size() - 1)));
        PositionData to = positions.get(Math.max(0, Math.min(position + 1, positions.size() - 1)));
        boolean content = mode == MODE_WRAP_CONTENT;
        float fromLeft = content ? from.mContentLeft : from.mLeft, fromRight = content ? from.mContentRight : from.mRight;
        float toLeft = content ? to.mContentLeft : to.mLeft, toRight = content ? to.mContentRight : to.mRight;
        left = fromLeft + (toLeft - fromLeft) * positionOffset;
        right = fromRight + (toRight - fromRight) * positionOffset;
        if (!colors.isEmpty()) {
            int fromColor = colors.get(Math.abs(position) % colors.size());
            int toColor = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor((Integer) new ArgbEvaluator().evaluate(positionOffset, fromColor, toColor));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
