/*
 * Describes one live room or preview: ids, anchor details, cover, text fields, playback URL, room
 * id, status, and audience and appointment counts, plus goods and coupons. Only appointment and
 * follow have setters, so the client can update those two locally while everything else stays as
 * received.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 直播间/预告信息；status 2 直播中，3 回放
 */
public class LiveInfo {
    private String id;
    private String title;
    private String anchorId;
    private String anchorName;
    private String anchorAvatar;
    private String cover;
    private String describe;
    /**
     * The timestamp is kept as a string, and parsing it is left to the caller.
     */
    private String timestamp;
    private String tips;
    private String phone;
    private String playbackUrl;
    private int roomId;
    private int status;
    private int audienceNum;
    private int appointmentNum;
    private boolean appointment;
    private boolean follow;
    /**
     * goods and coupon have no default and may be null.
     */
    private ArrayList<Sku> goods;
    private ArrayList<CouponResult> coupon;

    public LiveInfo() {
    }

    /**
     * Builds a minimal instance from id, room id and anchor id. Other strings stay null, counts
     * stay 0 and flags stay false, which is enough for code that only needs to identify the room.
     */
    public LiveInfo(String id, int roomId, String anchorId) {
        this.id = id;
        this.roomId = roomId;
        this.anchorId = anchorId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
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

    public String getDescribe() {
        return describe;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTips() {
        return tips;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getStatus() {
        return status;
    }

    public int getAudienceNum() {
        return audienceNum;
    }

    public int getAppointmentNum() {
        return appointmentNum;
    }

    public boolean isAppointment() {
        return appointment;
    }

    public void setAppointment(boolean appointment) {
        this.appointment = appointment;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public ArrayList<Sku> getGoods() {
        return goods;
    }

    public ArrayList<CouponResult> getCoupon() {
        return coupon;
    }
}
