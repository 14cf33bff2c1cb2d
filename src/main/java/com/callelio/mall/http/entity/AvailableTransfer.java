/*
 * Describes an order a transfer voucher can be uploaded for: ids, pay amount as text and an int
 * status.
 */
package com.callelio.mall.http.entity;

/**
 * 可上传转账凭证的订单
 */
public class AvailableTransfer {
    private String clazzId;
    private String clazzNo;
    private String payMoney;
    private int orderStatus;
    /**
     * Client-side selection flag, the only field with a setter.
     */
    private boolean checked;

    public String getClazzId() {
        return clazzId;
    }

    public String getClazzNo() {
        return clazzNo;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
