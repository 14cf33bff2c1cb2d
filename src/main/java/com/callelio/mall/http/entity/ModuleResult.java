/*
 * One home-page module: its int category, rows of ModuleRow, and for product slider modules a
 * SkuPage of Sku records.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 首页模板：category 为模块类型
 */
public class ModuleResult {
    private int category;
    /**
     * Neither moduleList nor skuPage has a default, so either may be null.
     */
    private ArrayList<ModuleRow> moduleList;
    private SkuPage skuPage;

    /**
     * 商品滑屏模块的商品分页
     */
    public static class SkuPage {
        private String moduleId;
        private String moduleName;
        /**
         * records has no default and may be null.
         */
        private ArrayList<Sku> records;

        public String getModuleId() {
            return moduleId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public ArrayList<Sku> getRecords() {
            return records;
        }
    }

    public int getCategory() {
        return category;
    }

    public ArrayList<ModuleRow> getModuleList() {
        return moduleList;
    }

    public SkuPage getSkuPage() {
        return skuPage;
    }
}
