/*
 * One page of quarantine report records, held as Sku items, with the current page number and the
 * page count. records starts as an empty list, so a fresh instance never returns null from
 * getRecords.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 检疫报告分页
 */
public class QuarantineList {
    private ArrayList<Sku> records = new ArrayList<>();
    private int current;
    private int pages;

    public ArrayList<Sku> getRecords() {
        return records;
    }

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }
}
