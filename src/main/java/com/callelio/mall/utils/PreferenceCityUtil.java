/*
 * Stores the chosen city's id and name in the private preferences file "city", through one lazily
 * created shared instance. The id and the name are written separately.
 */
package com.callelio.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.callelio.mall.base.App;
import com.callelio.mall.ui.callback.OnSuccessCallback;

// 当前城市存储
public class PreferenceCityUtil {
    private static PreferenceCityUtil instance;
    private SharedPreferences preferences;

    private PreferenceCityUtil() {
        // Loads the preferences file named "city" from the application context.
        preferences = App.getContext().getSharedPreferences("city", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceCityUtil getInstance() {
        if (instance == null) {
            instance = new PreferenceCityUtil();
        }
        return instance;
    }

    public long getCityId() {
        // 0 means no city chosen yet.
        return preferences.getLong("city_id", 0);
    }

    public void setCityId(long cityId, OnSuccessCallback onSuccessCallback) {
        // commit is synchronous, so the callback runs only once the id is saved.
        if (preferences.edit().putLong("city_id", cityId).commit() && onSuccessCallback != null) {
            onSuccessCallback.onSuccess();
        }
    }

    public String getCity() {
        return preferences.getString("city", "");
    }

    public void setCity(String city) {
        // apply writes in the background and gives no result, unlike setCityId.
        preferences.edit().putString("city", city).apply();
    }

    public void clear() {
        // Removes both the id and the name synchronously; the commit result is ignored.
        preferences.edit().clear().commit();
    }
}
