/*
 * Serializable upgrade notice with an int versionCode for comparison, a display versionName,
 * release text and a download url.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpgradeEntity implements Serializable {
    private int versionCode;
    private String versionName;
    private String content;
    private String url;
    /**
     * isForce is an int flag, not a boolean, so callers compare it with a number.
     */
    private int isForce;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getIsForce() {
        return isForce;
    }
}
