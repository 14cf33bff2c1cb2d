/*
 * Sends analytics events and user identities to the Zhuge SDK, always with the application
 * context. Event properties are built from alternating name/value arguments. Identity comes either
 * from a User object or from the login data stored in PreferenceUtil, and both paths funnel into
 * one private identify.
 */
package com.callelio.mall.utils;

import com.callelio.mall.base.App;
import com.callelio.mall.http.entity.User;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;

/**
 * Analytics events and user identity for the Zhuge SDK.
 */
public class ZhugeUtil {

    /**
     * keyValues are pairs: name, value, name, value...
     */
    public static void event(String name, Object... keyValues) {
        JSONObject properties = new JSONObject();
        try {
            // Walks the arguments in pairs, so a final name without a value is dropped. Values are
            // turned into text, so a null value is stored as "null".
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                properties.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
            }
        } catch (Exception ignored) {
        }
        // The event is tracked even if building properties failed part way, with whatever pairs
        // were added.
        ZhugeSDK.getInstance().track(App.getContext(), name, properties);
    }

    public static void identify(User user) {
        if (user != null) {
            // Does nothing for a null user. The id is sent as text.
            identify(String.valueOf(user.getId()), user.getPhone(), user.getNickname(), user.getStoreName());
        }
    }

    /**
     * Identifies the stored, logged-in user.
     */
    public static void identifyInit() {
        PreferenceUtil p = PreferenceUtil.getInstance();
        // Sends nothing when no user is logged in.
        if (p.isLogin()) {
            identify(String.valueOf(p.getUserId()), p.getMobile(), p.getNickname(), p.getShop());
        }
    }

    private static void identify(String id, String phone, String name, String shop) {
        JSONObject properties = new JSONObject();
        try {
            // With org.json, a null value removes the key, so missing fields are simply left out.
            properties.put("mobile", phone).put("name", name).put("shop", shop);
        } catch (Exception ignored) {
        }
        ZhugeSDK.getInstance().identify(App.getContext(), id, properties);
    }
}
