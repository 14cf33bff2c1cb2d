/*
 * Binds transfer vouchers as pages, each with a title, content and an operate button whose label
 * depends on the voucher's status. A tap on the button reports the page position to the callback.
 */
package com.callelio.mall.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.TransferVoucher;
import com.callelio.mall.ui.callback.OnOperateCallback;

import java.util.List;

/**
 * 转账凭证待办弹窗页
 */
public class TransferNotifyAdapter extends BaseQuickAdapter<TransferVoucher, BaseViewHolder> {
    private OnOperateCallback callback;

    public TransferNotifyAdapter(List<TransferVoucher> data) {
        super(R.layout.page_item_transfer_notify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransferVoucher item) {
        // Status 1 shows the ok label; any other status shows the see label.
        helper.setText(R.id.title, item.getTitle())
                .setText(R.id.content, item.getContent())
                .setText(R.id.operate, item.getStatus() == 1 ? R.string.transfer_notify_ok : R.string.transfer_notify_see)
                .setOnClickListener(R.id.operate, v -> {
                    // The position is read at click time, so it stays correct after items are
                    // inserted or removed.
                    if (callback != null) callback.onClick(helper.getLayoutPosition());
                });
    }

    public TransferNotifyAdapter setOnOperateCallback(OnOperateCallback callback) {
        this.callback = callback;
        return this;
    }
}
