package com.callelio.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of tab views (its children, in order). A tap asks preTabChange first; true blocks the
 * switch. setCurrentTab selects the child and, once a listener is set, reports onTabChanged.
 */
public class TabContainer extends LinearLayout {
    private OnTabChangeListener listener;
    private int current = -1;

    public TabContainer(Context context) {
        this(context, null);
    }

    public TabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(v -> {
                if (listener != null && listener.preTabChange(position)) return;
                setCurrentTab(position);
            });
        }
    }

    public void setCurrentTab(int position) {
        if (position == current || position < 0 || position >= getChildCount()) return;
        current = position;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == position);
        if (listener != null) listener.onTabChanged(position);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public interface OnTabChangeListener {
        boolean preTabChange(int position);

        void onTabChanged(int position);
    }
}
