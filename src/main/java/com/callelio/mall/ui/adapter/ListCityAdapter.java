/*
 * Shows cities in letter sections: header entries use the head layout and print their header text,
 * while city entries use the item layout and print the area name of the wrapped city.
 */
package com.callelio.mall.ui.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.SectionCityData;

import java.util.ArrayList;

/**
 * 城市列表：按首字母分组
 */
public class ListCityAdapter extends BaseSectionQuickAdapter<SectionCityData, BaseViewHolder> {

    public ListCityAdapter(ArrayList<SectionCityData> data) {
        super(R.layout.list_item_city, R.layout.list_item_city_head, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionCityData item) {
        // Both layouts use the id tv, so one id serves headers and cities.
        helper.setText(R.id.tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionCityData item) {
        helper.setText(R.id.tv, item.t.getAreaName());
    }
}
