/*
 * Holds one node of the city picker's tree: a fixed id and name, plus a child list. The child list
 * starts empty, and setList swaps null for an empty list, so getList never returns null.
 */
package com.callelio.mall.ui.view.citypicker;

import java.util.ArrayList;
import java.util.List;

/**
 * One province, city or district with its children.
 */
public class CityPickerData {
    private final String id;
    private final String name;
    /**
     * Children of this node, for example the cities of a province. The list is returned as is, so
     * callers can add to it in place.
     */
    private List<CityPickerData> list = new ArrayList<>();

    public CityPickerData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityPickerData> getList() {
        return list;
    }

    public void setList(List<CityPickerData> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }
}
