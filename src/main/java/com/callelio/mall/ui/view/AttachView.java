/*
 * An image view that follows the finger once a move passes the system touch slop, stays clamped
 * inside its parent, and on release animates to whichever side edge its centre is nearer. A
 * release without a drag counts as a click and runs the callback.
 * reversePartiallyHiddenAndTranslucent uses the same centre test to push the view half past that
 * edge at half opacity, or to bring it back.
 */
package com.callelio.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.ui.callback.OnSimpleCallback;

/**
 * Floating button that can be dragged and snaps to the nearer side edge when released. While the
 * page scrolls up it slides half out of sight and turns translucent.
 */
public class AttachView extends AppCompatImageView {
    private OnSimpleCallback callback;
    /**
     * downX and downY hold the raw touch point, and startX and startY the view position, at
     * ACTION_DOWN. Each move offsets the start position by the finger's travel.
     */
    private float downX, downY, startX, startY;
    private boolean dragging;
    private final int slop;

    public AttachView(Context context) {
        this(context, null);
    }

    public AttachView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Slop in pixels for this display; movement within it still counts as a tap.
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Takes a drawable resource id (Integer) or an image URL (String).
     */
    public AttachView setBackground(Object resIdOrUrl) {
        GlideApp.with(this).load(resIdOrUrl).into(this);
        return this;
    }

    public AttachView setOnClickCallback(OnSimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    public void reversePartiallyHiddenAndTranslucent(boolean hide) {
        View parent = (View) getParent();
        if (parent == null) return;
        // With a parent 1080 wide and a view 120 wide, hiding moves it to 1020 or -60, and showing
        // puts it back at 960 or 0.
        boolean right = getX() + getWidth() / 2f > parent.getWidth() / 2f;
        animate().alpha(hide ? 0.5f : 1f)
                .x(hide ? (right ? parent.getWidth() - getWidth() / 2f : -getWidth() / 2f) : (right ? parent.getWidth() - getWidth() : 0))
                .setDuration(200).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                // Consuming ACTION_DOWN is what makes the later MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // For example, with a slop of 8, a move of (5, 5) has a length of about 7.07, so
                // it stays a tap.
                if (!dragging && Math.hypot(dx, dy) > slop) dragging = true;
                if (dragging && parent != null) {
                    // Clamped so the view never leaves the parent: with parent 1080, view 120,
                    // start 1000 and dx 50, x becomes min(960, 1050) = 960.
                    setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), startX + dx)));
                    setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), startY + dy)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging && parent != null) {
                    boolean right = getX() + getWidth() / 2f > parent.getWidth() / 2f;
                    animate().x(right ? parent.getWidth() - getWidth() : 0).setDuration(200).start();
                } else if (callback != null) {
                    callback.onResult();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
