/*
 * Shows issued coupons, rendering each name through SpannableBuilder.couponNameRed and each
 * explanation as plain text.
 */
package com.callelio.mall.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.CouponResult;
import com.callelio.mall.utils.SpannableBuilder;

import java.util.List;

/**
 * 发放的优惠券列表
 */
public class CouponGetAdapter extends BaseQuickAdapter<CouponResult, BaseViewHolder> {

    public CouponGetAdapter(List<CouponResult> data) {
        super(R.layout.list_item_coupon_get, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponResult item) {
        // Binds text only and attaches no listeners, so any action on a coupon is handled by the
        // host.
        helper.setText(R.id.name, new SpannableBuilder().couponNameRed(item.getName()))
                .setText(R.id.explain, item.getExplain());
    }
}
