/*
 * Result of binding a city partner: an id and phone, plus a list of CityPartner entries that
 * starts empty.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 绑定城市合伙人的结果
 */
public class CityPartnerResult {
    private String id;
    private String phone;
    private ArrayList<CityPartner> list = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public ArrayList<CityPartner> getList() {
        return list;
    }
}
