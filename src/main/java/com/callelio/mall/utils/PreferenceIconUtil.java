/*
 * Caches the bottom navigation's icon URLs and labels in the private preferences file
 * "bottom_icon", through one lazily created shared instance. Every value is keyed by a
 * caller-given key plus a fixed suffix.
 */
package com.callelio.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.callelio.mall.base.App;

// 底部导航图标存储
public class PreferenceIconUtil {
    private static PreferenceIconUtil instance;
    private SharedPreferences preferences;

    private PreferenceIconUtil() {
        preferences = App.getContext().getSharedPreferences("bottom_icon", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceIconUtil getInstance() {
        if (instance == null) {
            instance = new PreferenceIconUtil();
        }
        return instance;
    }

    /**
     * suffix is "_default" or "_active"; the value is the icon URL.
     */
    public String getIcon(String key, String suffix) {
        // Key and suffix are joined directly, so "home" with "_active" reads "home_active". An
        // unset entry gives "".
        return preferences.getString(key + suffix, "");
    }

    public void setIcon(String key, String suffix, String url) {
        preferences.edit().putString(key + suffix, url).apply();
    }

    public String getName(String key) {
        // Names share the file with the icons, under key + "_name".
        return preferences.getString(key + "_name", "");
    }

    public void setName(String key, String name) {
        preferences.edit().putString(key + "_name", name).apply();
    }
}
