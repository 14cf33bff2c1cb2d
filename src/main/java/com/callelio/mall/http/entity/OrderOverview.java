/*
 * Order counts per state: waiting to pay, waiting to ship, waiting for receipt and after-sale,
 * each 0 when absent.
 */
package com.callelio.mall.http.entity;

/**
 * 各状态订单数
 */
public class OrderOverview {
    private int waitPay;
    private int waitSend;
    private int waitReceipt;
    private int afterSale;

    public int getWaitPay() {
        return waitPay;
    }

    public int getWaitSend() {
        return waitSend;
    }

    public int getWaitReceipt() {
        return waitReceipt;
    }

    public int getAfterSale() {
        return afterSale;
    }
}
