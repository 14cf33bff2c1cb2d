/*
 * Wraps a page of Address records, and the list starts empty rather than null.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 可选卸货地址分页
 */
public class AvailableAddressResult {
    private ArrayList<Address> records = new ArrayList<>();

    public ArrayList<Address> getRecords() {
        return records;
    }
}
