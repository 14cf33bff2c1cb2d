package com.callelio.mall.ui.view;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list whose scroll offset is calculated from the heights of the rows above the first
 * one shown, each kept from when it was laid out, so rows of different heights give the exact
 * distance scrolled.
 */
public class CalcHeightLinerLayoutManager extends LinearLayoutManager {
    private final SparseIntArray heights = new SparseIntArray();

    public CalcHeightLinerLayoutManager(Context context) {
        super(context);
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) return 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            heights.put(getPosition(child), getDecoratedMeasuredHeight(child));
        }
        View first = getChildAt(0);
        int offset = getPaddingTop() - getDecoratedTop(first);
        for (int i = 0; i < getPosition(first); i++) offset += heights.get(i);
        return offset;
    }
}
