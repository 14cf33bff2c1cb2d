/*
 * Stores the version code and name from an UpgradeEntity in the "user_app_upgrade" preferences.
 * The two setters are private, so setUpgradeInfo is the only way to write them, and the getters
 * return built-in defaults until it has run.
 */
package com.callelio.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.callelio.mall.base.App;
import com.callelio.mall.http.entity.UpgradeEntity;

// App更新信息存储
public class PreferenceUpgradeUtil {
    private static PreferenceUpgradeUtil instance;
    private SharedPreferences preferences;

    private PreferenceUpgradeUtil() {
        preferences = App.getContext().getSharedPreferences("user_app_upgrade", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUpgradeUtil getInstance() {
        if (instance == null) {
            synchronized (PreferenceUpgradeUtil.class) {
                if (instance == null) {
                    instance = new PreferenceUpgradeUtil();
                }
            }
        }
        return instance;
    }

    private void setVersionCode(int versionCode) {
        // apply writes to disk in the background, but later reads through the same
        // SharedPreferences see the new value at once.
        preferences.edit().putInt("version_code", versionCode).apply();
    }

    public int getVersionCode() {
        return preferences.getInt("version_code", 53);
    }

    private void setVersionName(String versionName) {
        preferences.edit().putString("version_name", versionName).apply();
    }

    public String getVersionName() {
        return preferences.getString("version_name", "4.6.3");
    }

    public void setUpgradeInfo(UpgradeEntity upgradeEntity){
        // upgradeEntity must not be null; its two values are written as two separate edits.
        setVersionCode(upgradeEntity.getVersionCode());
        setVersionName(upgradeEntity.getVersionName());
    }
}
