/*
 * Holds the three parts of a temporary storage credential: key id, key secret and security token.
 * All three are read-only once received.
 */
package com.callelio.mall.http.entity;

/**
 * OSS 临时上传凭证
 */
public class UploadImgToken {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
