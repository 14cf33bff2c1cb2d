/*
 * One page of goods plus banners, with the current page, the page count, the total and a separate
 * skuCount. Unlike the other paging classes shown, records and bannerList start null, so callers
 * must check them before iterating.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 商品分页
 */
public class SkuList {
    private ArrayList<Sku> records;
    private ArrayList<BannerResult> bannerList;
    private int current;
    private int pages;
    private int total;
    private int skuCount;

    public ArrayList<Sku> getRecords() {
        return records;
    }

    public ArrayList<BannerResult> getBannerList() {
        return bannerList;
    }

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }

    public int getSkuCount() {
        return skuCount;
    }
}
