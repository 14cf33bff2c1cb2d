/*
 * One city partner with id, phone and name, all kept as strings.
 */
package com.callelio.mall.http.entity;

/**
 * 城市合伙人
 */
public class CityPartner {
    private String id;
    private String phone;
    private String name;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }
}
