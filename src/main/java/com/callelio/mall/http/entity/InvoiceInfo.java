/*
 * Invoice details: title, tax id, address with its contact user and phone, email, bank and bank
 * account. All are strings with getters only, so fields stay null unless filled reflectively, as
 * JSON mapping does.
 */
package com.callelio.mall.http.entity;

/**
 * 开票信息
 */
public class InvoiceInfo {
    private String invoiceTitle;
    private String taxId;
    private String address;
    private String addrUser;
    private String addrPhone;
    private String email;
    private String bank;
    private String bankAccount;

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getTaxId() {
        return taxId;
    }

    public String getAddress() {
        return address;
    }

    public String getAddrUser() {
        return addrUser;
    }

    public String getAddrPhone() {
        return addrPhone;
    }

    public String getEmail() {
        return email;
    }

    public String getBank() {
        return bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }
}
