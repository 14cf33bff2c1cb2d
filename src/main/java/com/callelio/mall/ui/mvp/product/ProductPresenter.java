/*
 * Sends each product-detail request through ApiHelper.request with the presenter's context and
 * forwards the response data to the attached view. Each callback runs the base class handling
 * through super before it touches the view, so base success or failure behaviour happens first.
 * Only the product, route and favourite requests react to failure. Rich text, recommendations,
 * group recommendations and barrage override success alone. Response data is passed on as it is,
 * including a null payload.
 */
package com.callelio.mall.ui.mvp.product;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.entity.DeliveryPlanResult;
import com.callelio.mall.http.entity.GroupBuyBarrage;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.ProductInfo;
import com.callelio.mall.http.entity.SkuList;

/**
 * Product detail requests; getDeliveryRoute2 is the user-triggered route change and shows the loading UI.
 */
public class ProductPresenter extends BasePresenter<ProductContract.View> implements ProductContract.Presenter {

    @Override
    public void getData(String skuId, String warehouseId) {
        // A failed product load sends setDefault to the view rather than passing the failure
        // message to error.
        ApiHelper.request(Api.productSku(skuId, warehouseId), new ApiCallBack<HttpResponse<ProductInfo>>() {
            @Override
            public void onSuccess(HttpResponse<ProductInfo> response) {
                super.onSuccess(response);
                getView().setData(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().setDefault();
            }
        }, getContext());
    }

    @Override
    public void getRichText(String skuId, String warehouseId) {
        // There is no failure override, so a failed rich-text load leaves the view untouched apart
        // from whatever the base callback does.
        ApiHelper.request(Api.productRichText(skuId, warehouseId), new ApiCallBack<HttpResponse<String>>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                // The HTML string goes straight to setRichText, null included.
                getView().setRichText(response.getData());
            }
        }, getContext());
    }

    @Override
    public void getDeliveryRoute(String skuId, String warehouseId, String addrId, String supplierId, String routeCityId) {
        // Uses the same endpoint and the same view calls as getDeliveryRoute2. The two differ only
        // in the callback, and this one uses the plain ApiCallBack.
        ApiHelper.request(Api.productSkuRoute(skuId, warehouseId, addrId, supplierId, routeCityId), new ApiCallBack<HttpResponse<DeliveryPlanResult>>() {
            @Override
            public void onSuccess(HttpResponse<DeliveryPlanResult> response) {
                super.onSuccess(response);
                getView().setDeliveryRoute(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void getDeliveryRoute2(String skuId, String warehouseId, String addrId, String supplierId, String routeCityId) {
        // Unlike getDeliveryRoute, uses a UIApiCallBack built with the context; success and
        // failure reach the view exactly as they do there.
        ApiHelper.request(Api.productSkuRoute(skuId, warehouseId, addrId, supplierId, routeCityId), new UIApiCallBack<HttpResponse<DeliveryPlanResult>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<DeliveryPlanResult> response) {
                super.onSuccess(response);
                getView().setDeliveryRoute(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void getRecommend(String skuId, int current, int size) {
        // current and size go to the query unchanged, and the caller keeps track of paging.
        ApiHelper.request(Api.skuRecommend(skuId, current, size), new ApiCallBack<HttpResponse<SkuList>>() {
            @Override
            public void onSuccess(HttpResponse<SkuList> response) {
                super.onSuccess(response);
                getView().setRecommend(response.getData());
            }
        }, getContext());
    }

    @Override
    public void getGroupRecommend(String groupBuyId, String skuId) {
        // The third argument is fixed at 1 for every call; only groupBuyId and skuId vary.
        ApiHelper.request(Api.groupRecommend(groupBuyId, skuId, 1), new ApiCallBack<HttpResponse<SkuList>>() {
            @Override
            public void onSuccess(HttpResponse<SkuList> response) {
                super.onSuccess(response);
                getView().setGroupRecommend(response.getData());
            }
        }, getContext());
    }

    @Override
    public void getBarrage(String groupBuyId, String skuId) {
        // Barrage data is forwarded on success only, and failures do not reach the view.
        ApiHelper.request(Api.productSkuBarrage(groupBuyId, skuId), new ApiCallBack<HttpResponse<GroupBuyBarrage>>() {
            @Override
            public void onSuccess(HttpResponse<GroupBuyBarrage> response) {
                super.onSuccess(response);
                getView().setBarrage(response.getData());
            }
        }, getContext());
    }

    @Override
    public void addFavorite(String json) {
        // The JSON body is built by the caller and sent unchanged. Success reports true through
        // collectOperateSuccess, and failure passes the message to error.
        ApiHelper.request(Api.addFavorite(json), new UIApiCallBack<HttpResponse<String>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                getView().collectOperateSuccess(true);
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void delFavorite(String json) {
        // Mirrors addFavorite: the caller's JSON goes to Api.delFavorite, and success reports
        // false.
        ApiHelper.request(Api.delFavorite(json), new UIApiCallBack<HttpResponse<String>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                getView().collectOperateSuccess(false);
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }
}
