/*
 * Adds one view per adapter item and keeps selected positions in an ordered set shared by build
 * and click. setAdapter clears the set and registers build as the adapter's change hook.
 * notifyDataChanged therefore recreates every tag and re-marks those whose positions are in the
 * set. click updates the set under the maximum-count rule, reports a copy to the select listener,
 * and then reports the tap.
 */
package com.callelio.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * FlowLayout filled from a TagAdapter. Tags can be tapped and, unless the maximum select count is
 * 0, selected (view selected/checked state): with a maximum of 1 a tap moves the selection, and
 * tapping the selected tag clears it. -1 (default) means no limit.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private int maxSelectCount = -1;
    /**
     * Stores positions, not views, so the selection survives rebuilds. Positions at or beyond the
     * adapter's count simply mark nothing.
     */
    private final Set<Integer> selected = new LinkedHashSet<>();
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        selected.clear();
        adapter.setOnDataChangedListener(this::build);
        build();
        return this;
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    /** Positions to select on the next notifyDataChanged; setAdapter clears them. */
    public Set<Integer> getPreSelectedList() {
        return selected;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void build() {
        removeAllViews();
        // The cast lets items of an unknown type pass back into getView unchanged.
        TagAdapter<Object> a = (TagAdapter<Object>) adapter;
        for (int i = 0; i < a.getCount(); i++) {
            View view = a.getView(this, i, a.getItem(i));
            final int position = i;
            view.setOnClickListener(v -> click(v, position));
            addView(view);
            // Freshly created views start unmarked, so the stored positions are reapplied here.
            mark(view, selected.contains(i));
        }
    }

    private void click(View view, int position) {
        if (maxSelectCount != 0) {
            if (selected.contains(position)) {
                selected.remove(position);
                mark(view, false);
            } else if (maxSelectCount == 1) {
                // Uses each stored position as a child index, which holds because build adds
                // exactly one child per position, in order.
                for (Integer old : selected) mark(getChildAt(old), false);
                selected.clear();
                selected.add(position);
                mark(view, true);
            } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
                selected.add(position);
                mark(view, true);
            }
            // Passes a copy, so listeners cannot change the internal selection.
            if (onSelectListener != null) onSelectListener.onSelected(new HashSet<>(selected));
        }
        if (onTagClickListener != null) onTagClickListener.onTagClick(view, position, this);
    }

    private void mark(View view, boolean on) {
        if (view == null) return;
        view.setSelected(on);
        // Also covers checkable tags such as check boxes, not just views that use only the
        // selected state.
        if (view instanceof Checkable) ((Checkable) view).setChecked(on);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }
}
