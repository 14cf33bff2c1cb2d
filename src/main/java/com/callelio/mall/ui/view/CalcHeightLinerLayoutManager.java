package com.callelio.mall.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list measured to the full height of its items (auto-measure) and not scrolled by
 * itself, so a scrolling parent shows every row.
 */
public class CalcHeightLinerLayoutManager extends LinearLayoutManager {
    public CalcHeightLinerLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
