/*
 * Every nested pre-scroll and scroll step passes its vertical delta to report, which turns the
 * sign into onUp or onDown on the optional callback. Before the default behaviour runs,
 * onNestedPreScroll checks for a fling that has reached an edge and stops it.
 */
package com.callelio.mall.ui.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.callelio.mall.ui.callback.OnOrientationCallback;
import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout behaviour that reports the scroll direction of the content (onUp while the content
 * moves up, onDown while it moves down) and drops non-touch (fling) scrolls that would push the
 * bar after it has reached an edge.
 */
public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    private OnOrientationCallback callback;

    public FixAppBarLayoutBehavior(Context context) {
        // Only this one-argument constructor exists, so CoordinatorLayout cannot create the
        // behaviour from a layout_behavior attribute. It has to be attached in code.
        super(context, null);
    }

    public void setOrientationCallback(OnOrientationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        report(dy);
        // An offset of 0 means fully expanded, and minus the total scroll range means fully
        // collapsed. For example, with a range of 300, a fling step with dy > 0 at offset -300, or
        // with dy < 0 at offset 0, stops the target's nested scroll and consumes nothing.
        if (type == ViewCompat.TYPE_NON_TOUCH && (getTopAndBottomOffset() == 0 && dy < 0
                || getTopAndBottomOffset() == -child.getTotalScrollRange() && dy > 0)) {
            ViewCompat.stopNestedScroll(target, type);
            return;
        }
        super.onNestedPreScroll(parent, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Consumed plus unconsumed gives the whole step, so the direction is reported even when
        // the content could not move.
        report(dyConsumed + dyUnconsumed);
        super.onNestedScroll(parent, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
    }

    private void report(int dy) {
        if (callback == null || dy == 0) return;
        if (dy > 0) callback.onUp();
        else callback.onDown();
    }
}
