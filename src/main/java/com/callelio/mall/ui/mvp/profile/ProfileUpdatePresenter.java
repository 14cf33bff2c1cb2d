/*
 * Sends a profile change as a JSON body and reports the outcome to the view. update serializes
 * type, name and address with Gson and sends them through ApiHelper.request with a UIApiCallBack.
 * It then calls success or error after the base callback has run.
 */
package com.callelio.mall.ui.mvp.profile;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.HttpResponse;
import com.google.gson.Gson;

public class ProfileUpdatePresenter extends BasePresenter<ProfileUpdateContract.View> implements ProfileUpdateContract.Presenter {

    @Override
    public void start() {

    }

    @Override
    public void update(int type, String name, String address) {
        // A new Gson instance is made on each call. Under Gson's default settings, a null name or
        // address is left out of the JSON rather than sent as null.
        String json = new Gson().toJson(new UniversalRequestBody.Profile(type, name, address));
        ApiHelper.request(Api.updateProfile(json), new UIApiCallBack<HttpResponse<String>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                getView().success();
            }

            @Override
            public void onFailure(Throwable e, String error) {
                super.onFailure(e, error);
                getView().error(error);
            }
        }, getContext());
    }
}
