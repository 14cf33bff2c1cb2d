/*
 * Login response combining the User profile, the session token string and a list of CityPartner
 * entries. That list has no initialiser, so it may be null.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 登录结果
 */
public class UserInfo {
    private User userInfo;
    private String token;
    private ArrayList<CityPartner> cityPartnerList;

    public User getUserInfo() {
        return userInfo;
    }

    public String getToken() {
        return token;
    }

    public ArrayList<CityPartner> getCityPartnerList() {
        return cityPartnerList;
    }
}
