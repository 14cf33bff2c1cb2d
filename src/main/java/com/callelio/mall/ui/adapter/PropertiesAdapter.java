/*
 * Binds each product property as a row showing its key and its value.
 */
package com.callelio.mall.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.KeyValue;

import java.util.List;

/**
 * 商品属性：名称 - 值
 */
public class PropertiesAdapter extends BaseQuickAdapter<KeyValue, BaseViewHolder> {

    public PropertiesAdapter(List<KeyValue> data) {
        super(R.layout.list_item_key_value, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyValue item) {
        // Both fields come straight from KeyValue with no formatting.
        helper.setText(R.id.key, item.getKey())
                .setText(R.id.value, item.getValue());
    }
}
