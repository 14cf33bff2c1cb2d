/*
 * Keeps two separate search histories in the private preferences file "search": one for general
 * search and one for live search. They use one lazily created shared instance, and each history
 * has its own get, add and clear.
 */
package com.callelio.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.callelio.mall.base.App;

import java.util.HashSet;
import java.util.Set;

// 搜索历史存储
public class PreferenceSearchUtil {
    private static PreferenceSearchUtil instance;
    private SharedPreferences preferences;

    private PreferenceSearchUtil() {
        preferences = App.getContext().getSharedPreferences("search", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceSearchUtil getInstance() {
        if (instance == null) {
            instance = new PreferenceSearchUtil();
        }
        return instance;
    }

    public Set<String> getSearchHis() {
        // Returns a copy, because the set from getStringSet must not be changed. That also lets
        // setSearchHis add to it and store it.
        return new HashSet<>(preferences.getStringSet("search_his", new HashSet<>()));
    }

    public void setSearchHis(String keyword) {
        // Being a set, the history drops repeat keywords and keeps no order of when they were
        // searched.
        Set<String> set = getSearchHis();
        set.add(keyword);
        preferences.edit().putStringSet("search_his", set).apply();
    }

    public void clearSearchHis() {
        // Removes the key, so the next read falls back to an empty set.
        preferences.edit().remove("search_his").apply();
    }

    public Set<String> getLiveSearchHis() {
        // The same pattern as the general history, under its own key, so clearing one leaves the
        // other untouched.
        return new HashSet<>(preferences.getStringSet("live_search_his", new HashSet<>()));
    }

    public void setLiveSearchHis(String keyword) {
        Set<String> set = getLiveSearchHis();
        set.add(keyword);
        preferences.edit().putStringSet("live_search_his", set).apply();
    }

    public void clearLiveSearchHis() {
        preferences.edit().remove("live_search_his").apply();
    }
}
