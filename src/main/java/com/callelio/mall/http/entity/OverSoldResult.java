/*
 * Oversold compensation with content text, an int status and coupons. The coupon list starts empty
 * rather than null.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 超卖补偿
 */
public class OverSoldResult implements Serializable {
    private String content;
    private int status;
    private ArrayList<CouponResult> coupon = new ArrayList<>();

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<CouponResult> getCoupon() {
        return coupon;
    }
}
