/*
 * Fetches the current user and writes it into PreferenceUtil.
 */
package com.callelio.mall.ui.service;

import android.content.Intent;

import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.User;
import com.callelio.mall.utils.PreferenceUtil;

/**
 * Reloads the user (e.g. the wallet amount after a payment) into PreferenceUtil.
 */
public class UserService extends BaseIntentService {

    public UserService() {
        super("UserService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ApiHelper.request(Api.userMessage(), new ApiCallBack<HttpResponse<User>>() {
            @Override
            public void onSuccess(HttpResponse<User> response) {
                super.onSuccess(response);
                // Data is stored only if it is present and only while PreferenceUtil still reports
                // a login, so a response that arrives after logging out is discarded rather than
                // saved.
                if (response.getData() != null && PreferenceUtil.getInstance().isLogin()) {
                    PreferenceUtil.getInstance().setUserInfo(response.getData());
                }
            }
        }, this);
    }
}
