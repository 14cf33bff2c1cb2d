/*
 * Issues the category tab's requests through ApiHelper and passes their data to the attached view.
 * getData and getSkuList report failures, the first through error(msg) and the second through
 * loadMoreFail; checkOperate and getModule report only success. checkOperate turns the response
 * into a strict boolean, and getModule sends its int id as a string.
 */
package com.callelio.mall.ui.mvp.category;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.entity.CategoryResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.ModuleUnit;
import com.callelio.mall.http.entity.SkuList;

import java.util.ArrayList;

/**
 * Loads categories and their SKUs.
 */
public class CategoryPresenter extends BasePresenter<CategoryContract.View> implements CategoryContract.Presenter {

    @Override
    public void getData(String parentId, String subId) {
        ApiHelper.request(Api.categoryList(parentId, subId), new ApiCallBack<HttpResponse<ArrayList<CategoryResult>>>() {
            @Override
            public void onSuccess(HttpResponse<ArrayList<CategoryResult>> response) {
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
    public void getSkuList(String parentId, String subId, int type, String order, int current, int size) {
        // All six paging and sort arguments go into the request unchanged; current and size are
        // not checked here.
        ApiHelper.request(Api.categorySkuList(parentId, subId, type, order, current, size), new ApiCallBack<HttpResponse<SkuList>>() {
            @Override
            public void onSuccess(HttpResponse<SkuList> response) {
                super.onSuccess(response);
                getView().setSkuList(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                // The message is dropped; the view only learns that this page request failed.
                getView().loadMoreFail();
            }
        }, getContext());
    }

    @Override
    public void checkOperate() {
        ApiHelper.request(Api.categoryUpdate(), new ApiCallBack<HttpResponse<Boolean>>() {
            @Override
            public void onSuccess(HttpResponse<Boolean> response) {
                super.onSuccess(response);
                // Boolean.TRUE.equals maps null data to false, so only an explicit true gives
                // checkOperateResult(true).
                getView().checkOperateResult(Boolean.TRUE.equals(response.getData()));
            }
        }, getContext());
    }

    @Override
    public void getModule(int id) {
        // The id is converted with String.valueOf, so 12 is sent as "12"; this is the only request
        // here that uses UIApiCallBack with the context.
        ApiHelper.request(Api.preBannerModule(String.valueOf(id)), new UIApiCallBack<HttpResponse<ModuleUnit>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<ModuleUnit> response) {
                super.onSuccess(response);
                getView().preModule(response.getData());
            }
        }, getContext());
    }
}
