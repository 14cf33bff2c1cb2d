/*
 * Serializable outcome of a recharge: a success flag plus the amount, the bonus amount and a
 * description, with every money value held as a string.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;

/**
 * 充值结果
 */
public class RechargeResult implements Serializable {
    private boolean result;
    private String amount;
    private String giveAmount;
    private String describe;

    public RechargeResult() {
    }

    /**
     * Sets all four values in one call; the no-arg constructor instead leaves result false and all
     * three strings null.
     */
    public RechargeResult(boolean result, String amount, String giveAmount, String describe) {
        this.result = result;
        this.amount = amount;
        this.giveAmount = giveAmount;
        this.describe = describe;
    }

    public boolean isResult() {
        return result;
    }

    public String getAmount() {
        return amount;
    }

    public String getGiveAmount() {
        return giveAmount;
    }

    public String getDescribe() {
        return describe;
    }
}
