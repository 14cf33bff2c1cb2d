/*
 * Lists delivery plans for a regular product with city, price, remaining stock and arrival, and
 * checks the plan marked current. Units and product type come from setUnit. Tapping a plan that is
 * not current reports it to the switch callback.
 */
package com.callelio.mall.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.DeliveryPlanResult;
import com.callelio.mall.ui.callback.OnClickCallback;
import com.callelio.mall.utils.SpannableBuilder;

import java.util.List;

/**
 * 普通商品的配送方案：第一项为当前方案，其余可点击切换
 */
public class DeliverySwitchAdapter extends BaseQuickAdapter<DeliveryPlanResult, BaseViewHolder> {
    private OnClickCallback callback;
    private String priceUnit;
    private String productUnit;
    /**
     * Type 1 selects the fixed-remain stock string, and any other value selects the regular one.
     */
    private int productType;

    public DeliverySwitchAdapter(List<DeliveryPlanResult> data) {
        super(R.layout.list_item_delivery_switch, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeliveryPlanResult item) {
        helper.setText(R.id.city, item.getDeliveryCity())
                .setText(R.id.price, new SpannableBuilder().price(item.getPrice(), priceUnit))
                .setText(R.id.remain, String.format(mContext.getString(productType == 1 ? R.string.delivery_remain_fixed : R.string.delivery_remain), item.getActualStocks(), productUnit))
                .setText(R.id.arrival, String.format(mContext.getString(R.string.delivery_about_hint), item.getArrivalDate()))
                .setChecked(R.id.check, item.isCurrent());
        helper.itemView.setOnClickListener(v -> {
            // Taps on the current plan are ignored, so the host hears only real switches.
            if (callback != null && !item.isCurrent())
                callback.onClick(item.getSupplierId(), 0, 0, helper.getLayoutPosition(), item.getRouteCityId());
        });
    }

    public DeliverySwitchAdapter setOnSwitchCallback(OnClickCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Rows bound before this call are not refreshed, so call it before setting the adapter or
     * notify afterwards.
     */
    public DeliverySwitchAdapter setUnit(String priceUnit, String productUnit, int productType) {
        this.priceUnit = priceUnit;
        this.productUnit = productUnit;
        this.productType = productType;
        return this;
    }
}
