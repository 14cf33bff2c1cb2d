package com.callelio.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callelio.mall.R;
import com.callelio.mall.http.entity.TieredResult;

import java.util.ArrayList;

/**
 * Ladder group-buy steps in a row: each step shows its price and the group quantity that unlocks
 * it. Steps whose start the group has reached (buyAndOpt) are shown selected.
 */
public class LadderStepView extends LinearLayout {

    public LadderStepView(Context context) {
        this(context, null);
    }

    public LadderStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLadder(ArrayList<TieredResult> list, int buyAndOpt, String priceUnit, String productUnit) {
        removeAllViews();
        if (list == null) return;
        for (TieredResult item : list) {
            View step = LayoutInflater.from(getContext()).inflate(R.layout.item_ladder_step, this, false);
            ((TextView) step.findViewById(R.id.price)).setText(getContext().getString(R.string.ladder_price, item.getPrice(), priceUnit));
            ((TextView) step.findViewById(R.id.count)).setText(getContext().getString(R.string.ladder_count, item.getStart(), productUnit));
            step.setSelected(buyAndOpt >= item.getStart());
            addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
