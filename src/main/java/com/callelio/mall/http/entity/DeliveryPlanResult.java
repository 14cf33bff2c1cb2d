/*
 * Describes a delivery plan: supplier, route city and user address ids, prices and fees as
 * strings, address and delivery city, dates, shelf life, weight and stock. It also nests tiered
 * prices, coupons, batch images and further plans in routeChargeList, which use this same class,
 * so one plan can hold a list of other plans. current is the only field with a setter.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 配送方案（线路、价格与批次信息）
 */
public class DeliveryPlanResult {
    private String supplierId;
    private String routeCityId;
    private String userAddrId;
    private String productTypeView;
    /**
     * Prices and fees stay strings, so any arithmetic needs parsing first.
     */
    private String price;
    private String oldPrice;
    private String singleStartPrice;
    private String singleEndPrice;
    private String address;
    private String deliveryCity;
    private String arrivalDate;
    private String transferFee;
    private String freightFee;
    private String shelfLife;
    private String productionDate;
    private String weight;
    /**
     * Stock count as an int, which reads 0 when absent.
     */
    private int actualStocks;
    private ArrayList<TieredResult> skuTieredList;
    private ArrayList<CouponResult> couponsList;
    /**
     * A recursive list of the same type, so each nested plan can carry its own lists too. None of
     * these lists has a default, so any may be null.
     */
    private ArrayList<DeliveryPlanResult> routeChargeList;
    private ArrayList<SkuImg> batchImageList;
    /**
     * Client-side flag settable through setCurrent, unlike every other field here, which has only
     * a getter.
     */
    private boolean current;

    public String getSupplierId() {
        return supplierId;
    }

    public String getRouteCityId() {
        return routeCityId;
    }

    public String getUserAddrId() {
        return userAddrId;
    }

    public String getProductTypeView() {
        return productTypeView;
    }

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getSingleStartPrice() {
        return singleStartPrice;
    }

    public String getSingleEndPrice() {
        return singleEndPrice;
    }

    public String getAddress() {
        return address;
    }

    public String getDeliveryCity() {
        return deliveryCity;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public String getTransferFee() {
        return transferFee;
    }

    public String getFreightFee() {
        return freightFee;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public String getWeight() {
        return weight;
    }

    public int getActualStocks() {
        return actualStocks;
    }

    public ArrayList<TieredResult> getSkuTieredList() {
        return skuTieredList;
    }

    public ArrayList<CouponResult> getCouponsList() {
        return couponsList;
    }

    public ArrayList<DeliveryPlanResult> getRouteChargeList() {
        return routeChargeList;
    }

    public ArrayList<SkuImg> getBatchImageList() {
        return batchImageList;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
