/*
 * Read-only pairing of the user's wallet and bank card; nothing here assigns either field.
 */
package com.callelio.mall.http.entity;

/**
 * 提现前信息
 */
public class PreWithdraw {
    private WalletResult userWallet;
    private BankInfo bankCard;

    public WalletResult getUserWallet() {
        return userWallet;
    }

    public BankInfo getBankCard() {
        return bankCard;
    }
}
