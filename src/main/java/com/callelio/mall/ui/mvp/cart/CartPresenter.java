/*
 * Turns cart actions into ApiHelper requests and sends each result to the attached view. Bodies
 * for editCart and syncCart are built here as JSON with Gson from UniversalRequestBody types;
 * settleDetail, addFavorite and delete send JSON already built by the caller. getCart, syncCart
 * and getRecommend use a plain ApiCallBack, while the rest use UIApiCallBack built with the
 * context. Every request except getRecommend reports failure through the view's error(msg).
 */
package com.callelio.mall.ui.mvp.cart;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.CartDetailResult;
import com.callelio.mall.http.entity.CartResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.SkuList;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Cart requests; editCart hands the row positions back with the result.
 */
public class CartPresenter extends BasePresenter<CartContract.View> implements CartContract.Presenter {

    @Override
    public void getCart(String addrId) {
        // Plain ApiCallBack: no context goes to the callback itself, unlike the UIApiCallBack
        // requests below.
        ApiHelper.request(Api.cartList(addrId), new ApiCallBack<HttpResponse<CartResult>>() {
            @Override
            public void onSuccess(HttpResponse<CartResult> response) {
                super.onSuccess(response);
                getView().updateCart(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void editCart(int position, int childPosition, String addrId, String skuId, int num, String warehouseId) {
        // position and childPosition are not sent to the server; they are captured and handed back
        // with the new cart so the view updates the row that was edited. Example: editCart(0, 2,
        // addr, sku, 3, wh) sends a Sku body with num 3 and then calls updateCartPrice(0, 2,
        // data).
        ApiHelper.request(Api.editCart(new Gson().toJson(new UniversalRequestBody.Sku(addrId, skuId, warehouseId, num))), new UIApiCallBack<HttpResponse<CartResult>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<CartResult> response) {
                super.onSuccess(response);
                getView().updateCartPrice(position, childPosition, response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void syncCart(int status, ArrayList<UniversalRequestBody.Sku> skus) {
        // status and the sku list are wrapped in one SkuCheck body, so the whole selection change
        // goes in a single request.
        ApiHelper.request(Api.cartSync(new Gson().toJson(new UniversalRequestBody.SkuCheck(status, skus))), new ApiCallBack<HttpResponse<CartResult>>() {
            @Override
            public void onSuccess(HttpResponse<CartResult> response) {
                super.onSuccess(response);
                getView().syncCartSuccess(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void settleDetail(String json) {
        // The settlement result goes to settleResult unchanged.
        ApiHelper.request(Api.cartDetail(json), new UIApiCallBack<HttpResponse<CartDetailResult>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<CartDetailResult> response) {
                super.onSuccess(response);
                getView().settleResult(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void addFavorite(String json) {
        // The json body is sent as given; on success the view gets collectSuccess with no data,
        // the response's String payload is not used.
        ApiHelper.request(Api.addFavorite(json), new UIApiCallBack<HttpResponse<String>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                getView().collectSuccess();
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void delete(String json) {
        // As with addFavorite, only the fact of success reaches the view through deleteSuccess.
        ApiHelper.request(Api.delCart(json), new UIApiCallBack<HttpResponse<String>>(getContext()) {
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

    @Override
    public void getRecommend(int current, int size) {
        // A null first argument goes to productList; current and size are passed through
        // unchanged.
        ApiHelper.request(Api.productList(null, current, size), new ApiCallBack<HttpResponse<SkuList>>() {
            @Override
            public void onSuccess(HttpResponse<SkuList> response) {
                super.onSuccess(response);
                // Only success reaches the view; there is no failure override, so a failed page
                // produces no view call from this presenter.
                getView().setRecommend(response.getData());
            }
        }, getContext());
    }
}
