/*
 * List adapter for pending price-difference and refund orders. convert fills each row and wires
 * its two buttons to one OnOrderOperateCallback, which the host sets after construction through a
 * chaining setter.
 */
package com.callelio.mall.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.OrderAgioOrRefund;
import com.callelio.mall.ui.callback.OnOrderOperateCallback;

import java.util.List;

/**
 * 待补差价/退款订单弹窗页：查看详情回调类型1，操作按钮回调订单自身类型（2补差价，3、4、5退款）
 */
public class AgioOrRefundAdapter extends BaseQuickAdapter<OrderAgioOrRefund, BaseViewHolder> {
    private OnOrderOperateCallback callback;

    public AgioOrRefundAdapter(List<OrderAgioOrRefund> data) {
        super(R.layout.page_item_agio_refund, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderAgioOrRefund item) {
        // The operate label depends only on type: 2 shows the pay-now text, and any other type
        // shows the see-wallet text, so type 4 shows see-wallet.
        helper.setText(R.id.title, item.getTitle())
                .setText(R.id.content, item.getContent())
                .setText(R.id.operate, item.getType() == 2 ? R.string.agio_pay_now : R.string.refund_see_wallet)
                .setOnClickListener(R.id.detail, v -> {
                    // The position is read when the click happens, not at bind time, so a row that
                    // has moved reports where it is now. While no callback is set, clicks do
                    // nothing.
                    if (callback != null) callback.onChange(helper.getLayoutPosition(), 1);
                })
                .setOnClickListener(R.id.operate, v -> {
                    if (callback != null) callback.onChange(helper.getLayoutPosition(), item.getType());
                });
    }

    /**
     * Returns the adapter itself so the call can be chained; passing null turns the buttons'
     * callbacks off again.
     */
    public AgioOrRefundAdapter setOnOperateCallback(OnOrderOperateCallback callback) {
        this.callback = callback;
        return this;
    }
}
