package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 订单分页
 */
public class OrderInfoList {
    private ArrayList<OrderInfo> records = new ArrayList<>();
    private int current;
    private int pages;
    private int total;

    public ArrayList<OrderInfo> getRecords() {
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
