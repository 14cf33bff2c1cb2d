/*
 * Bundles home-page data in one response: a key and value pair, city partners, banners and live
 * info.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 首页轮播、搜索提示、城市合伙人与直播入口
 */
public class BannerSkuResult {
    private String key;
    private String value;
    /**
     * Only cityPartnerList starts as an empty list. bannerList and live have no default and may be
     * null.
     */
    private ArrayList<CityPartner> cityPartnerList = new ArrayList<>();
    private ArrayList<BannerResult> bannerList;
    private LiveInfo live;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public ArrayList<CityPartner> getCityPartnerList() {
        return cityPartnerList;
    }

    public ArrayList<BannerResult> getBannerList() {
        return bannerList;
    }

    public LiveInfo getLive() {
        return live;
    }
}
