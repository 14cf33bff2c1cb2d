/*
 * Carries one banner entry: its type plus either an image or a video cover string, depending on
 * which constructor was used. The other field stays null.
 */
package com.callelio.mall.ui.entity;

import com.callelio.mall.http.entity.SkuImg;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 商品详情轮播项：类型 0 图片，1 视频
 */
public class BannerMultipleEntity implements MultiItemEntity {
    private int itemType;
    private SkuImg img;
    private String videoCover;

    public BannerMultipleEntity(int itemType, SkuImg img) {
        this.itemType = itemType;
        this.img = img;
    }

    /**
     * This overload is picked when the second argument is a String, so a bare null literal would
     * be ambiguous at compile time.
     */
    public BannerMultipleEntity(int itemType, String videoCover) {
        this.itemType = itemType;
        this.videoCover = videoCover;
    }

    public int getItemType() {
        return itemType;
    }

    public SkuImg getImg() {
        return img;
    }

    public String getVideoCover() {
        return videoCover;
    }
}
