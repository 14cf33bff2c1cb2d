package com.callelio.mall.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.callelio.mall.utils.PreferenceConfigUtil;

public class Constant {

    /**
     * Backend root, read from the server-address setting (PreferenceConfigUtil, file
     * "debug_config", key "default") and refreshed whenever that setting changes.
     */
    public static String SERVER_ADDRESS = PreferenceConfigUtil.getInstance().getServerAddress();

    // Held here because SharedPreferences keeps its listeners only weakly.
    private static final SharedPreferences.OnSharedPreferenceChangeListener LISTENER = (preferences, key) -> {
        if ("default".equals(key)) {
            SERVER_ADDRESS = PreferenceConfigUtil.getInstance().getServerAddress();
        }
    };

    static {
        App.getContext().getSharedPreferences("debug_config", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(LISTENER);
    }
}
