/*
 * Picks a product tag's label from two codes with a fixed priority. Group-buy status 1 or 2 wins,
 * badge 1 applies only otherwise, and any other pair hides the view.
 */
package com.callelio.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.callelio.mall.R;

/**
 * Small label over a product picture: group-buy state first (1 upcoming, 2 running), otherwise the
 * live badge (badge 1). Hidden when neither applies.
 */
public class SkuTagView extends AppCompatTextView {

    public SkuTagView(Context context) {
        this(context, null);
    }

    public SkuTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(int groupBuyStatus, int badge) {
        // Resets visibility first, because an earlier call may have hidden the view, for example
        // in a reused list item.
        setVisibility(VISIBLE);
        if (groupBuyStatus == 1) {
            setText(R.string.sku_tag_group_wait);
            setBackgroundResource(R.drawable.shape_sku_tag_group);
        } else if (groupBuyStatus == 2) {
            setText(R.string.sku_tag_group_running);
            setBackgroundResource(R.drawable.shape_sku_tag_group);
        } else if (badge == 1) {
            setText(R.string.sku_tag_live);
            setBackgroundResource(R.drawable.shape_sku_tag_live);
        } else {
            setVisibility(GONE);
        }
    }
}
