/*
 * Keeps the push token in the private preferences file "push", through one lazily created shared
 * instance. An unset token reads as "".
 */
package com.callelio.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.callelio.mall.base.App;

// 推送token存储
public class PreferencePushUtil {
    private static PreferencePushUtil instance;
    private SharedPreferences preferences;

    private PreferencePushUtil() {
        preferences = App.getContext().getSharedPreferences("push", Context.MODE_PRIVATE);
    }

    public static synchronized PreferencePushUtil getInstance() {
        if (instance == null) {
            instance = new PreferencePushUtil();
        }
        return instance;
    }

    public String getPushToken() {
        return preferences.getString("push_token", "");
    }

    public void setPushToken(String token) {
        // Writes asynchronously, but getPushToken returns the new value at once.
        preferences.edit().putString("push_token", token).apply();
    }
}
