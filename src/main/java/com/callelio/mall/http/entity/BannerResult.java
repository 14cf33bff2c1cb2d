/*
 * Describes one carousel slide: an int source, a local target class, id, url, an int res, title,
 * category, image URL and start and end color strings.
 */
package com.callelio.mall.http.entity;

/**
 * 轮播图；source 为 1 时打开本地页面 target
 */
public class BannerResult {
    private int source;
    /**
     * Being transient keeps the Class out of Java serialization and out of JSON mappers that skip
     * transient fields. As a result, target is set only through the constructor.
     */
    private transient Class<?> target;
    private int id;
    private String url;
    private int res;
    private String title;
    private int category;
    private String imageUrl;
    private String startColor;
    private String endColor;

    /**
     * Takes every field in declaration order, which suits banners built in code, such as local
     * pages with a target class.
     */
    public BannerResult(int source, Class<?> target, int id, String url, int res, String title, int category,
                        String imageUrl, String startColor, String endColor) {
        this.source = source;
        this.target = target;
        this.id = id;
        this.url = url;
        this.res = res;
        this.title = title;
        this.category = category;
        this.imageUrl = imageUrl;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getSource() {
        return source;
    }

    public Class<?> getTarget() {
        return target;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getRes() {
        return res;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStartColor() {
        return startColor;
    }

    public String getEndColor() {
        return endColor;
    }
}
