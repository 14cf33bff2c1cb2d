/*
 * Read-only bottom tab entry: a key, a display name, and two icons, one for the normal state and
 * one for the active state.
 */
package com.callelio.mall.http.entity;

/**
 * 底部导航项
 */
public class TabItem {
    private String key;
    private String name;
    private String defaultIcon;
    private String activeIcon;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public String getActiveIcon() {
        return activeIcon;
    }
}
