/*
 * Read-only account profile: a numeric id held as a long, contact and store details as strings,
 * and the wallet balance as a string. Four int fields cover live and category settings.
 */
package com.callelio.mall.http.entity;

/**
 * 用户资料
 */
public class User {
    private long id;
    private String phone;
    private String nickname;
    private String avatar;
    private String storeName;
    private String address;
    private String walletAmount;
    /**
     * reserveLive, anytimeLive, manageType and isSetAttentionCategory are ints, so any flag among
     * them is tested as a number, not as a boolean.
     */
    private int reserveLive;
    private int anytimeLive;
    private int manageType;
    private int isSetAttentionCategory;

    public long getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getAddress() {
        return address;
    }

    public String getWalletAmount() {
        return walletAmount;
    }

    public int getReserveLive() {
        return reserveLive;
    }

    public int getAnytimeLive() {
        return anytimeLive;
    }

    public int getManageType() {
        return manageType;
    }

    public int getIsSetAttentionCategory() {
        return isSetAttentionCategory;
    }
}
