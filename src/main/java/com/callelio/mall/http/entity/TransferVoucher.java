/*
 * Serializable, read-only record of one transfer voucher. Ids, title, content, amount and creation
 * time are strings, and status and category are ints. category tells an order voucher from a
 * recharge voucher, so callers branch on the number.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;

/**
 * 转账凭证；category 1 订单、2 充值
 */
public class TransferVoucher implements Serializable {
    private String clazzId;
    private String title;
    private String content;
    private String clazzNo;
    private String payMoney;
    private String createdAt;
    private int status;
    private int category;

    public String getClazzId() {
        return clazzId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getClazzNo() {
        return clazzNo;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getStatus() {
        return status;
    }

    public int getCategory() {
        return category;
    }
}
