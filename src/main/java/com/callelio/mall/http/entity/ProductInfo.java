/*
 * Read-only product detail: one skuId, several display strings and five lists for media, category
 * images, brand links, sku attributes and key/value attributes. None of the lists is initialised
 * here, so any of them can be null when no value was filled in. Each getter hands out the stored
 * list itself, so a change made through it alters this object.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 商品详情
 */
public class ProductInfo {
    private String skuId;
    private String productBusinessView;
    private String productBusinessExplainView;
    private String productAttributeView;
    private String productIntroductionView;
    private String afterSaleFree;
    /**
     * Each SkuImg entry's category tells whether its url is a picture or a video.
     */
    private ArrayList<SkuImg> imgList;
    private ArrayList<String> categoryImgList;
    private ArrayList<String> brandUrlList;
    private ArrayList<Sku> skuAttList;
    private ArrayList<KeyValue> attrValueList;

    public String getSkuId() {
        return skuId;
    }

    public String getProductBusinessView() {
        return productBusinessView;
    }

    public String getProductBusinessExplainView() {
        return productBusinessExplainView;
    }

    public String getProductAttributeView() {
        return productAttributeView;
    }

    public String getProductIntroductionView() {
        return productIntroductionView;
    }

    public String getAfterSaleFree() {
        return afterSaleFree;
    }

    public ArrayList<SkuImg> getImgList() {
        return imgList;
    }

    public ArrayList<String> getCategoryImgList() {
        return categoryImgList;
    }

    public ArrayList<String> getBrandUrlList() {
        return brandUrlList;
    }

    public ArrayList<Sku> getSkuAttList() {
        return skuAttList;
    }

    public ArrayList<KeyValue> getAttrValueList() {
        return attrValueList;
    }
}
