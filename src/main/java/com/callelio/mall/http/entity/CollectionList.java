/*
 * One page of favorited SkuResult records with the current page and page count. The records list
 * starts empty.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 收藏分页
 */
public class CollectionList {
    private ArrayList<SkuResult> records = new ArrayList<>();
    private int current;
    private int pages;

    public ArrayList<SkuResult> getRecords() {
        return records;
    }

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }
}
