/*
 * Serializable media entry: url points to the file, and videoCover holds a separate cover image
 * link.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;

/**
 * 商品图片或视频；category 0 图片、1 视频
 */
public class SkuImg implements Serializable {
    private int category;
    private String url;
    private String videoCover;

    public int getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoCover() {
        return videoCover;
    }
}
