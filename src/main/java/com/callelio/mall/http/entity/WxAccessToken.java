/*
 * WeChat OAuth token answer holding the access token and the openid.
 */
package com.callelio.mall.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 微信 OAuth 换取的 access_token
 */
public class WxAccessToken {
    /**
     * Gson maps the JSON key access_token onto this camelCase field; openid needs no annotation
     * because its name already matches.
     */
    @SerializedName("access_token")
    private String accessToken;
    private String openid;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenid() {
        return openid;
    }
}
