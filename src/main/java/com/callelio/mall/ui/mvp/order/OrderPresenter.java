/*
 * Sends every order request in the order contract through ApiHelper and forwards the results to
 * the attached view. The list and detail requests use the plain ApiCallBack. The checks and
 * actions use UIApiCallBack, which is also built with the context. Request bodies for the update
 * and edit calls are built as JSON with Gson. Each callback runs the base handling first and then
 * calls the view. Every failure goes to the view's error, except a failed list request, which goes
 * to loadMoreFail. Nothing is stored between calls, so each method is independent and replies may
 * arrive in any order.
 */
package com.callelio.mall.ui.mvp.order;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.OrderCancelMsg;
import com.callelio.mall.http.entity.OrderInfo;
import com.callelio.mall.http.entity.OrderInfoList;
import com.callelio.mall.http.entity.OrderReturnMsg;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.SkuCheck;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Order list and order detail requests.
 */
public class OrderPresenter extends BasePresenter<OrderContract.View> implements OrderContract.Presenter {

    @Override
    public void orderList(int status, int current, int size) {
        // The three paging values go straight into the query; the page number is not checked or
        // changed here.
        ApiHelper.request(Api.orderList(status, current, size), new ApiCallBack<HttpResponse<OrderInfoList>>() {
            @Override
            public void onSuccess(HttpResponse<OrderInfoList> response) {
                super.onSuccess(response);
                getView().success(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                // Failure reports loadMoreFail without the message, so a paging view can stop
                // loading but gets no error text from this path.
                super.onFailure(t, msg);
                getView().loadMoreFail();
            }
        }, getContext());
    }

    @Override
    public void orderDetail(String orderId) {
        // The detail goes to the success(OrderInfo) overload, kept apart from the list overload by
        // its argument type.
        ApiHelper.request(Api.orderDetail(orderId), new ApiCallBack<HttpResponse<OrderInfo>>() {
            @Override
            public void onSuccess(HttpResponse<OrderInfo> response) {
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
    public void checkSkuPriceAndStock(String json) {
        // The caller supplies the JSON body itself; it is passed through unchanged, unlike the
        // bodies built with Gson below.
        ApiHelper.request(Api.checkSkuPriceAndStock(json), new UIApiCallBack<HttpResponse<SkuCheck>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<SkuCheck> response) {
                super.onSuccess(response);
                getView().checkResult(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void updateUnpaidOrder(String orderId, int isCounter, int numType, int priceType) {
        // The four arguments are wrapped in an UpdateOrder body and serialized, and only the fact
        // of success reaches the view, not the response string.
        ApiHelper.request(Api.updateUnpaidOrder(new Gson().toJson(new UniversalRequestBody.UpdateOrder(orderId, isCounter, numType, priceType))), new UIApiCallBack<HttpResponse<String>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                getView().updateUnpaidSuccess();
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void editOrder(String orderId, int closeType, int status, String remarks) {
        // Closing and editing share this request; closeType, status and remarks go into one
        // OrderEdit body, and success is reported only as operateSuccess.
        ApiHelper.request(Api.editOrder(new Gson().toJson(new UniversalRequestBody.OrderEdit(orderId, closeType, status, remarks))), new UIApiCallBack<HttpResponse<String>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                getView().operateSuccess();
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void oneMore(String orderId) {
        // Fetches the order's SKUs and passes the list to oneMoreSuccess; nothing is added to a
        // cart here.
        ApiHelper.request(Api.orderSkus(orderId), new UIApiCallBack<HttpResponse<ArrayList<Sku>>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<ArrayList<Sku>> response) {
                super.onSuccess(response);
                getView().oneMoreSuccess(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void orderCancelReview(String orderId) {
        // The cancel message from the server is handed to cancelReview so the view can show it
        // before any action.
        ApiHelper.request(Api.orderCancel(orderId), new UIApiCallBack<HttpResponse<OrderCancelMsg>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<OrderCancelMsg> response) {
                super.onSuccess(response);
                getView().cancelReview(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void orderReturnReview(String orderId) {
        // Same pattern as the cancel review, with the return message sent to returnReview.
        ApiHelper.request(Api.orderReturn(orderId), new UIApiCallBack<HttpResponse<OrderReturnMsg>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<OrderReturnMsg> response) {
                super.onSuccess(response);
                getView().returnReview(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }
}
