/*
 * One row of a sectioned city list that the BaseRecyclerViewAdapterHelper section adapters can
 * show, either as a letter header or as a city.
 */
package com.callelio.mall.http.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 城市列表分组项：字母标题或城市
 */
public class SectionCityData extends SectionEntity<CityKeyResult> {

    /**
     * Creates a header row that carries only its header text and no CityKeyResult.
     */
    public SectionCityData(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Wraps a CityKeyResult as an ordinary, non-header row.
     */
    public SectionCityData(CityKeyResult t) {
        super(t);
    }
}
