/*
 * Image view drawn inside a circle whose diameter is the shorter side, with a 1dp ring painted on
 * top once a non-transparent border colour is set. The clip path is rebuilt on every draw, so it
 * follows size changes.
 */
package com.callelio.mall.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.callelio.mall.utils.Utils;

/**
 * ImageView clipped to a circle, with an optional 1dp border.
 */
public class CircleImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(Utils.dp2px(1));
        border.setColor(Color.TRANSPARENT);
    }

    public void setBorderColor(int color) {
        border.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the shorter side: a 100 by 60 view gives r = 30, centred at (50,
        // 30).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        path.reset();
        path.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        // The ring is inset by half the stroke width so the stroke stays within the circle's edge.
        // A transparent colour, which is the default, skips the ring.
        if (Color.alpha(border.getColor()) != 0)
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - border.getStrokeWidth() / 2, border);
    }
}
