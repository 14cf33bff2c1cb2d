/*
 * Carries out the order-confirmation requests declared in PreOrderContract. Each method passes an
 * Api request, an anonymous callback and the current context to ApiHelper.request, and the
 * callback forwards the response data to the attached view. All methods except preOrder pass the
 * caller's string straight to the Api factory, while preOrder builds its JSON body itself. start
 * does nothing, so no request runs until the view calls a method.
 */
package com.callelio.mall.ui.mvp.preorder;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.Address;
import com.callelio.mall.http.entity.CalcAmountResult;
import com.callelio.mall.http.entity.CartDetailResult;
import com.callelio.mall.http.entity.CouponResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.PreOrderBody;
import com.callelio.mall.http.entity.PreOrderResult;
import com.callelio.mall.http.entity.SkuCheck;
import com.google.gson.Gson;

import java.util.ArrayList;

public class PreOrderPresenter extends BasePresenter<PreOrderContract.View> implements PreOrderContract.Presenter {

    /**
     * Empty: nothing is loaded on start, and every request is triggered by an explicit call.
     */
    @Override
    public void start() {

    }

    @Override
    public void getAddress(String id) {
        // Only onSuccess is overridden, so on failure the base UIApiCallBack's onFailure runs and
        // this callback does not call getView().error.
        ApiHelper.request(Api.getAddress(id), new UIApiCallBack<HttpResponse<Address>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<Address> response) {
                super.onSuccess(response);
                // response.getData() goes to the view unchanged; this presenter makes no checks on
                // it.
                getView().setAddress(response.getData());
            }
        }, getContext());
    }

    @Override
    public void checkSkuPriceAndStock(String json) {
        // The json string is passed through untouched, so building it is the caller's job. Both
        // outcomes reach the view: the data through checkResult, and the failure message through
        // error.
        ApiHelper.request(Api.checkSkuPriceAndStock(json),
                new UIApiCallBack<HttpResponse<SkuCheck>>(getContext()) {
                    @Override
                    public void onSuccess(HttpResponse<SkuCheck> response) {
                        super.onSuccess(response);
                        getView().checkResult(response.getData());
                    }

                    @Override
                    public void onFailure(Throwable t, String msg) {
                        // super.onFailure runs first, then the same msg is handed to the view
                        // through error.
                        super.onFailure(t, msg);
                        getView().error(msg);
                    }
                }, getContext());
    }

    @Override
    public void calcSkuAmount(String json) {
        // Uses ApiCallBack rather than UIApiCallBack, so no context goes into the callback; the
        // context is still passed to ApiHelper.request.
        ApiHelper.request(Api.calcSkuAmount(json),
                new ApiCallBack<HttpResponse<CalcAmountResult>>() {
                    @Override
                    public void onSuccess(HttpResponse<CalcAmountResult> response) {
                        super.onSuccess(response);
                        getView().calcResult(response.getData());
                    }

                    @Override
                    public void onFailure(Throwable t, String msg) {
                        super.onFailure(t, msg);
                        getView().error(msg);
                    }
                }, getContext());
    }

    @Override
    public void couponList(String json) {
        // The coupon list arrives as an ArrayList and is handed to the view as is.
        ApiHelper.request(Api.availableCoupon(json),
                new ApiCallBack<HttpResponse<ArrayList<CouponResult>>>() {
                    @Override
                    public void onSuccess(HttpResponse<ArrayList<CouponResult>> response) {
                        super.onSuccess(response);
                        getView().coupon(response.getData());
                    }

                    @Override
                    public void onFailure(Throwable t, String msg) {
                        super.onFailure(t, msg);
                        getView().error(msg);
                    }
                }, getContext());
    }

    @Override
    public void preOrder(String id, int pay, int delivery, String lineGuid, ArrayList<PreOrderBody> list) {
        // The body is built here: the arguments go into UniversalRequestBody.PreOrder in the order
        // id, pay, delivery, lineGuid, list, and Gson serializes that object to the JSON string
        // given to Api.preOrder.
        ApiHelper.request(Api.preOrder(new Gson().toJson(new UniversalRequestBody.PreOrder(id, pay, delivery, lineGuid, list))),
                new UIApiCallBack<HttpResponse<PreOrderResult>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<PreOrderResult> response) {
                super.onSuccess(response);
                getView().success(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void delCart(String ids) {
        // The String payload is ignored, so the view learns only that the deletion succeeded; no
        // onFailure override exists here.
        ApiHelper.request(Api.delCart(ids), new ApiCallBack<HttpResponse<String>>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                getView().deleteSuccess();
            }
        }, getContext());
    }

    @Override
    public void settleDetail(String ids) {
        // ids go to Api.cartDetail, and the CartDetailResult is delivered through settleResult.
        ApiHelper.request(Api.cartDetail(ids),
                new UIApiCallBack<HttpResponse<CartDetailResult>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<CartDetailResult> response) {
                super.onSuccess(response);
                getView().settleResult(response.getData());
            }
        }, getContext());
    }
}
