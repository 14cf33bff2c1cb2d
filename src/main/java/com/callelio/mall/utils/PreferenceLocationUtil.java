/*
 * Stores the located city and a set of recent cities in the private preferences file "location",
 * through one lazily created shared instance.
 */
package com.callelio.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.callelio.mall.base.App;
import com.callelio.mall.R;

import java.util.HashSet;
import java.util.Set;

// 定位城市与最近城市存储
public class PreferenceLocationUtil {
    private static PreferenceLocationUtil instance;
    private SharedPreferences preferences;

    private PreferenceLocationUtil() {
        preferences = App.getContext().getSharedPreferences("location", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceLocationUtil getInstance() {
        if (instance == null) {
            instance = new PreferenceLocationUtil();
        }
        return instance;
    }

    public String getLocationCity() {
        // Falls back to the app's default city string when no city was ever located.
        return preferences.getString("location_city", App.getContext().getString(R.string.city_default));
    }

    public void setLocationCity(String city) {
        preferences.edit().putString("location_city", city).apply();
    }

    /**
     * Recent cities as "id,name" entries.
     */
    public Set<String> getRecentCity() {
        // Returns a copy, because Android forbids changing the set returned by getStringSet. The
        // caller can therefore edit the result freely.
        return new HashSet<>(preferences.getStringSet("recent_city", new HashSet<>()));
    }

    public void setRecentCity(String city) {
        // Reads, adds and writes back the whole set. Adding the same "id,name" string twice keeps
        // a single entry, and the set has no order and no size limit.
        Set<String> set = getRecentCity();
        set.add(city);
        preferences.edit().putStringSet("recent_city", set).apply();
    }
}
