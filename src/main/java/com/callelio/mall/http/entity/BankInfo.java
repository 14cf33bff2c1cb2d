/*
 * Describes a bank card by id, bank name and card number. It is Serializable so it can pass
 * through Java serialization.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;

/**
 * 银行卡
 */
public class BankInfo implements Serializable {
    private String id;
    private String bankName;
    private String cardNo;
    /**
     * Selection flag set by the client. It is not transient, so it is serialized with the rest.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
