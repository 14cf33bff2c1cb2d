/*
 * Binds each ladder refund entry to a row with its title and formatted total reduced amount, and
 * passes operate-button taps to the callback set through setOnOperateCallback.
 */
package com.callelio.mall.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.OrderLadderRefund;
import com.callelio.mall.ui.callback.OnOperateCallback;

import java.util.List;

/**
 * 阶梯团退款弹窗页
 */
public class LadderRefundAdapter extends BaseQuickAdapter<OrderLadderRefund, BaseViewHolder> {
    private OnOperateCallback callback;

    public LadderRefundAdapter(List<OrderLadderRefund> data) {
        super(R.layout.page_item_ladder_refund, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderLadderRefund item) {
        helper.setText(R.id.title, item.getTitle())
                .setText(R.id.amount, String.format(mContext.getString(R.string.ladder_refund_amount), item.getTotalLessAmount()))
                .setOnClickListener(R.id.operate, v -> {
                    // The position is read at tap time, so it stays right after rows move; header
                    // views, if added, are counted in it. Taps before a callback is set do
                    // nothing.
                    if (callback != null) callback.onClick(helper.getLayoutPosition());
                });
    }

    public LadderRefundAdapter setOnOperateCallback(OnOperateCallback callback) {
        this.callback = callback;
        return this;
    }
}
