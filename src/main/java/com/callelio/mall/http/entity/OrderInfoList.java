/*
 * One page of OrderInfo records with the current page and page count. The records list starts
 * empty rather than null.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 订单分页
 */
public class OrderInfoList {
    private ArrayList<OrderInfo> records = new ArrayList<>();
    private int current;
    private int pages;

    public ArrayList<OrderInfo> getRecords() {
        return records;
    }

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }
}
