/*
 * Logistics contact: name, phone and plate number, all strings. It is Serializable so it can pass
 * through Java serialization.
 */
package com.callelio.mall.http.entity;

import java.io.Serializable;

/**
 * 物流信息
 */
public class LogisticsResult implements Serializable {
    private String name;
    private String phone;
    private String plateNumber;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlateNumber() {
        return plateNumber;
    }
}
