/*
 * A tiered group-buy refund: title, total reduced amount as text and the affected OrderInfo list,
 * which has no default and may be null.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 阶梯拼团退款
 */
public class OrderLadderRefund implements Serializable {
    private String title;
    private String totalLessAmount;
    private ArrayList<OrderInfo> orderList;

    public String getTitle() {
        return title;
    }

    public String getTotalLessAmount() {
        return totalLessAmount;
    }

    public ArrayList<OrderInfo> getOrderList() {
        return orderList;
    }
}
