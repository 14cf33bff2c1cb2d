/*
 * Wraps the single int payment status of an order.
 */
package com.callelio.mall.http.entity;

/**
 * 订单支付状态
 */
public class OrderStatus {
    private int status;

    public int getStatus() {
        return status;
    }
}
