package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 可选卸货地址分页
 */
public class AvailableAddressResult {
    private ArrayList<Address> records = new ArrayList<>();
    private int current;
    private int pages;
    private int total;

    public ArrayList<Address> getRecords() {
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
