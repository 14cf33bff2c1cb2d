/*
 * Serializable content item with an id, a title, a cover image, a body, a creation time, a
 * description and a video link, all read-only. The int category tells an article from a video.
 * createdAt stays a raw string, so any date formatting happens in the caller.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;

/**
 * 内容（文章/视频）；category 区分类型
 */
public class ReviewInfo implements Serializable {
    private String id;
    private String title;
    private String coverImage;
    private String details;
    private String createdAt;
    private String description;
    private String videoUrl;
    private int category;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getDetails() {
        return details;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getCategory() {
        return category;
    }
}
