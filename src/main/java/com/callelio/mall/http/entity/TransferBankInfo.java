/*
 * Read-only receiving account for transfers: the account holder's name, the bank name and the
 * account number, all held as strings.
 */
package com.callelio.mall.http.entity;

/**
 * 转账收款账户
 */
public class TransferBankInfo {
    private String accountName;
    private String bankName;
    private String account;

    public String getAccountName() {
        return accountName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccount() {
        return account;
    }
}
