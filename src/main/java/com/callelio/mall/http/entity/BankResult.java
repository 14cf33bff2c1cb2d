/*
 * Wraps a list of BankInfo records that starts empty rather than null.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 银行卡列表
 */
public class BankResult {
    private ArrayList<BankInfo> records = new ArrayList<>();

    public ArrayList<BankInfo> getRecords() {
        return records;
    }
}
