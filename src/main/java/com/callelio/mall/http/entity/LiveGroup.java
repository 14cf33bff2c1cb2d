/*
 * One live search group: an int type, its name and a search count kept as text.
 */
package com.callelio.mall.http.entity;

/**
 * 直播搜索分组
 */
public class LiveGroup {
    private int type;
    private String typeName;
    private String searchCount;

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getSearchCount() {
        return searchCount;
    }
}
