/*
 * Serializable category tab built by its constructor from an id, a name and two image links. Only
 * id and categoryName can be read back from outside.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;

/**
 * 首页悬浮分类标签
 */
public class TabResult implements Serializable {
    private String id;
    private String categoryName;
    private String picUrl;
    private String iconUrl;

    /**
     * The arguments are stored in the order id, categoryName, picUrl, iconUrl; swapping the two
     * links goes unnoticed.
     */
    public TabResult(String id, String categoryName, String picUrl, String iconUrl) {
        this.id = id;
        this.categoryName = categoryName;
        this.picUrl = picUrl;
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
