/*
 * Loads the home screen's data from the server and hands each result to the view through
 * HomeContract.View. Each getter builds one Api request and sends it with ApiHelper.request and
 * the presenter's context. In its callback it calls super first, then the matching view method
 * with response.getData(). start() fires the full set of requests for a first load, while
 * cityChange() repeats only the banner and template requests. Only getTemplate, getCityKey,
 * getModule and getFloatButton report failures to the view; the other requests leave failures to
 * the base callback.
 */
package com.callelio.mall.ui.mvp.home;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.BannerSkuResult;
import com.callelio.mall.http.entity.CityKeyResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.ModuleResult;
import com.callelio.mall.http.entity.ModuleRow;
import com.callelio.mall.http.entity.ModuleUnit;
import com.callelio.mall.http.entity.PopupResult;
import com.callelio.mall.http.entity.TabResult;
import com.callelio.mall.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {

    @Override
    public void getTemplate() {
        ApiHelper.request(Api.template(), new ApiCallBack<HttpResponse<ArrayList<ModuleResult>>>() {
            @Override
            public void onSuccess(HttpResponse<ArrayList<ModuleResult>> response) {
                super.onSuccess(response);
                getView().setTemplate(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void getModule(String moduleId, final int category) {
        // This request uses a UIApiCallBack built with the context. category is final so the
        // anonymous callback can read it.
        ApiHelper.request(Api.module(moduleId, category), new UIApiCallBack<HttpResponse<ModuleUnit>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<ModuleUnit> response) {
                super.onSuccess(response);
                getView().preModule(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                // Only a failed category 8 module tells the view that floating content is invalid.
                // A failed category 3 request, for example, changes nothing in the view beyond
                // what super.onFailure does.
                if (category == 8)
                    getView().floatingInvalid();
            }
        }, getContext());
    }

    @Override
    public void getFloatTab() {
        ApiHelper.request(Api.floatTab(), new ApiCallBack<HttpResponse<ArrayList<TabResult>>>() {
            @Override
            public void onSuccess(HttpResponse<ArrayList<TabResult>> response) {
                super.onSuccess(response);
                getView().setFloatTab(response.getData());
            }
        }, getContext());
    }

    @Override
    public void getCityKey(String cityKey) {
        // The city key is wrapped in UniversalRequestBody.City and serialized with Gson, and that
        // JSON string is what Api.cityKey receives.
        ApiHelper.request(Api.cityKey(new Gson().toJson(new UniversalRequestBody.City(cityKey))), new ApiCallBack<HttpResponse<CityKeyResult>>() {
            @Override
            public void onSuccess(HttpResponse<CityKeyResult> response) {
                super.onSuccess(response);
                getView().cityKey(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);

                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void getBanner() {
        ApiHelper.request(Api.banner(), new ApiCallBack<HttpResponse<BannerSkuResult>>() {
            @Override
            public void onSuccess(HttpResponse<BannerSkuResult> response) {
                super.onSuccess(response);

                getView().setBanner(response.getData());
            }
        }, getContext());
    }

    @Override
    public void getFloatButton() {
        ApiHelper.request(Api.floatButton(), new ApiCallBack<HttpResponse<ModuleRow>>() {
            @Override
            public void onSuccess(HttpResponse<ModuleRow> response) {
                super.onSuccess(response);
                getView().setFloatButton(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                // A failed float button load makes the same floatingInvalid() call as a failed
                // category 8 module.
                getView().floatingInvalid();
            }
        }, getContext());
    }

    @Override
    public void getNotice() {
        ApiHelper.request(Api.remind(), new ApiCallBack<HttpResponse<PopupResult>>() {
            @Override
            public void onSuccess(HttpResponse<PopupResult> response) {
                super.onSuccess(response);
                getView().setNotice(response.getData());
            }
        }, getContext());
    }

    @Override
    public void start() {
        // The requests are issued in this order, and each callback updates only its own part of
        // the view.
        getBanner();
        getTemplate();
        getFloatTab();
        // When Utils.isFrozenProgram() is true, getFloatButton is skipped, so its failure path
        // cannot call floatingInvalid() from start().
        if (!Utils.isFrozenProgram())
            //冻品城市不处理悬浮按钮逻辑
            getFloatButton();
        // The if has no braces, so getNotice sits outside it and runs in both cases.
        getNotice();
    }

    @Override
    public void cityChange() {
        // A city change reloads only the banner and template. Float tabs, float button and notice
        // stay as start() loaded them.
        getBanner();
        getTemplate();
    }
}
