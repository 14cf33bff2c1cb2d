/*
 * Holds cart settlement amounts as strings, the total and the coupon amount, plus the Sku lines,
 * whose list starts empty rather than null.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 进货单结算明细
 */
public class CartDetailResult {
    private String totalAmount;
    private String couponAmount;
    private ArrayList<Sku> list = new ArrayList<>();

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public ArrayList<Sku> getList() {
        return list;
    }
}
