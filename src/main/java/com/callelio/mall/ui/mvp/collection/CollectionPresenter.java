/*
 * Sends the favourites requests and routes each reply to the view. The favourite page and the
 * recommendation page use a plain ApiCallBack, while delete uses a UIApiCallBack built from the
 * context. A failed favourite page is reported through loadMoreFail, and a failed delete is
 * reported through error.
 */
package com.callelio.mall.ui.mvp.collection;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.entity.CollectionList;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.SkuList;

/**
 * Favourite list requests.
 */
public class CollectionPresenter extends BasePresenter<CollectionContract.View> implements CollectionContract.Presenter {

    @Override
    public void getFavorite(int type, int current, int size) {
        ApiHelper.request(Api.favoriteList(type, current, size), new ApiCallBack<HttpResponse<CollectionList>>() {
            @Override
            public void onSuccess(HttpResponse<CollectionList> response) {
                super.onSuccess(response);
                getView().setData(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().loadMoreFail(msg);
            }
        }, getContext());
    }

    @Override
    public void delete(String json) {
        // The json string is passed straight to Api.delFavorite; this presenter neither builds nor
        // checks it.
        ApiHelper.request(Api.delFavorite(json), new UIApiCallBack<HttpResponse<String>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                getView().deleteSuccess();
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    /**
     * Recommendations are the general product list, with null as the first argument, paged by
     * current and size. There is no onFailure override, so a failed request gives the view no
     * callback.
     */
    @Override
    public void getRecommend(int current, int size) {
        ApiHelper.request(Api.productList(null, current, size), new ApiCallBack<HttpResponse<SkuList>>() {
            @Override
            public void onSuccess(HttpResponse<SkuList> response) {
                super.onSuccess(response);
                getView().setRecommend(response.getData());
            }
        }, getContext());
    }
}
