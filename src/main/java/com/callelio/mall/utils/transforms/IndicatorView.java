/*
 * Draws one rounded shape per page in a single row and redraws it when the pager reports a new
 * page. initIndicatorCount has to run first. It sets the number of dots, resets the selection to
 * the first, hides the view below two pages and asks for a fresh measure. onMeasure and onDraw
 * both take each width from dotWidth, so the measured size matches what is drawn. getParams relies
 * on RelativeLayout rules, so they take effect only in a RelativeLayout parent.
 */
package com.callelio.mall.utils.transforms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Dots at the bottom centre of a pager. Style 0 draws circles; other styles draw the current page
 * as a wider bar.
 */
public class IndicatorView extends View implements Indicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Pixels per dp, used to turn every dp size in this view into pixels.
     */
    private final float dp;
    private int count;
    private int selected;
    private int style;
    /**
     * Unselected dots are semi-transparent white; only the selected colour has a setter.
     */
    private int normalColor = 0x88FFFFFF;
    private int selectorColor = Color.WHITE;

    public IndicatorView(Context context) {
        super(context);
        dp = context.getResources().getDisplayMetrics().density;
    }

    public IndicatorView setIndicatorStyle(int style) {
        this.style = style;
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int color) {
        this.selectorColor = color;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ViewGroup.LayoutParams getParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = Math.round(8 * dp);
        return params;
    }

    @Override
    public void initIndicatorCount(int count) {
        this.count = count;
        this.selected = 0;
        setVisibility(count > 1 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The modulo maps positions of a looping pager onto the dots, e.g. position 7 with 3 pages
        // selects dot 1; a zero count stays at 0 instead of dividing by zero.
        selected = count == 0 ? 0 : position % count;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float dotWidth(int i) {
        // Only a non-zero style widens the selected dot to 12 dp; under style 0 every dot is 6 by
        // 6 dp.
        return style != 0 && i == selected ? 12 * dp : 6 * dp;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (int i = 0; i < count; i++) {
            // Each dot plus a 6 dp gap before every dot but the first, e.g. three dots in style 1
            // with the first selected measure 12+6+6+6+6 = 36 dp.
            width += dotWidth(i) + (i > 0 ? 6 * dp : 0);
        }
        // Size comes from the dots alone; the parent's measure specs are not consulted.
        setMeasuredDimension(Math.round(width), Math.round(6 * dp));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 0;
        float h = 6 * dp;
        for (int i = 0; i < count; i++) {
            float w = dotWidth(i);
            paint.setColor(i == selected ? selectorColor : normalColor);
            rect.set(x, 0, x + w, h);
            // A corner radius of half the height makes a 6 dp square a circle and the 12 dp
            // selected shape a pill.
            canvas.drawRoundRect(rect, h / 2, h / 2, paint);
            x += w + 6 * dp;
        }
    }
}
