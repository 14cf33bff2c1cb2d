/*
 * Binds each permission explanation row with a drawable resource icon, a title and the explanatory
 * text from an OverviewEntity.
 */
package com.callelio.mall.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.ui.entity.OverviewEntity;

import java.util.ArrayList;

/**
 * 权限说明：图标、名称、用途
 */
public class PermissionAdapter extends BaseQuickAdapter<OverviewEntity, BaseViewHolder> {

    public PermissionAdapter(ArrayList<OverviewEntity> data) {
        super(R.layout.list_item_permission, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OverviewEntity item) {
        // getIcon must return a drawable resource id, since setImageResource treats it as one.
        helper.setImageResource(R.id.iv, item.getIcon())
                .setText(R.id.title, item.getTitle())
                .setText(R.id.text, item.getText());
    }
}
