/*
 * Home popup content made of a title, an image link and a detail link. It has no setters, so its
 * values arrive only by reflection.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;

/**
 * 首页弹窗提醒
 */
public class RemindResult implements Serializable {
    private String title;
    private String detailUrl;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
