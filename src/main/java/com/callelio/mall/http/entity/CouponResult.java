/*
 * Describes a coupon with id, name, discount text, explanation and an int type. It is Serializable
 * for passing through Java serialization.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;

/**
 * 优惠券；selected 为 1 表示选中
 */
public class CouponResult implements Serializable {
    private String id;
    private String name;
    private String discount;
    private String explain;
    private int type;
    private int selected;

    public CouponResult() {
    }

    /**
     * Builds a coupon from id, name and discount only. explain stays null, and type and selected
     * stay 0, so the coupon starts unselected.
     */
    public CouponResult(String id, String name, String discount) {
        this.id = id;
        this.name = name;
        this.discount = discount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDiscount() {
        return discount;
    }

    public String getExplain() {
        return explain;
    }

    public int getType() {
        return type;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
