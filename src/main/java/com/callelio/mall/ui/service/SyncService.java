/*
 * Sends the device's push token to the server and refreshes the local address store from the
 * server's address list. DialogAddress later reads that list through the same DaoFactory address
 * access.
 */
package com.callelio.mall.ui.service;

import android.content.Intent;

import com.callelio.mall.dao.DaoFactory;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.Address;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.utils.PreferencePushUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SyncService extends BaseIntentService {

    public SyncService() {
        super("SyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The token is sent with the fixed first argument 1 in a PushToken body. This request
        // passes no callback, so its result is not checked here.
        String pushToken = new Gson().toJson(new UniversalRequestBody.PushToken(
                1,
                PreferencePushUtil.getInstance().getPushToken()
        ));
        ApiHelper.request(Api.devicePushToken(pushToken), this);
        ApiHelper.request(Api.addressList(), new ApiCallBack<HttpResponse<ArrayList<Address>>>() {
            @Override
            public void onSuccess(HttpResponse<ArrayList<Address>> response) {
                super.onSuccess(response);
                // saveAll receives the response data exactly as returned by the server.
                DaoFactory.getAddress(SyncService.this).saveAll(response.getData());
            }
        }, this);
    }
}
