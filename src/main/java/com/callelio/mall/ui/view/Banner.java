/*
 * A RelativeLayout that hosts a ViewPager2 plus an optional indicator and advances the pager on a
 * timer. One internal page callback forwards every page event first to the indicator and then to
 * an outer listener. It also restarts the timer whenever scrolling settles. The timer is started
 * on attach and stopped on detach.
 */
package com.callelio.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.callelio.mall.utils.transforms.Indicator;

/**
 * Auto-playing carousel: a ViewPager2 that turns to the next page every 3 s (wrapping to the
 * first) except while the user drags, with an optional indicator laid over it.
 */
public class Banner extends RelativeLayout {
    private static final long INTERVAL = 3000;
    private final ViewPager2 pager;
    private Indicator indicator;
    private ViewPager2.OnPageChangeCallback outer;
    /**
     * Posts itself again after each run, so one removeCallbacks stops the whole chain. With 4
     * items on page 3, (3 + 1) % 4 turns to page 0. With 0 or 1 item it only reschedules.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = pager.getAdapter();
            if (adapter != null && adapter.getItemCount() > 1)
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getItemCount());
            postDelayed(this, INTERVAL);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (outer != null) outer.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.onPageSelected(position);
                if (outer != null) outer.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (indicator != null) indicator.onPageScrollStateChanged(state);
                if (outer != null) outer.onPageScrollStateChanged(state);
                // Any scroll state change cancels the pending turn, and only IDLE posts a new one.
                // A drag therefore pauses auto-play, and the full 3 s countdown restarts after
                // scrolling settles.
                removeCallbacks(turn);
                if (state == ViewPager2.SCROLL_STATE_IDLE) postDelayed(turn, INTERVAL);
            }
        });
    }

    public void setIndicator(Indicator indicator) {
        this.indicator = indicator;
        addView(indicator.getView(), indicator.getParams());
        // If an adapter is already set, the indicator gets its page count now; otherwise
        // setAdapter supplies the count later.
        if (pager.getAdapter() != null) indicator.initIndicatorCount(pager.getAdapter().getItemCount());
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        pager.setAdapter(adapter);
        // Only onChanged is handled, so the indicator count follows notifyDataSetChanged.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (indicator != null) indicator.initIndicatorCount(adapter.getItemCount());
            }
        });
        if (indicator != null) indicator.initIndicatorCount(adapter.getItemCount());
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return pager.getAdapter();
    }

    public int getCurrentPager() {
        return pager.getCurrentItem();
    }

    public void setOuterPageChangeListener(ViewPager2.OnPageChangeCallback callback) {
        this.outer = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a single pending turn if the view is attached again.
        removeCallbacks(turn);
        postDelayed(turn, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled so no turn runs while the view is detached.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
