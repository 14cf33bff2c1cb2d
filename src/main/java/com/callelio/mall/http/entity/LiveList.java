/*
 * One page of LiveInfo records with the current page and page count. The records list starts empty
 * rather than null.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 直播分页
 */
public class LiveList {
    private ArrayList<LiveInfo> records = new ArrayList<>();
    private int current;
    private int pages;

    public ArrayList<LiveInfo> getRecords() {
        return records;
    }

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }
}
