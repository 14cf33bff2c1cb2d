/*
 * One item inside a home module, holding only an id and an image URL.
 */
package com.callelio.mall.http.entity;

/**
 * 模块内的单项（导航、广告图、热区）
 */
public class ModuleItem {
    private String id;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
