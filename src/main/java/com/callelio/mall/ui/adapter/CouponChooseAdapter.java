/*
 * Lists coupons available at checkout with name, formatted discount and a checkbox that is checked
 * when selected equals 1. Taps on the info icon go to a callback.
 */
package com.callelio.mall.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.CouponResult;
import com.callelio.mall.ui.callback.OnOperateCallback;

import java.util.List;

/**
 * 结算页可用优惠券：名称、金额、选中状态，说明图标回调位置
 */
public class CouponChooseAdapter extends BaseQuickAdapter<CouponResult, BaseViewHolder> {
    private OnOperateCallback callback;

    public CouponChooseAdapter(List<CouponResult> data) {
        super(R.layout.list_item_coupon_choose, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponResult item) {
        helper.setText(R.id.name, item.getName())
                .setText(R.id.discount, String.format(mContext.getString(R.string.coupon_discount), item.getDiscount()))
                .setChecked(R.id.check, item.getSelected() == 1)
                .setOnClickListener(R.id.info, v -> {
                    // Reports the data index, which is the layout position minus the header count,
                    // so the host can look up the coupon in its list. Nothing happens until
                    // setOnOperateCallback is called. Selecting a row is not handled here.
                    if (callback != null) callback.onClick(helper.getLayoutPosition() - getHeaderLayoutCount());
                });
    }

    public void setOnOperateCallback(OnOperateCallback callback) {
        this.callback = callback;
    }
}
