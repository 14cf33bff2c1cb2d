/*
 * Result of a price and stock check: the boolean jumpCheck, total money and total amount as
 * strings, and the checked Sku list, which starts empty rather than null.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 价格库存校验结果
 */
public class SkuCheck {
    private boolean jumpCheck;
    private String totalMoney;
    private String totalAmount;
    private ArrayList<Sku> list = new ArrayList<>();

    public boolean isJumpCheck() {
        return jumpCheck;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public ArrayList<Sku> getList() {
        return list;
    }
}
