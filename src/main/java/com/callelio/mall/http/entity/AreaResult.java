/*
 * Holds one area for JSON mapping: an id, a name and two child lists of this same type, so one
 * instance can head a nested tree of areas.
 */
package com.callelio.mall.http.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AreaResult {

    private String id;
    /**
     * Written out as "name". On input, "name", "area_name" and "areaName" all fill this field.
     */
    @SerializedName(value = "name", alternate = {"area_name", "areaName"})
    private String areaName;
    /**
     * 城市list
     */
    private ArrayList<AreaResult> cityList = new ArrayList();
    /**
     * 区list
     */
    private ArrayList<AreaResult> areList = new ArrayList();


    public void setAreList(ArrayList<AreaResult> areList) {
        this.areList = areList;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCityList(ArrayList<AreaResult> cityList) {
        this.cityList = cityList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getAreaName() {
        return areaName;
    }


    /**
     * Returns the list itself, not a copy. It starts empty unless a setter or mapper replaces it.
     */
    public ArrayList<AreaResult> getCityList() {
        return cityList;
    }


    public ArrayList<AreaResult> getAreList() {
        return areList;
    }

}
