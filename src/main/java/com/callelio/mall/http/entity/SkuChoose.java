/*
 * Serializable snapshot of one chosen item, built in a single constructor call and never changed
 * afterwards, since no setter exists. It repeats a subset of Sku's fields under its own names and
 * keeps the warehouse id as wareroomId.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;

/**
 * 直播选中的商品
 */
public class SkuChoose implements Serializable {
    private String skuId;
    private String wareroomId;
    private String warehouseName;
    private String title;
    private String price;
    private String priceUnit;
    private String images;

    /**
     * The seven arguments map one to one onto the fields in declaration order. price and priceUnit
     * are stored exactly as given, with no check or formatting.
     */
    public SkuChoose(String skuId, String wareroomId, String warehouseName, String title, String price, String priceUnit,
                     String images) {
        this.skuId = skuId;
        this.wareroomId = wareroomId;
        this.warehouseName = warehouseName;
        this.title = title;
        this.price = price;
        this.priceUnit = priceUnit;
        this.images = images;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getWareroomId() {
        return wareroomId;
    }

    public String getWarehouseName() {
        return warehouseName;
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
