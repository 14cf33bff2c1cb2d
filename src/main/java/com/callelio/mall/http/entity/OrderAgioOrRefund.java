/*
 * An order awaiting a price difference payment or refund, with order id, title, content and an int
 * type. It is Serializable for Java serialization.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;

/**
 * 待补差价/退款订单
 */
public class OrderAgioOrRefund implements Serializable {
    private String orderId;
    private String title;
    private String content;
    private int type;

    public String getOrderId() {
        return orderId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
