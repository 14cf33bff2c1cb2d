/*
 * Pages of the onboarding guide, each showing a drawable resource id from the data list.
 */
package com.callelio.mall.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;

import java.util.ArrayList;

/**
 * 引导页图片
 */
public class GuideAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public GuideAdapter(ArrayList<Integer> data) {
        super(R.layout.page_item_guide, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // The item is a drawable resource id.
        helper.setImageResource(R.id.iv, item);
    }
}
