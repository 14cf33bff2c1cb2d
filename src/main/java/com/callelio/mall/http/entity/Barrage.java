/*
 * One group-buy barrage entry: province, city and a count kept as text.
 */
package com.callelio.mall.http.entity;

/**
 * 拼团弹幕
 */
public class Barrage {
    private String province;
    private String city;
    private String count;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCount() {
        return count;
    }
}
