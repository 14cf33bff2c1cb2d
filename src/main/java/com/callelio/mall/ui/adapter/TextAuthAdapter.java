/*
 * Shows a list of strings, one per row, each written into the row's single text view.
 */
package com.callelio.mall.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;

import java.util.List;

/**
 * 实名认证的文字资料，每行一条
 */
public class TextAuthAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TextAuthAdapter(List<String> data) {
        super(R.layout.list_item_text_auth, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv, item);
    }
}
