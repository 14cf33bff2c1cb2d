/*
 * Recharge offer with an id, a transfer amount and a description, all held as strings; the class
 * is Serializable.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;

/**
 * 充值优惠
 */
public class RechargeDiscount implements Serializable {
    private String id;
    private String transferAmount;
    private String describe;

    public RechargeDiscount() {
    }

    /**
     * Builds an offer from id and amount only, so describe stays null.
     */
    public RechargeDiscount(String id, String transferAmount) {
        this.id = id;
        this.transferAmount = transferAmount;
    }

    public String getId() {
        return id;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public String getDescribe() {
        return describe;
    }
}
