/*
 * Packs the stored user's id and profile fields into the SDK's user info, sends it, then runs the
 * callback. The singleton holds no state. getInstance is synchronized so that concurrent first
 * calls share one instance.
 */
package com.callelio.mall.utils.unicorn;

import com.callelio.mall.ui.callback.OnSuccessCallback;
import com.callelio.mall.utils.PreferenceUtil;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tells customer service who the logged-in user is, then runs the callback.
 */
public class UnicornUtil {
    private static UnicornUtil instance;

    public static synchronized UnicornUtil getInstance() {
        if (instance == null) {
            instance = new UnicornUtil();
        }
        return instance;
    }

    public void setUserInfo(OnSuccessCallback callback) {
        PreferenceUtil p = PreferenceUtil.getInstance();
        YSFUserInfo info = new YSFUserInfo();
        // The id is stored as text, e.g. user id 42 becomes "42".
        info.userId = String.valueOf(p.getUserId());
        JSONArray data = new JSONArray();
        try {
            // Each field is a small key/value object in one JSON array, and the array's text
            // becomes data; the shop entry also carries a display label.
            data.put(new JSONObject().put("key", "real_name").put("value", p.getNickname()));
            data.put(new JSONObject().put("key", "mobile_phone").put("value", p.getMobile()));
            data.put(new JSONObject().put("key", "avatar").put("value", p.getAvatar()));
            data.put(new JSONObject().put("key", "shop").put("value", p.getShop()).put("label", "店铺"));
        } catch (Exception ignored) {
        }
        info.data = data.toString();
        Unicorn.setUserInfo(info);
        // The callback runs as soon as setUserInfo returns, without waiting on any answer.
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
