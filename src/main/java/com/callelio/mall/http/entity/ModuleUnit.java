/*
 * Jump settings for a module: its id and name, a page URL, and sku, wareroom, category and
 * subcategory ids, with category and dataRule as ints.
 */
package com.callelio.mall.http.entity;

/**
 * 模块跳转配置：category 模块类型，dataRule 跳转规则
 */
public class ModuleUnit {
    private String id;
    private String moduleName;
    private String pageUrl;
    private String skuId;
    private String wareroomId;
    private String categoryId;
    private String subCategoryId;
    /**
     * Both ints read 0 when missing from the data.
     */
    private int category;
    private int dataRule;

    public String getId() {
        return id;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getWareroomId() {
        return wareroomId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public int getCategory() {
        return category;
    }

    public int getDataRule() {
        return dataRule;
    }
}
