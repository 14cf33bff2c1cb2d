/*
 * Two lists of CityKeyResult, hot cities and all cities, and both start empty rather than null.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 城市列表
 */
public class CityResult {
    private ArrayList<CityKeyResult> hotCityList = new ArrayList<>();
    private ArrayList<CityKeyResult> cityList = new ArrayList<>();

    public ArrayList<CityKeyResult> getHotCityList() {
        return hotCityList;
    }

    public ArrayList<CityKeyResult> getCityList() {
        return cityList;
    }
}
