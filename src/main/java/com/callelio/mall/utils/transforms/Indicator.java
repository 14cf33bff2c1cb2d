package com.callelio.mall.utils.transforms;

import android.view.View;
import android.view.ViewGroup;

/**
 * Page indicator laid over a pager; the pager forwards its page events.
 */
public interface Indicator {
    View getView();

    ViewGroup.LayoutParams getParams();

    void initIndicatorCount(int count);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
