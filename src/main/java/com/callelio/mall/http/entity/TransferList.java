/*
 * One page of TransferVoucher records plus the current page and the page count. records starts as
 * an empty list, so a fresh instance never returns null.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 转账凭证分页
 */
public class TransferList {
    private ArrayList<TransferVoucher> records = new ArrayList<>();
    private int current;
    private int pages;

    public ArrayList<TransferVoucher> getRecords() {
        return records;
    }

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }
}
