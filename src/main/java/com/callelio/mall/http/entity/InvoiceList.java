/*
 * One page of InvoiceResult records with the current page and page count. The records list starts
 * empty rather than null.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 发票/待开票分页
 */
public class InvoiceList {
    private ArrayList<InvoiceResult> records = new ArrayList<>();
    private int current;
    private int pages;

    public ArrayList<InvoiceResult> getRecords() {
        return records;
    }

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }
}
