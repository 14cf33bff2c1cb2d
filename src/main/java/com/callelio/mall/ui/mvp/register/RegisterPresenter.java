/*
 * Sends two requests for registration. One asks for an SMS code for a phone number, and the other
 * submits phone, md5Pwd, code and recommendCode. Both bodies are built with Gson and sent through
 * ApiHelper.request with a UIApiCallBack. After the base callback has run, each reports
 * sendCodeSuccess, registerSuccess or the error message to the view.
 */
package com.callelio.mall.ui.mvp.register;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.utils.PreferencePushUtil;
import com.google.gson.Gson;

/**
 * Sends the register code and the registration.
 */
public class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {

    @Override
    public void getVerifyCode(String phone) {
        // The Sms body always carries 1 as its second value, whatever the phone number.
        ApiHelper.request(Api.verifyCode(new Gson().toJson(new UniversalRequestBody.Sms(phone, 1))), new UIApiCallBack<HttpResponse<String>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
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
    public void register(String phone, String md5Pwd, String code, String recommendCode) {
        // The push token stored in PreferencePushUtil is read at the moment of the call and sent
        // along with the form fields.
        ApiHelper.request(Api.register(new Gson().toJson(new UniversalRequestBody.Register(phone, md5Pwd, code, recommendCode,
        PreferencePushUtil.getInstance().getPushToken()))), new UIApiCallBack<HttpResponse<String>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                getView().registerSuccess();
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }
}
