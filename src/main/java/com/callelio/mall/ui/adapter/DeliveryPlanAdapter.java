/*
 * Lists delivery routes for a group-buy product with departure city, freight fee and estimated
 * arrival. Tapping a row passes its supplier and route city to the switch callback.
 */
package com.callelio.mall.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.DeliveryPlanResult;
import com.callelio.mall.ui.callback.OnClickCallback;

import java.util.List;

/**
 * 团购商品的配送路线：发货地、费用，点击切换路线
 */
public class DeliveryPlanAdapter extends BaseQuickAdapter<DeliveryPlanResult, BaseViewHolder> {
    private OnClickCallback callback;

    public DeliveryPlanAdapter(List<DeliveryPlanResult> data) {
        super(R.layout.list_item_delivery_plan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeliveryPlanResult item) {
        helper.setText(R.id.city, item.getDeliveryCity())
                .setText(R.id.fee, item.getFreightFee())
                .setText(R.id.arrival, String.format(mContext.getString(R.string.delivery_about_hint), item.getArrivalDate()));
        helper.itemView.setOnClickListener(v -> {
            if (callback != null)
                callback.onClick(item.getSupplierId(), 0, 0, helper.getLayoutPosition(), item.getRouteCityId());
        });
    }

    public DeliveryPlanAdapter setOnSwitchCallback(OnClickCallback callback) {
        this.callback = callback;
        return this;
    }
}
