/*
 * A flow layout. onMeasure walks the visible children once to count the lines they need and to
 * find the widest line, and onLayout repeats the same wrap rule to place them, so the two passes
 * must stay in step. Measuring also records the line count and the first line's height for
 * callers. The layout-params overrides give every child MarginLayoutParams, which both passes cast
 * to.
 */
package com.callelio.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays children out left to right, wrapping to a new line when a line is full.
 */
public class FlowLayout extends ViewGroup {
    private int lineCount;
    private int lineHeight;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width available to children inside the padding. Under UNSPECIFIED this size carries
        // no limit, so bounded switches wrapping off.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, lineH = 0, height = 0, width = 0, lines = 0, firstLineH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Each child is measured against the parent's full specs, minus padding and its own
            // margins, and not against the space left on the current line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Set only when the first visible child arrives, so with no visible children lines
            // stays 0 and getLineCount returns 0.
            if (lines == 0) lines = 1;
            if (bounded && x > 0 && x + w > maxWidth) {
                if (lines == 1) firstLineH = lineH;
                height += lineH;
                lines++;
                x = 0;
                lineH = 0;
            }
            x += w;
            width = Math.max(width, x);
            lineH = Math.max(lineH, h);
        }
        // Adds the height of the last line, which the loop never closes.
        height += lineH;
        // With a single line, the loop never recorded the first line's height, so it is taken
        // here.
        if (lines == 1) firstLineH = lineH;
        lineCount = lines;
        lineHeight = firstLineH;
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // x starts at the left padding here, so comparing against the width minus the right
        // padding gives the same wrap test as onMeasure.
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap rule as onMeasure: x > getPaddingLeft() means the current line already
            // holds a child.
            if (x > getPaddingLeft() && x + w > maxWidth) {
                x = getPaddingLeft();
                y += lineH;
                lineH = 0;
            }
            // The margins offset the child inside its slot, and the slot width w includes them.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            lineH = Math.max(lineH, h);
        }
    }

    /** Number of lines at the last measure. */
    public int getLineCount() {
        return lineCount;
    }

    /** Height of the first line, child margins included. */
    public int getLineHeight() {
        return lineHeight;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
