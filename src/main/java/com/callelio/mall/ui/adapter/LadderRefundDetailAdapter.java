/*
 * Fills each refund detail row with the order number and the group-buy refund amount, each
 * inserted into its string resource with String.format.
 */
package com.callelio.mall.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.OrderInfo;

import java.util.List;

/**
 * 阶梯团退款明细：订单号与退款金额
 */
public class LadderRefundDetailAdapter extends BaseQuickAdapter<OrderInfo, BaseViewHolder> {

    public LadderRefundDetailAdapter(List<OrderInfo> data) {
        super(R.layout.list_item_ladder_refund_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfo item) {
        // mContext is the adapter's context from the base class, used here only to read the format
        // strings.
        helper.setText(R.id.orderNo, String.format(mContext.getString(R.string.order_no_hint), item.getOrderNumber()))
                .setText(R.id.amount, String.format(mContext.getString(R.string.ladder_refund_amount), item.getGroupBuyRefundAmount()));
    }
}
