/*
 * Drives one-key login through OneKeyLoginManager: onHandleIntent applies the UI config and opens
 * the authorization page with two listeners, one for whether the page opened and one for what the
 * user did on it. If the page fails to open, LoginNewActivity is used as a fallback. A returned
 * token is exchanged with the server through quickLogin; on success the page is closed and the
 * user data is passed to Utils.loginSuccess. onStart builds a loading dialog that the first
 * listener dismisses.
 */
package com.callelio.mall.ui.service;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.callelio.mall.R;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.ShanYanToken;
import com.callelio.mall.http.entity.UserInfo;
import com.callelio.mall.ui.mvp.login.LoginNewActivity;
import com.callelio.mall.utils.ShanYanUiConfig;
import com.callelio.mall.utils.Utils;
import com.google.gson.Gson;

public class LoginService extends BaseIntentService {

    public LoginService() {
        super("LoginService");
    }

    /**
     * Built in onStart from the one_key_login_loading layout; touching outside it does not cancel
     * it.
     */
    private AlertDialog dialog;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        dialog = new AlertDialog.Builder(this, R.style.ProgressDialog)
                .create();
        View view = LayoutInflater.from(this).inflate(R.layout.one_key_login_loading, null);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ShanYanUiConfig.getCJSConfig(getApplicationContext()), null);
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                try {
                    // Dismiss is wrapped so that any exception it throws is ignored and the status
                    // handling below still runs.
                    dialog.dismiss();
                } catch (Exception ignored) {
                }
                // Any code other than 1000 counts as a failure to open the page: the fallback
                // login screen starts in a new task, as a service context requires, and the auth
                // page is closed.
                if (code == 1000) {
                    Utils.logD("拉起授权页成功： " + "_code==" + code + "   _result==" + result);
                } else {
                    startActivity(new Intent(LoginService.this, LoginNewActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // When Utils.isFrozenProgram() is true the auth page is left open; otherwise it is
                // closed.
                if (1011 == code) {
                    Utils.logD("用户点击授权页返回： " + "_code==" + code + "   _result==" + result);
                    if (Utils.isFrozenProgram()) {
                        return;
                    }
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                } else if (1000 == code) {
                    Utils.logD("用户点击登录获取token成功： " + "_code==" + code);
                    OneKeyLoginManager.getInstance().setLoadingVisibility(true);
                    // The result string is parsed as a ShanYanToken JSON object, and only its
                    // token is sent, wrapped in a QuickLogin body.
                    ShanYanToken token = new Gson().fromJson(result, ShanYanToken.class);
                    ApiHelper.request(Api.quickLogin(new Gson().toJson(new UniversalRequestBody.QuickLogin(
                            token.getToken()
                    ))), new ApiCallBack<HttpResponse<UserInfo>>() {
                        @Override
                        public void onSuccess(HttpResponse<UserInfo> response) {
                            super.onSuccess(response);
                            // The auth page is closed before loginSuccess hands on the returned
                            // UserInfo.
                            OneKeyLoginManager.getInstance().finishAuthActivity();
                            Utils.loginSuccess(LoginService.this, response.getData());
                        }

                        @Override
                        public void onFailure(Throwable t, String msg) {
                            super.onFailure(t, msg);
                            // the page stays open for another try, without its loading overlay
                            OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                            Utils.showToast(msg);
                        }
                    }, this);
                } else {
                    Utils.logD("用户点击登录获取token失败： " + "_code==" + code + "   _result==" + result);
                }
            }
        });
    }
}
