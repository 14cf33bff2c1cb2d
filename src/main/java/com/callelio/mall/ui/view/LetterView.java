/*
 * Draws a list of index strings stacked in equal-height cells and turns touches into index
 * changes. setIndex replaces the list and redraws. onTouchEvent maps the touch height to a cell
 * and reports that cell's string only when it differs from the one last reported in the gesture.
 */
package com.callelio.mall.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.callelio.mall.ui.callback.OnIndexCallback;
import com.callelio.mall.utils.Utils;

import java.util.ArrayList;

/**
 * Vertical A–Z index bar. Touching or sliding over a letter reports it.
 */
public class LetterView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<String> index = new ArrayList<>();
    private OnIndexCallback callback;
    /**
     * The cell last reported in the current gesture, or -1 between gestures.
     */
    private int current = -1;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(Utils.sp2Px(12));
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndex(ArrayList<String> index) {
        this.index = index == null ? new ArrayList<>() : index;
        invalidate();
    }

    public void setOnLetterIndexCallback(OnIndexCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (index.isEmpty()) return;
        float cell = (float) getHeight() / index.size();
        for (int i = 0; i < index.size(); i++) {
            // The baseline is the cell centre minus half of ascent plus descent, which centres the
            // glyphs vertically in each cell.
            canvas.drawText(index.get(i), getWidth() / 2f, cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (index.isEmpty()) return false;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Resetting at the end of the gesture lets the next touch report the same letter
            // again.
            current = -1;
            return true;
        }
        // Maps height proportionally: for example, height 520 with 26 entries and y 130 gives 6.5,
        // which truncates to cell 6.
        int i = (int) (event.getY() / getHeight() * index.size());
        if (i >= 0 && i < index.size() && i != current) {
            current = i;
            if (callback != null) callback.onIndexChange(index.get(i));
        }
        // Returning true keeps the gesture's move events arriving, so sliding keeps reporting.
        return true;
    }
}
