/*
 * Pairs a group type with its list of entries; SearchHistoryAdapter reads both to pick the texts
 * and build the tag views.
 */
package com.callelio.mall.ui.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * 搜索历史分组：类型 1 搜过、2 看过、3 买过
 */
public class SearchMultipleEntity implements MultiItemEntity {
    private int itemType;
    private List<?> data;

    public SearchMultipleEntity(int itemType, List<?> data) {
        this.itemType = itemType;
        this.data = data;
    }

    public int getItemType() {
        return itemType;
    }

    public List<?> getData() {
        return data;
    }
}
