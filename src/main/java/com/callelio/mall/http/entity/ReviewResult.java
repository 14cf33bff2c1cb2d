package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 内容分页
 */
public class ReviewResult {
    private ArrayList<ReviewInfo> records = new ArrayList<>();
    private int current;
    private int pages;
    private int total;

    public ArrayList<ReviewInfo> getRecords() {
        return records;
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
}
