/*
 * Receives WeChat's callback intent and chains three requests. The auth code is exchanged for an
 * access token, the token and openid fetch the WeChat profile, and the profile is posted to the
 * app's quick login. Each step runs only after the previous one succeeds with the field it needs,
 * and a failure or an empty result closes the activity. A login reply carrying a token stores the
 * user and broadcasts login_success; a reply without one, or a failed login, opens LoginWxActivity
 * with the profile. Every request is tagged with this activity, so onDestroy cancels whatever is
 * still pending.
 */
package com.callelio.frozen.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.UserInfo;
import com.callelio.mall.http.entity.WxAccessToken;
import com.callelio.mall.http.entity.WxUserInfo;
import com.callelio.mall.ui.mvp.login.LoginWxActivity;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.Utils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login callback: the auth code gives an access token, then the WeChat user. A WeChat
 * account already bound to a phone logs in; otherwise (no token, or the login is refused)
 * LoginWxActivity binds one.
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is this activity, so the SDK calls back onReq or onResp for the launching
        // intent.
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the callback now being handled
        // when the activity is reused.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful auth response goes on; a cancelled or denied login, or a response of
        // any other type, closes the screen without a request.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        // The code is used once, for the token request; each of onSuccess and onFailure ends
        // either in finish or in the next step.
        ApiHelper.request(Api.getWxAccessToken(((SendAuth.Resp) resp).code), new ApiCallBack<WxAccessToken>() {
            @Override
            public void onSuccess(WxAccessToken token) {
                super.onSuccess(token);
                // WeChat answers a refused code with an errcode and no token
                if (token == null || TextUtils.isEmpty(token.getAccessToken())) {
                    finish();
                } else {
                    getUserInfo(token);
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                finish();
            }
        }, this);
    }

    private void getUserInfo(WxAccessToken token) {
        // Both the token and the openid come from the token reply; the profile must carry an
        // openid to be sent on.
        ApiHelper.request(Api.getWxUserInfo(token.getAccessToken(), token.getOpenid()), new ApiCallBack<WxUserInfo>() {
            @Override
            public void onSuccess(WxUserInfo info) {
                super.onSuccess(info);
                if (info == null || TextUtils.isEmpty(info.getOpenid())) {
                    finish();
                } else {
                    login(info);
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                finish();
            }
        }, this);
    }

    private void login(WxUserInfo info) {
        // Only the WeChat profile fields are filled in; the first two arguments stay null on this
        // login path.
        String json = new Gson().toJson(new UniversalRequestBody.WxLogin(null, null, info.getOpenid(),
                info.getUnionid(), info.getHeadimgurl(), info.getNickname()));
        // UIApiCallBack takes this activity as its context, unlike the two earlier plain
        // callbacks.
        ApiHelper.request(Api.quickLoginWx(json), new UIApiCallBack<HttpResponse<UserInfo>>(this) {
            @Override
            public void onSuccess(HttpResponse<UserInfo> response) {
                super.onSuccess(response);
                UserInfo userInfo = response.getData();
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
                    // Closes the one-key login screen, then saves the user and tells listeners
                    // that login succeeded.
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                    Utils.loginSuccess(WXEntryActivity.this, userInfo);
                    LocalBroadcastUtil.sendBroadcast("android.intent.action.login_success");
                } else {
                    bindPhone(info);
                }
                // finish runs after either branch; on the bind branch LoginWxActivity has already
                // been started, so that screen takes over from this one.
                finish();
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                // A failed login request is treated like an unbound account, and the user is sent
                // to bind a phone.
                bindPhone(info);
                finish();
            }
        }, this);
    }

    private void bindPhone(WxUserInfo info) {
        // The profile travels as the "data" extra, so WxUserInfo has to be Serializable or
        // Parcelable for putExtra to take it.
        startActivity(new Intent(this, LoginWxActivity.class).putExtra("data", info));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so pending replies are not delivered
        // after it is gone.
        ApiHelper.cancel(this);
    }
}
