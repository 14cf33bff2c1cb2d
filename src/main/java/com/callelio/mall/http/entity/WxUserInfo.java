/*
 * Serializable, read-only WeChat profile: openid, unionid, nickname and the headimgurl avatar
 * link, all held as strings.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;

/**
 * 微信用户信息
 */
public class WxUserInfo implements Serializable {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
