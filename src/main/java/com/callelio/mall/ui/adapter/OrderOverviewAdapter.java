/*
 * Binds each order-status shortcut with a resource icon, a title and a count badge.
 */
package com.callelio.mall.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.ui.entity.OverviewEntity;

import java.util.ArrayList;

/**
 * 我的-订单分入口，数量大于0时显示角标（超过99显示99+）
 */
public class OrderOverviewAdapter extends BaseQuickAdapter<OverviewEntity, BaseViewHolder> {

    public OrderOverviewAdapter(ArrayList<OverviewEntity> data) {
        super(R.layout.list_item_order_overview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OverviewEntity item) {
        // A count of 0 or less hides the badge; 7 shows "7" and 120 shows "99+". The badge text is
        // set even while hidden.
        helper.setImageResource(R.id.iv, item.getIcon())
                .setText(R.id.title, item.getTitle())
                .setGone(R.id.count, item.getCount() > 0)
                .setText(R.id.count, item.getCount() > 99 ? "99+" : String.valueOf(item.getCount()));
    }
}
