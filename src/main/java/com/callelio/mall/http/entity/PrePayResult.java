/*
 * Read-only pre-payment answer that holds a payment result flag beside the parameters a client
 * needs to start a payment. Nothing in the class writes its fields, so they are filled only by
 * reflection, and every money and signing value stays a string.
 */
package com.callelio.mall.http.entity;

/**
 * 预支付信息（微信、支付宝、对公转账）
 */
public class PrePayResult {
    /**
     * wxPay and aliPay are ints rather than booleans, so callers test them against numbers.
     */
    private int wxPay;
    private int aliPay;
    private boolean payResult;
    private String clazzId;
    private String clazzNo;
    private String payMoney;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Java reserves the word package, so this payment parameter is held under the name
     * packageValue.
     */
    private String packageValue;
    private String sign;
    private String url;

    public int getWxPay() {
        return wxPay;
    }

    public int getAliPay() {
        return aliPay;
    }

    public boolean isPayResult() {
        return payResult;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getClazzNo() {
        return clazzNo;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }

    public String getUrl() {
        return url;
    }
}
