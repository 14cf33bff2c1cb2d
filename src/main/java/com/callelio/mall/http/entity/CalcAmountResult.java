/*
 * Carries a computed order price: a total, the coupon discount and its name, an arrival-date text,
 * and the list of Sku lines. Every amount is held as a string, so any arithmetic on these values
 * needs parsing first.
 */
package com.callelio.mall.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CalcAmountResult implements Serializable{

    private String totalAmount;
    /**
     * 优惠券优惠金额
     */
    private String couponAmount;
    /**
     * 优惠券类型名字
     */
    private String couponName;
    /**
     * 预计到货时间
     */
    @SerializedName("arrivalDateView")
    private String arrivalDate;

    /**
     * Starts as an empty list, so getList returns non-null when nothing replaces it. setList may
     * still store null here.
     */
    private ArrayList<Sku> list = new ArrayList<>();

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setList(ArrayList<Sku> list) {
        this.list = list;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCouponName() {
        return couponName;
    }

    /**
     * Returns the value read from the arrivalDateView key, not from a key named arrivalDate.
     */
    public String getArrivalDate() {
        return arrivalDate;
    }

    public ArrayList<Sku> getList() {
        return list;
    }
}
