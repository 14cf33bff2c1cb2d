/*
 * Sends the two city-picker requests and hands each reply to the attached view. start() fetches
 * the city list and passes it to setData. supportLocationCity() asks whether a named city is
 * served and passes the answer to support. Both requests use a UIApiCallBack built from the
 * presenter's context, and either failure message goes to the view's error method.
 */
package com.callelio.mall.ui.mvp.city;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.CityKeyResult;
import com.callelio.mall.http.entity.CityResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.google.gson.Gson;

/**
 * start() loads the city list.
 */
public class CityPresenter extends BasePresenter<CityContract.View> implements CityContract.Presenter {

    @Override
    public void start() {
        ApiHelper.request(Api.cityList(), new UIApiCallBack<HttpResponse<CityResult>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<CityResult> response) {
                super.onSuccess(response);
                getView().setData(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void supportLocationCity(String cityName) {
        // The city name is wrapped in a UniversalRequestBody.City and serialised with Gson, so the
        // request body is that object's JSON rather than the bare name string.
        ApiHelper.request(Api.cityKey(new Gson().toJson(new UniversalRequestBody.City(cityName))), new UIApiCallBack<HttpResponse<CityKeyResult>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<CityKeyResult> response) {
                super.onSuccess(response);
                getView().support(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }
}
