/*
 * Holds one address as an immutable value: contact name and phone, each area level as an id and a
 * name, the street detail, a logistics string, two int flags and an unload id. It is Serializable,
 * so the whole object can travel in an Intent or Bundle. Only getters are exposed.
 */
package com.callelio.mall.dao.model;

import java.io.Serializable;

/**
 * A delivery address as cached in the addresses table.
 */
public class AddressItem implements Serializable {

    /**
     * Every field is final and set once by the full constructor.
     */
    private final String id;
    private final String name;
    private final String phone;
    private final String provinceId;
    private final String province;
    private final String cityId;
    private final String city;
    private final String districtId;
    private final String district;
    private final String detail;
    private final String logistics;
    /**
     * An int flag rather than a boolean; the short constructor sets it, and isUnload, to 0.
     */
    private final int used;
    /**
     * The short constructor leaves this null.
     */
    private final String unloadId;
    private final int isUnload;

    /**
     * Arguments follow the field order, with each area's id before its name, e.g. provinceId then
     * province.
     */
    public AddressItem(String id, String name, String phone, String provinceId, String province, String cityId, String city, String districtId, String district, String detail, String logistics, int used, String unloadId, int isUnload) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.provinceId = provinceId;
        this.province = province;
        this.cityId = cityId;
        this.city = city;
        this.districtId = districtId;
        this.district = district;
        this.detail = detail;
        this.logistics = logistics;
        this.used = used;
        this.unloadId = unloadId;
        this.isUnload = isUnload;
    }

    /** An address shown from the server's copy (PreOrderActivity): no area ids, not the default. */
    public AddressItem(String id, String name, String phone, String province, String city, String district, String detail, String logistics) {
        // The province, city, district and unload ids are null and both flags are 0, so code that
        // reads getProvinceId or the other ids must expect null from addresses built this way.
        this(id, name, phone, null, province, null, city, null, district, detail, logistics, 0, null, 0);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvince() {
        return province;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCity() {
        return city;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getDistrict() {
        return district;
    }

    public String getDetail() {
        return detail;
    }

    public String getLogistics() {
        return logistics;
    }

    public int getUsed() {
        return used;
    }

    public String getUnloadId() {
        return unloadId;
    }

    public int getIsUnload() {
        return isUnload;
    }
}
