/*
 * Keeps debug settings in the "debug_config" preferences: the server address under the key
 * "default", extra addresses under their own names, and a WeChat mini program type. Every write
 * uses commit, so it finishes before returning and reports success as a boolean.
 */
package com.callelio.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.callelio.mall.base.App;

//测试环境配置
public class PreferenceConfigUtil {
    private static PreferenceConfigUtil instance;
    private SharedPreferences preferences;

    private PreferenceConfigUtil() {
        preferences = App.getContext().getSharedPreferences("debug_config", Context.MODE_PRIVATE);
    }

    /**
     * The method is synchronized, so concurrent first calls still create just one instance.
     */
    public static synchronized PreferenceConfigUtil getInstance() {
        if (instance == null) {
            synchronized (PreferenceConfigUtil.class) {
                if (instance == null) {
                    instance = new PreferenceConfigUtil();
                }
            }
        }
        return instance;
    }

    public String getServerAddress() {
        return preferences.getString("default", "http://testadmin.mall.example/test17/mallApp/");
    }

    public boolean setServerAddress(String serverAddress) {
        return preferences.edit().putString("default", serverAddress).commit();
    }

    /**
     * A name of "default" overwrites the server address, because both share one key space.
     */
    public boolean addAddress(String name, String address) {
        return preferences.edit().putString(name, address).commit();
    }

    /**
     * 设置小程序env输出
     * @param state 小程序类型
     * @return commit结果
     */
    public boolean setWxMiniEnv(int state){
        return preferences.edit().putInt("wx_mini_env",state).commit();
    }

    public int getWxMiniEnv(){
        // Returns 1 when nothing has been stored.
        return preferences.getInt("wx_mini_env",1);
    }
}
