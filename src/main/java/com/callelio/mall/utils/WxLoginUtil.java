/*
 * Holds one process-wide WeChat API handle, created and registered on the first getInstance call,
 * and uses it to send a login authorization request with the user-info scope from a background
 * thread.
 */
package com.callelio.mall.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 接入微信登录
 */
public class WxLoginUtil {

    private static volatile WxLoginUtil uniqueInstance;
    private IWXAPI api;

    private WxLoginUtil(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            Utils.showToast("未安装微信客户端，无法执行分享操作。");
        }
    }

    public static WxLoginUtil getInstance(Context context) {
        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to other threads, and the context passed on later calls is ignored.
        if (uniqueInstance == null) {
            synchronized (WxLoginUtil.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new WxLoginUtil(context);
                }
            }
        }
        return uniqueInstance;
    }


    //发起微信授权请求
    public void getToken() {
        new Thread(() -> {
            try {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = String.valueOf(System.currentTimeMillis());
                api.sendReq(req);
            } catch (Exception e) {
                return;
            }
        }).start();
    }
}
