/*
 * Adds a fixed gap of 8 dp under each item of a RecyclerView, converted once to pixels.
 */
package com.callelio.mall.utils.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An 8 dp gap below every list item.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ItemDecoration(Context context) {
        // Converts dp to pixels once, e.g. at density 3.0 it gives 24 px.
        space = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom offset is set, so items get no space on the sides or above the first
        // one.
        outRect.bottom = space;
    }
}
