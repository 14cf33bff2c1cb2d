/*
 * Read-only warehouse reference made of an id and a display name.
 */
package com.callelio.mall.http.entity;

/**
 * 仓库
 */
public class Warehouse {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
