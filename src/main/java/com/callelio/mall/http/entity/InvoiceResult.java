/*
 * A transfer voucher awaiting invoicing: voucher id, clazzId and clazzNo, the real transferred
 * amount and creation time as strings, plus an int category. It is Serializable so it can travel
 * through Java serialization.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;

/**
 * 待开票的转账凭证
 */
public class InvoiceResult implements Serializable {
    private String transferVoucherId;
    private String clazzId;
    private String clazzNo;
    private String realTransferAmount;
    private String createdAt;
    private int category;

    public String getTransferVoucherId() {
        return transferVoucherId;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getClazzNo() {
        return clazzNo;
    }

    public String getRealTransferAmount() {
        return realTransferAmount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getCategory() {
        return category;
    }
}
