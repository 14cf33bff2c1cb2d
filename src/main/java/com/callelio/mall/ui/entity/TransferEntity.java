/*
 * Carries the transfer details of one order or top-up, all set once through the constructor since
 * there are no setters. Because it is Serializable, it can be passed as an Intent or Bundle extra.
 * The amount is kept as a string exactly as given.
 */
package com.callelio.mall.ui.entity;

import java.io.Serializable;

/**
 * 对公转账信息；orderType 1 订单、2 充值，transferType 6 对公、7 对私
 */
public class TransferEntity implements Serializable {
    private String orderId;
    private String orderNum;
    private String amount;
    private int orderType;
    private int transferType;

    public TransferEntity(String orderId, String orderNum, String amount, int orderType, int transferType) {
        this.orderId = orderId;
        this.orderNum = orderNum;
        this.amount = amount;
        this.orderType = orderType;
        this.transferType = transferType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getAmount() {
        return amount;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getTransferType() {
        return transferType;
    }
}
