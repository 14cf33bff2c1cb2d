/*
 * Renders orders open for transfer, with a formatted order number, a formatted amount and a
 * checkbox that mirrors each item's checked flag.
 */
package com.callelio.mall.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.AvailableTransfer;

import java.util.List;

/**
 * 可转账的订单：订单号、金额、选中状态；订单状态2不可选
 */
public class AvailableTransferAdapter extends BaseQuickAdapter<AvailableTransfer, BaseViewHolder> {

    public AvailableTransferAdapter(List<AvailableTransfer> data) {
        super(R.layout.list_item_available_transfer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AvailableTransfer item) {
        // The checkbox is disabled when the order status equals 2, so such orders show their state
        // but cannot be toggled. This adapter attaches no click handling.
        helper.setText(R.id.orderNo, String.format(mContext.getString(R.string.order_no_hint), item.getClazzNo()))
                .setText(R.id.amount, String.format(mContext.getString(R.string.transfer_order_amount), item.getPayMoney()))
                .setChecked(R.id.check, item.isChecked())
                .setEnabled(R.id.check, item.getOrderStatus() != 2);
    }
}
