/*
 * Wraps the "user" SharedPreferences that hold the signed-in account: id, token, profile, shop,
 * wallet and city-partner fields, plus flags for guides and hints. setUserInfo copies a User into
 * most of these keys, and isLogin treats a stored non-zero user id as signed in. quit removes the
 * account keys, empties the saved address table, broadcasts zeroed cart and order values and logs
 * out of the customer-service SDK. Setters use apply, except setToken, which commits so its
 * callback runs only after the write.
 */
package com.callelio.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.callelio.mall.base.App;
import com.callelio.mall.dao.DaoFactory;
import com.callelio.mall.http.entity.User;
import com.callelio.mall.ui.callback.OnSuccessCallback;
import com.qiyukf.unicorn.api.Unicorn;

//用户信息存储
public class PreferenceUtil {
    private static PreferenceUtil instance;
    private SharedPreferences preferences;

    private PreferenceUtil() {
        preferences = App.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtil getInstance() {
        if (instance == null) {
            synchronized (PreferenceUtil.class) {
                if (instance == null) {
                    instance = new PreferenceUtil();
                }
            }
        }
        return instance;
    }

    public long getLastUpdateTime() {
        return preferences.getLong("last_update_time", 0);
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        preferences.edit().putLong("last_update_time", lastUpdateTime).apply();
    }

    public boolean getNeedSyncDeviceInfo() {
        return preferences.getBoolean("sync_device_info", false);
    }

    public void setNeedSyncDeviceInfo(boolean needSyncDeviceInfo) {
        preferences.edit().putBoolean("sync_device_info", needSyncDeviceInfo).apply();
    }

    public long getUserId() {
        return preferences.getLong("user_id", 0);
    }

    public void setUserId(long userId) {
        preferences.edit().putLong("user_id", userId).apply();
    }

    /**
     * The float wallet amount under "wallet_amount"; getWalletAmount falls back to it and quit
     * removes it.
     */
    public float getWalletAmountOld() {
        return preferences.getFloat("wallet_amount", 0F);
    }

    public void setWalletAmountOld(float walletAmount) {
        preferences.edit().putFloat("wallet_amount", walletAmount).apply();
    }

    public String getWalletAmount(){
        // When no string value is stored, the float value is turned into text: a stored 12.5 gives
        // "12.5", and with neither key present the result is "0.0".
        return preferences.getString("wallet_amount_string",String.valueOf(getWalletAmountOld()));
    }

    public void setWalletAmount(String walletAmount){
        preferences.edit().putString("wallet_amount_string",walletAmount).apply();
    }

    public String getMobile() {
        return preferences.getString("mobile", null);
    }

    public void setMobile(String mobile) {
        preferences.edit().putString("mobile", mobile).apply();
    }

    public String getNickname() {
        return preferences.getString("nickname", null);
    }

    public void setNickname(String nickname) {
        preferences.edit().putString("nickname", nickname).apply();
    }

    public String getAvatar() {
        return preferences.getString("avatar", null);
    }

    public void setAvatar(String avatar) {
        preferences.edit().putString("avatar", avatar).apply();
    }

    public String getToken() {
        // Defaults to an empty string rather than null, so callers that append the token never get
        // the text "null".
        return preferences.getString("token", "");
    }

    public void setToken(String token, OnSuccessCallback onSuccessCallback) {
        // commit writes synchronously and returns whether it succeeded; the callback runs only on
        // success and only when one is given.
        if (preferences.edit().putString("token", token).commit() && onSuccessCallback != null) {
            onSuccessCallback.onSuccess();
        }
    }

    public String getCPid() {
        return preferences.getString("cp_id", "");
    }

    public void setCPid(String cpId) {
        preferences.edit().putString("cp_id", cpId).apply();
    }

    public String getCpPhone() {
        // This default comes back after quit, because quit removes "cp_phone".
        return preferences.getString("cp_phone","400 000 0000");
    }

    public void setCpPhone(String phone) {
        preferences.edit().putString("cp_phone",phone).apply();
    }

    public String getCP() {
        return preferences.getString("city_partners", null);
    }

    public void setCP(String cp) {
        preferences.edit().putString("city_partners", cp).apply();
    }

    public int getOperateType() {
        return preferences.getInt("operate_type", 0);
    }

    public void setOperateType(int operateType) {
        preferences.edit().putInt("operate_type", operateType).apply();
    }

    public boolean getReserveLive() {
        return preferences.getBoolean("reserve_live", false);
    }

    public void setReserveLive(boolean reserveLive) {
        preferences.edit().putBoolean("reserve_live", reserveLive).apply();
    }

    public boolean getAnytimeLive() {
        return preferences.getBoolean("anytime_live", false);
    }

    public void setAnytimeLive(boolean anytimeLive) {
        preferences.edit().putBoolean("anytime_live", anytimeLive).apply();
    }

    public String getShop() {
        return preferences.getString("shop", null);
    }

    public void setShop(String shop) {
        preferences.edit().putString("shop", shop).apply();
    }

    public String getShopAddress() {
        return preferences.getString("shop_address", null);
    }

    public void setShopAddress(String address) {
        preferences.edit().putString("shop_address", address).apply();
    }

    public boolean getNoticeable() {
        // Notices count as enabled when the key is absent.
        return preferences.getBoolean("noticeable", true);
    }

    public void setNoticeable(boolean noticeable) {
        preferences.edit().putBoolean("noticeable", noticeable).apply();
    }

    public boolean getUserGuide() {
        return preferences.getBoolean("user_info_guide", false);
    }

    public void setUserGuide(boolean complete) {
        preferences.edit().putBoolean("user_info_guide", complete).apply();
    }

    public boolean getCartHint() {
        return preferences.getBoolean("cart_non_fixed_hint", false);
    }

    public void setCartHint(boolean hint) {
        preferences.edit().putBoolean("cart_non_fixed_hint", hint).apply();
    }

    public void setUserInfo(User userInfo) {
        // userInfo must not be null. The token and city-partner keys are not in this list, so they
        // keep their values, and the wallet amount goes to the string key, not the float one.
        setUserId(userInfo.getId());
        setMobile(userInfo.getPhone());
        setNickname(userInfo.getNickname());
        setAvatar(userInfo.getAvatar());
        // Any value other than 1 stores false.
        setReserveLive(userInfo.getReserveLive() == 1);
        setAnytimeLive(userInfo.getAnytimeLive() == 1);
        setOperateType(userInfo.getManageType());
        setShop(userInfo.getStoreName());
        setShopAddress(userInfo.getAddress());
        setWalletAmount(userInfo.getWalletAmount());
    }

    public boolean isLogin() {
        // User id 0, the default, means signed out, so an account whose id really is 0 would also
        // be treated as signed out.
        return getUserId() != 0;
    }

    public boolean hasAvatarNickname(){
        return isLogin()&&!TextUtils.isEmpty(getAvatar())&&!TextUtils.isEmpty(getNickname());
    }

    // 退出登录，清除用户信息
    public void quit(boolean login) {
        // The last update time, the device-sync flag, the notice setting and the guide and
        // cart-hint flags are not removed, so they survive a sign-out.
        preferences.edit()
                .remove("user_id")
                .remove("nickname")
                .remove("avatar")
                .remove("cp_id")
                .remove("cp_phone")
                .remove("city_partners")
                .remove("mobile")
                .remove("token")
                .remove("operate_type")
                .remove("reserve_live")
                .remove("anytime_live")
                .remove("shop")
                .remove("shop_address")
                .remove("wallet_amount")
                .remove("wallet_amount_string")
                .apply();
        // Also deletes every row of the local address table taken from DaoFactory.
        DaoFactory.getAddress(App.getContext()).deleteAll();
        // These broadcasts carry zero values: a cart count of 0 and an order array of three zeros.
        LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.add_cart").putExtra("data",0));
        LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.order_notify").putExtra("data", new int[]{0, 0, 0}));
        // The login flag decides only whether the login-or-quit broadcast is sent; every step
        // above runs in both cases.
        if (login) {
            LocalBroadcastUtil.sendBroadcast("android.intent.action.user_login_or_quit");
        }
        // 退出客服
        if (Utils.inMainProcess()) {
            Unicorn.logout();
        }
    }
}
