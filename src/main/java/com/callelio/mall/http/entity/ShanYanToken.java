/*
 * Holds the single token string, which has no setter and so is filled by reflection.
 */
package com.callelio.mall.http.entity;

/**
 * 闪验一键登录返回的 token
 */
public class ShanYanToken {
    private String token;

    public String getToken() {
        return token;
    }
}
