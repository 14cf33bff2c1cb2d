/*
 * Holds one receiving address as the server sends it: addrName and mobile, then province, city and
 * district each as an id plus a name, the street address, a logistics value, an unload id and two
 * int flags. There are no setters or constructor, so fields keep their defaults unless filled
 * reflectively, as JSON mapping does. The int flags read 0 when absent.
 */
package com.callelio.mall.http.entity;

/**
 * 收货地址
 */
public class Address {
    private String id;
    private String addrName;
    private String mobile;
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String districtId;
    private String districtName;
    private String address;
    private String logistics;
    private String unloadId;
    private int isDefault;
    private int isUnload;

    public String getId() {
        return id;
    }

    public String getAddrName() {
        return addrName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getAddress() {
        return address;
    }

    public String getLogistics() {
        return logistics;
    }

    public String getUnloadId() {
        return unloadId;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getIsUnload() {
        return isUnload;
    }
}
