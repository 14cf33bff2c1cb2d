/*
 * Fills coupon rows with the coupon's name, explanation and state. Clicks go through the base
 * adapter under the name "coupon".
 */
package com.tencent.liteav.liveroom.ui;

import android.view.View;
import android.widget.TextView;

import com.tencent.liteav.liveroom.R;
import com.tencent.liteav.liveroom.user.SkuCouponModel;

import java.util.List;

public class BringCouponAdapter extends BaseRecyclerAdapter<SkuCouponModel.Coupon> {
    public BringCouponAdapter(List<SkuCouponModel.Coupon> data) {
        super(R.layout.trtcliveroom_item_bring_coupon, "coupon", data);
    }

    @Override
    protected void convert(View itemView, SkuCouponModel.Coupon item) {
        ((TextView) itemView.findViewById(R.id.bring_coupon_name)).setText(item.getName());
        ((TextView) itemView.findViewById(R.id.bring_coupon_explain)).setText(item.getExplain());
        TextView state = itemView.findViewById(R.id.bring_coupon_state);
        // A received coupon shows the received text with its state view disabled; one not yet
        // received shows the receive text with the view enabled.
        state.setText(item.isReceive() ? R.string.trtcliveroom_coupon_received : R.string.trtcliveroom_coupon_receive);
        state.setEnabled(!item.isReceive());
    }
}
