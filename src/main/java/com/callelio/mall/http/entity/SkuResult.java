/*
 * One group of goods under a warehouse name; its list starts empty, and getList returns that list
 * itself.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 进货单/收藏的一组商品
 */
public class SkuResult {
    private String warehouseName;
    private ArrayList<Sku> list = new ArrayList<>();

    /**
     * Also sets every sku's selectedStatus (1 checked, 0 not).
     */
    public void setChecked(boolean checked) {
        // An empty list makes this a no-op, and the boolean check field of each Sku is left as it
        // was.
        for (Sku sku : list) {
            sku.setSelectedStatus(checked ? 1 : 0);
        }
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public ArrayList<Sku> getList() {
        return list;
    }
}
