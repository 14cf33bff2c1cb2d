/*
 * Sets up Umeng push. init configures the SDK, then asks PushAgent to register, and the outcome
 * comes back later through a callback.
 */
package com.callelio.mall.push;

import android.content.Context;

import com.callelio.mall.utils.PreferencePushUtil;
import com.callelio.mall.utils.Utils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * Registers with Umeng push and keeps the device token in PreferencePushUtil (sent to the server
 * by Api.devicePushToken).
 */
public class UmengPushManager implements IPushManager {

    @Override
    public void init(Context context) {
        // Configuration has to come before the register call below, because PushAgent works on an
        // SDK that has already been set up.
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "frozen", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        // Registration is asynchronous, so init returns before a token exists. The token is stored
        // only on success; a failure just logs code and message and leaves any token stored
        // earlier unchanged.
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                PreferencePushUtil.getInstance().setPushToken(deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Utils.logE("push register failed: " + code + " " + message);
            }
        });
    }
}
