/*
 * Holds one home list cell: a type, the number of grid columns it spans, and whatever module
 * payload that type needs. The constructors set the type and span, plus optionally a single item
 * or a sku list. Navigation, row data, id, name, url and ratio are filled in afterwards by
 * setters.
 */
package com.callelio.mall.ui.entity;

import com.callelio.mall.http.entity.ModuleItem;
import com.callelio.mall.http.entity.ModuleRow;
import com.callelio.mall.http.entity.Sku;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * 首页列表项：类型即模块类型，spanSize 为所占列数（共 60 列）
 */
public class HomeMultipleEntity implements MultiItemEntity {
    private int itemType;
    /**
     * Counted out of 60 columns, so 60 fills a row, 30 fills half of it and 20 fills a third.
     */
    private int spanSize;
    private ModuleRow navigation;
    private ModuleItem item;
    private List<Sku> skuData;
    private List<ModuleItem> rowData;
    private String id;
    private String name;
    private String url;
    /**
     * Stays 0 until setRatio is called.
     */
    private float ratio;

    public HomeMultipleEntity(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    /**
     * Chains to the two-argument constructor, so the type and span are set first.
     */
    public HomeMultipleEntity(int itemType, int spanSize, ModuleItem item) {
        this(itemType, spanSize);
        this.item = item;
    }

    /**
     * Only the skuData payload is set here; item and rowData stay null.
     */
    public HomeMultipleEntity(int itemType, int spanSize, List<Sku> skuData) {
        this(itemType, spanSize);
        this.skuData = skuData;
    }

    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public ModuleRow getNavigation() {
        return navigation;
    }

    public void setNavigation(ModuleRow navigation) {
        this.navigation = navigation;
    }

    public ModuleItem getItem() {
        return item;
    }

    public List<Sku> getSkuData() {
        return skuData;
    }

    public List<ModuleItem> getRowData() {
        return rowData;
    }

    public void setRowData(List<ModuleItem> rowData) {
        this.rowData = rowData;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
