/*
 * Text view with a checked flag reported to selectors as state_checked, whose starting value can
 * come from the standard android:checked attribute in layout XML. All changes go through
 * setChecked, which refreshes drawable state only when the flag actually flips.
 */
package com.callelio.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView with a checked state; selectors use state_checked.
 */
public class CheckableTextView extends AppCompatTextView implements Checkable {
    private static final int[] CHECKED = {android.R.attr.state_checked};
    private boolean checked;

    public CheckableTextView(Context context) {
        this(context, null);
    }

    public CheckableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:checked at index 0 of this one-attribute array, defaulting to false, and
        // recycles the typed array right after.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.checked});
        setChecked(a.getBoolean(0, false));
        a.recycle();
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot holds the checked state merged below.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) mergeDrawableStates(state, CHECKED);
        return state;
    }
}
