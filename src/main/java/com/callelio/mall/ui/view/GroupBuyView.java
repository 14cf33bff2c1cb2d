/*
 * Shows a group-buy hint with a bold middle number on a caller-chosen background and text colour,
 * and keeps the view pulsing. setText rebuilds the text on every call but creates and starts the
 * scale animator only once. destroy cancels and drops the animator, so a later setText starts a
 * fresh pulse.
 */
package com.callelio.mall.ui.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Group-buy progress hint ("prefix mid suffix", mid in bold) on a coloured background that
 * pulses gently until destroy().
 */
public class GroupBuyView extends AppCompatTextView {
    /**
     * Null until the first setText and again after destroy. While it is set, setText will not
     * start a second animation on top of it.
     */
    private ObjectAnimator animator;

    public GroupBuyView(Context context) {
        this(context, null);
    }

    public GroupBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String prefix, int mid, String suffix, int bgRes, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix == null ? "" : prefix);
        int start = builder.length();
        builder.append(String.valueOf(mid));
        // The span covers only the digits just appended. For example, prefix "Only " with mid 3
        // gives a span from 5 to 6, so the suffix appended next stays regular.
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (suffix != null) builder.append(suffix);
        setText(builder);
        setBackgroundResource(bgRes);
        setTextColor(color);
        if (animator == null) {
            animator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.05f),
                    PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.05f));
            animator.setDuration(800);
            // Reversed infinite repeat grows the view to 105% in 800 ms and shrinks it back in
            // another 800 ms, until destroy.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.start();
        }
    }

    public void destroy() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
