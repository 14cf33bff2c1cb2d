/*
 * Sends two login requests to the server: one asks for a verify code and one logs in. Each request
 * body is built as JSON with Gson and sent through ApiHelper. Each callback runs the base
 * callback's handling first and then forwards the outcome to the attached view. A success calls
 * loginSuccess or sendCodeSuccess, and a failure calls error with the message.
 */
package com.callelio.mall.ui.mvp.login;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.UserInfo;
import com.google.gson.Gson;

/**
 * Sends the login code and the login request.
 */
public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    @Override
    public void getVerifyCode(String phone) {
        // The phone goes into an Sms body with the fixed second value 2, and the body is
        // serialized to JSON before Api.verifyCode receives it.
        ApiHelper.request(Api.verifyCode(new Gson().toJson(new UniversalRequestBody.Sms(phone, 2))), new UIApiCallBack<HttpResponse<String>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                // The base onSuccess runs before the view is told, so any shared handling in
                // UIApiCallBack happens first.
                getView().sendCodeSuccess();
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void login(String phone, String md5Pwd, String code) {
        // md5Pwd is put into the body as received; no hashing happens here, so callers must pass
        // the already-hashed value.
        ApiHelper.request(Api.login(new Gson().toJson(new UniversalRequestBody.Login(phone, md5Pwd, code))), new UIApiCallBack<HttpResponse<UserInfo>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<UserInfo> response) {
                super.onSuccess(response);
                // The UserInfo from the response goes to the view unchecked.
                getView().loginSuccess(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }
}
