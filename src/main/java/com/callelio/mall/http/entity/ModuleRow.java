/*
 * A module row with id, name, image URL, a float aspect ratio and a list of ModuleItem details.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 模块行（含明细列表）；也用作悬浮按钮
 */
public class ModuleRow {
    private String modulesId;
    private String name;
    private String imageUrl;
    /**
     * Reads 0 when absent, so check it before using it as a divisor.
     */
    private float aspectRatio;
    private ArrayList<ModuleItem> detailList;

    public String getModulesId() {
        return modulesId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public ArrayList<ModuleItem> getDetailList() {
        return detailList;
    }
}
