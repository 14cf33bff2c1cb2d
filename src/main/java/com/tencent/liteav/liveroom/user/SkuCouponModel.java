/*
 * Goods and coupon lists for a room, with nested Sku and Coupon records. All three types are
 * Serializable, so they can be put in an Intent or Bundle. Fields have getters only, except
 * Coupon.receive.
 */
package com.tencent.liteav.liveroom.user;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间商品与优惠券（live/skuAndCouponList）
 */
public class SkuCouponModel implements Serializable {
    /**
     * Null unless filled; the getter returns the list itself, not a copy.
     */
    private List<Sku> goods;
    private List<Coupon> coupon;

    public List<Sku> getGoods() {
        return goods;
    }

    public List<Coupon> getCoupon() {
        return coupon;
    }

    public static class Sku implements Serializable {
        private String id;
        private String wareroomId;
        private String title;
        /**
         * Price and its unit are kept as text, with no numeric parsing here.
         */
        private String price;
        private String priceUnit;
        private String images;

        public String getId() {
            return id;
        }

        public String getWareroomId() {
            return wareroomId;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public String getImages() {
            return images;
        }
    }

    public static class Coupon implements Serializable {
        private String couponId;
        private String name;
        private String explain;
        private boolean receive;

        public String getCouponId() {
            return couponId;
        }

        public String getName() {
            return name;
        }

        public String getExplain() {
            return explain;
        }

        public boolean isReceive() {
            return receive;
        }

        /**
         * The only setter in this file.
         */
        public void setReceive(boolean receive) {
            this.receive = receive;
        }
    }
}
