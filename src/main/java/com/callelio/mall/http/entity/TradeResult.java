/*
 * One page of wallet trade records, using a WalletResult for each entry, with the current page and
 * the page count. records starts empty.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 钱包交易明细分页
 */
public class TradeResult {
    private ArrayList<WalletResult> records = new ArrayList<>();
    private int current;
    private int pages;

    public ArrayList<WalletResult> getRecords() {
        return records;
    }

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }
}
