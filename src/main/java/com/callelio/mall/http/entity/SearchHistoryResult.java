/*
 * Holds three lists: past search terms as strings, and viewed and bought goods as Sku. None of
 * them is initialised, so each one may be null when it was not filled in.
 */
package com.callelio.mall.http.entity;

import java.util.ArrayList;

/**
 * 搜索历史、看过、买过
 */
public class SearchHistoryResult {
    private ArrayList<String> searchList;
    private ArrayList<Sku> seenList;
    private ArrayList<Sku> buyList;

    public ArrayList<String> getSearchList() {
        return searchList;
    }

    public ArrayList<Sku> getSeenList() {
        return seenList;
    }

    public ArrayList<Sku> getBuyList() {
        return buyList;
    }
}
