/*
 * Room detail record read by the live pages. Every field has only a getter except follow, which
 * can also be set after loading. It carries the room ids, anchor identity and avatar, cover, the
 * CDN-play and link-mic flags, a view count, and a single Sku.
 */
package com.tencent.liteav.liveroom.user;

/**
 * 直播间详情（live/detailSlide）
 */
public class LiveInfoModel {
    private String id;
    private int roomId;
    private String anchorId;
    private String anchorName;
    private String anchorAvatar;
    private String cover;
    private boolean useCdnPlay;
    private boolean follow;
    private boolean linkMic;
    private long virtualViewNum;
    /**
     * One Sku of the nested type defined in SkuCouponModel.
     */
    private SkuCouponModel.Sku sku;

    public String getId() {
        return id;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public String getCover() {
        return cover;
    }

    public boolean isUseCdnPlay() {
        return useCdnPlay;
    }

    public boolean isFollow() {
        return follow;
    }

    /**
     * The only field that can change after the model is built.
     */
    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isLinkMic() {
        return linkMic;
    }

    public long getVirtualViewNum() {
        return virtualViewNum;
    }

    public SkuCouponModel.Sku getSku() {
        return sku;
    }
}
