/*
 * One page of ReviewInfo items with the current page and the page count. records starts empty
 * rather than null.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 内容分页
 */
public class ReviewResult {
    private ArrayList<ReviewInfo> records = new ArrayList<>();
    private int current;
    private int pages;

    public ArrayList<ReviewInfo> getRecords() {
        return records;
    }

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }
}
