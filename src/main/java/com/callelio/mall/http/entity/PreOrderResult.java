/*
 * Read-only result of submitting an order. No constructor or setter writes its three fields, so
 * their values can arrive only by reflection.
 */
package com.callelio.mall.http.entity;

/**
 * 提交订单结果
 */
public class PreOrderResult {
    private String orderId;
    private String orderNo;
    private String price;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPrice() {
        return price;
    }
}
