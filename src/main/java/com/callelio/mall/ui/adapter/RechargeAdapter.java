/*
 * Binds each recharge offer to a row with the formatted transfer amount and its description text.
 */
package com.callelio.mall.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.RechargeDiscount;

import java.util.List;

/**
 * 充值优惠：充值金额与优惠说明
 */
public class RechargeAdapter extends BaseQuickAdapter<RechargeDiscount, BaseViewHolder> {

    public RechargeAdapter(List<RechargeDiscount> data) {
        super(R.layout.list_item_recharge, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeDiscount item) {
        // The amount goes into the recharge_amount format string as its one argument, and the
        // description is shown as is.
        helper.setText(R.id.amount, String.format(mContext.getString(R.string.recharge_amount), item.getTransferAmount()))
                .setText(R.id.describe, item.getDescribe());
    }
}
