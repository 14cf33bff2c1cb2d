// Stand-in for the ShanYan one-key login SDK (not served). Init succeeds; the carrier's number
// lookup is not reachable here, so getPhoneInfo and openLoginAuth answer with a failure code and
// the app takes its own SMS login instead.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    private static final String TAG = "OneKeyLogin";
    private static final int INIT_SUCCESS = 1022;
    private static final int UNAVAILABLE = 1023;
    private static final String UNAVAILABLE_MSG = "{\"innerCode\":" + UNAVAILABLE + ",\"innerDesc\":\"本机不支持一键登录\"}";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        Log.d(TAG, "init " + appId);
        if (listener != null) listener.getInitStatus(INIT_SUCCESS, "初始化成功");
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        Log.d(TAG, "getPhoneInfo: unavailable");
        if (listener != null) listener.getPhoneInfoStatus(UNAVAILABLE, UNAVAILABLE_MSG);
    }

    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
        Log.d(TAG, "setAuthThemeConfig");
    }

    /** The auth page cannot open here: the open listener gets the failure and the login listener is never called. */
    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        Log.d(TAG, "openLoginAuth: unavailable");
        if (openListener != null) openListener.getOpenLoginAuthStatus(UNAVAILABLE, UNAVAILABLE_MSG);
    }

    public void finishAuthActivity() {
        Log.d(TAG, "finishAuthActivity");
    }

    public void setLoadingVisibility(boolean visible) {
        Log.d(TAG, "setLoadingVisibility " + visible);
    }
}
