/*
 * One type serves both as the wallet summary inside PreWithdraw and as each trade entry inside
 * TradeResult, so in any instance only the fields that were filled in are set. Money values are
 * strings, while type, isInvoice and bindBank are ints.
 */
package com.callelio.mall.http.entity;

/**
 * 钱包信息与交易记录
 */
public class WalletResult {
    private String amount;
    /**
     * isSetPwd is held as a string, unlike the int flags below, so it is compared as text.
     */
    private String isSetPwd;
    private String date;
    private String describe;
    private String tradeAmount;
    private String canWithdrawAmount;
    private String giveAmount;
    private int type;
    private int isInvoice;
    /**
     * bindBank is the only writable field, so a local copy can record a new binding state without
     * being read again.
     */
    private int bindBank;

    public String getAmount() {
        return amount;
    }

    public String getIsSetPwd() {
        return isSetPwd;
    }

    public String getDate() {
        return date;
    }

    public String getDescribe() {
        return describe;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public String getCanWithdrawAmount() {
        return canWithdrawAmount;
    }

    public String getGiveAmount() {
        return giveAmount;
    }

    public int getType() {
        return type;
    }

    public int getIsInvoice() {
        return isInvoice;
    }

    public int getBindBank() {
        return bindBank;
    }

    public void setBindBank(int bindBank) {
        this.bindBank = bindBank;
    }
}
