/*
 * Binds tiered price rows, each with a formatted price and a quantity range line, using the units
 * given to setUnit.
 */
package com.callelio.mall.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.TieredResult;
import com.callelio.mall.utils.SpannableBuilder;

import java.util.ArrayList;

/**
 * 阶梯价：价格与数量区间（end为0表示无上限）
 */
public class TieredPriceAdapter extends BaseQuickAdapter<TieredResult, BaseViewHolder> {
    /**
     * Both units stay null until setUnit runs, and convert reads them at bind time, so set them
     * before the list draws.
     */
    private String priceUnit;
    private String productUnit;

    public TieredPriceAdapter(ArrayList<TieredResult> data) {
        super(R.layout.list_item_tiered_price, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TieredResult item) {
        // An end of 0 picks the open-ended text, so start 100 gives tiered_range_over(100, unit).
        // Start 10 with end 99 gives tiered_range(10, 99, unit).
        helper.setText(R.id.price, new SpannableBuilder().price(item.getPrice(), priceUnit))
                .setText(R.id.range, item.getEnd() == 0
                        ? String.format(mContext.getString(R.string.tiered_range_over), item.getStart(), productUnit)
                        : String.format(mContext.getString(R.string.tiered_range), item.getStart(), item.getEnd(), productUnit));
    }

    public TieredPriceAdapter setUnit(String priceUnit, String productUnit) {
        this.priceUnit = priceUnit;
        this.productUnit = productUnit;
        return this;
    }
}
