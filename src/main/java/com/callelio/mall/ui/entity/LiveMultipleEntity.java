/*
 * Holds one live list entry: a type plus one payload chosen by the constructor. The payload is a
 * live item with an optional height, a title, a coupon or a list. Fields the chosen constructor
 * does not set stay null, or 0 for height.
 */
package com.callelio.mall.ui.entity;

import com.callelio.mall.http.entity.CouponResult;
import com.callelio.mall.http.entity.LiveInfo;
import com.callelio.mall.http.entity.Sku;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * 直播列表项；data 为直播列表或商品列表
 */
public class LiveMultipleEntity implements MultiItemEntity {
    private int itemType;
    private int height;
    private LiveInfo item;
    private String title;
    private CouponResult coupon;
    private List<?> data;

    public LiveMultipleEntity(int itemType) {
        this.itemType = itemType;
    }

    public LiveMultipleEntity(int itemType, LiveInfo item) {
        this.itemType = itemType;
        this.item = item;
    }

    /**
     * Chains to the item constructor and then adds the height; every other constructor leaves it
     * at 0.
     */
    public LiveMultipleEntity(int itemType, LiveInfo item, int height) {
        this(itemType, item);
        this.height = height;
    }

    public LiveMultipleEntity(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    public LiveMultipleEntity(int itemType, CouponResult coupon) {
        this.itemType = itemType;
        this.coupon = coupon;
    }

    public LiveMultipleEntity(int itemType, List<?> data) {
        this.itemType = itemType;
        this.data = data;
    }

    /**
     * The cast checks nothing up front, so a non-Sku element fails only when it is read as a Sku.
     * Call this only on entries built with a Sku list.
     */
    @SuppressWarnings("unchecked")
    public List<Sku> getSkus() {
        return (List<Sku>) data;
    }

    public int getItemType() {
        return itemType;
    }

    public int getHeight() {
        return height;
    }

    public LiveInfo getItem() {
        return item;
    }

    public String getTitle() {
        return title;
    }

    public CouponResult getCoupon() {
        return coupon;
    }

    public List<?> getData() {
        return data;
    }
}
