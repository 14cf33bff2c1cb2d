/*
 * Shows a partial-shadow popup that lists the result's SKUs through a quick adapter and fills in
 * the coupon and total lines. All content is bound once in onCreate from the result given to the
 * constructor, so a changed result needs a new popup.
 */
package com.callelio.mall.ui.view;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mall.R;
import com.callelio.mall.http.entity.CartDetailResult;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.utils.SpannableBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.impl.PartShadowPopupView;

/**
 * Price breakdown opened over the settle bar: the chosen items with quantity and amount, the
 * coupon deduction and the total.
 */
public class SettleDetailPopupView extends PartShadowPopupView {
    private final CartDetailResult result;

    public SettleDetailPopupView(Context context, CartDetailResult result) {
        super(context);
        this.result = result;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_settle_detail;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The rows come from result.getList(). A null coupon or total amount is shown as "0" in
        // its template string.
        RecyclerView rv = findViewById(R.id.recyclerView);
        rv.setAdapter(new BaseQuickAdapter<Sku, BaseViewHolder>(R.layout.item_settle_detail, result.getList()) {
            @Override
            protected void convert(BaseViewHolder helper, Sku item) {
                // For example, quantity 3 with unit "kg" shows "x3kg", and a null unit shows just
                // "x3". The price is formatted together with its own unit.
                helper.setText(R.id.tv, item.getTitle())
                        .setText(R.id.count, "x" + item.getQuantity() + (item.getProductUnit() == null ? "" : item.getProductUnit()))
                        .setText(R.id.price, new SpannableBuilder().price(item.getPrice(), item.getPriceUnit()));
            }
        });
        ((TextView) findViewById(R.id.coupon)).setText(getContext().getString(R.string.settle_coupon, result.getCouponAmount() == null ? "0" : result.getCouponAmount()));
        ((TextView) findViewById(R.id.total)).setText(getContext().getString(R.string.settle_total, result.getTotalAmount() == null ? "0" : result.getTotalAmount()));
    }
}
