/*
 * Describes one entry: an icon given as a resource id or a url, a title, and one further set of
 * fields per constructor. That set is a text, a count with a target class, a login flag with a
 * type, or a web url with a login flag. Equality and hashing use the same five fields, so entries
 * keep working as map keys or set members while their counts change.
 */
package com.callelio.mall.ui.entity;

import java.util.Objects;

/**
 * 我的页面入口、订单入口与权限说明项
 */
public class OverviewEntity {
    private int icon;
    private String iconUrl;
    private String title;
    private String text;
    private String webUrl;
    private int count;
    private int type;
    private Class<?> target;
    private boolean needLogin;

    /**
     * Each constructor fills only its own subset of fields; the rest stay 0, null or false.
     */
    public OverviewEntity(int icon, String title, String text) {
        this.icon = icon;
        this.title = title;
        this.text = text;
    }

    public OverviewEntity(int icon, String title, int count, Class<?> target) {
        this.icon = icon;
        this.title = title;
        this.count = count;
        this.target = target;
    }

    public OverviewEntity(int icon, String title, boolean needLogin, int type) {
        this.icon = icon;
        this.title = title;
        this.needLogin = needLogin;
        this.type = type;
    }

    public OverviewEntity(String iconUrl, String title, String webUrl, boolean needLogin) {
        this.iconUrl = iconUrl;
        this.title = title;
        this.webUrl = webUrl;
        this.needLogin = needLogin;
    }

    /**
     * Equal when icon, title, type, web url and target match; the count is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OverviewEntity)) return false;
        OverviewEntity that = (OverviewEntity) o;
        // iconUrl, text and needLogin are also left out, so two url entries that differ only in
        // icon url compare equal.
        return icon == that.icon && type == that.type && Objects.equals(title, that.title)
                && Objects.equals(webUrl, that.webUrl) && Objects.equals(target, that.target);
    }

    @Override
    public int hashCode() {
        return Objects.hash(icon, title, type, webUrl, target);
    }

    public int getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public int getCount() {
        return count;
    }

    /**
     * The count takes no part in equals or hashCode, so updating it leaves an entry's hash slot
     * valid.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public Class<?> getTarget() {
        return target;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }
}
