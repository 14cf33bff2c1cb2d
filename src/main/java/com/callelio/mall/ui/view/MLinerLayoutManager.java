package com.callelio.mall.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list that does not scroll by itself, for lists nested in a scrolling parent.
 */
public class MLinerLayoutManager extends LinearLayoutManager {
    public MLinerLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
