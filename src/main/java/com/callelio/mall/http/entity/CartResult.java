/*
 * Holds a cart summary: price figures, a coupon amount, a range text, the chosen address and its
 * id, and the list of SkuResult items. Each field has a plain setter and getter with no checks.
 * Every amount stays a string, so comparing or adding them needs parsing first.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

public class CartResult {

    private String price;

    /**
     * 单次限购
     */
    private String singlePrice;

    private String totalAmount;
    /**
     * 首次优惠金额
     */
    private String couponAmount;
    /**
     * 续购时间
     */
    private String countRange;
    /**
     * 用户选择的地址
     */
    private String address;
    /**
     * 用户选择的地址id
     */
    private String userAddrId;

    /**
     * Unlike the lists in the other entities here, this one has no initializer. getCartList
     * therefore returns null until setCartList runs or a mapper fills it, so callers must check
     * before iterating.
     */
    private ArrayList<SkuResult> cartList;

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Stores the given reference as is, so later changes to the caller's list show through
     * getCartList.
     */
    public void setCartList(ArrayList<SkuResult> cartList) {
        this.cartList = cartList;
    }

    public void setCountRange(String countRange) {
        this.countRange = countRange;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSinglePrice(String singlePrice) {
        this.singlePrice = singlePrice;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUserAddrId(String userAddrId) {
        this.userAddrId = userAddrId;
    }

    public String getPrice() {
        return price;
    }

    public String getSinglePrice() {
        return singlePrice;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCountRange() {
        return countRange;
    }

    public String getAddress() {
        return address;
    }

    public String getUserAddrId() {
        return userAddrId;
    }

    public ArrayList<SkuResult> getCartList() {
        return cartList;
    }
}
