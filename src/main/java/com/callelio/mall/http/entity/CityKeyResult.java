/*
 * Pairs a city id with its area name and gives value equality over both.
 */
package com.callelio.mall.http.entity;

import java.util.Objects;

/**
 * 城市 id 与名称
 */
public class CityKeyResult {
    private long id;
    private String areaName;

    public CityKeyResult() {
    }

    public CityKeyResult(long id, String areaName) {
        this.id = id;
        this.areaName = areaName;
    }

    /**
     * Two results are equal only when id and areaName both match, with two null names counted as
     * equal. hashCode hashes the same pair, so equal objects share a hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CityKeyResult)) return false;
        CityKeyResult that = (CityKeyResult) o;
        return id == that.id && Objects.equals(areaName, that.areaName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, areaName);
    }

    public long getId() {
        return id;
    }

    public String getAreaName() {
        return areaName;
    }
}
