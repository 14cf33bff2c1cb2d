/*
 * Carries one line item of an order or a price and stock check request. The constructor fixes all
 * six values, only price and quantity can change afterwards, and skuId is the only value read
 * back.
 */
package com.callelio.mall.http.entity;

/**
 * 下单/校验价格库存的商品项
 */
public class PreOrderBody {
    private String skuId;
    private String price;
    private String wareroomId;
    private String supplierId;
    private String routeCityId;
    private int num;

    /**
     * The arguments run skuId, num, price, then the three location ids. num comes second here,
     * unlike in the field order, so positional calls must follow this signature.
     */
    public PreOrderBody(String skuId, int num, String price, String wareroomId, String supplierId, String routeCityId) {
        this.skuId = skuId;
        this.num = num;
        this.price = price;
        this.wareroomId = wareroomId;
        this.supplierId = supplierId;
        this.routeCityId = routeCityId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
