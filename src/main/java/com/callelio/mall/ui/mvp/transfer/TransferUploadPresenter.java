/*
 * Drives the transfer voucher screen. start requests an image upload token and the list of orders
 * a transfer can pay, and uploadTransferInfo posts the voucher details as JSON once the image URLs
 * are known. Results come back only through the view callbacks, with a separate callback for a
 * failed token request.
 */
package com.callelio.mall.ui.mvp.transfer;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.AvailableTransfer;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.UploadImgToken;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * start fetches the upload token and the orders a transfer can pay; the voucher goes out as a
 * UniversalRequestBody.Transfer (payType is the bank category, orderType the category).
 */
public class TransferUploadPresenter extends BasePresenter<TransferUploadContract.View> implements TransferUploadContract.Presenter {

    @Override
    public void start() {
        // The token request and the order request are issued back to back without waiting, so the
        // view may receive setToken and availableTransferOrder in either order.
        getUploadToken();
        ApiHelper.request(Api.availableTransferOrder(), new ApiCallBack<HttpResponse<ArrayList<AvailableTransfer>>>() {
            @Override
            public void onSuccess(HttpResponse<ArrayList<AvailableTransfer>> response) {
                super.onSuccess(response);
                // When the order list is null the view is not called at all, whereas a failure
                // reaches error.
                if (response.getData() != null) getView().availableTransferOrder(response.getData());
            }

            @Override
            public void onFailure(Throwable e, String error) {
                super.onFailure(e, error);
                getView().error(error);
            }
        }, getContext());
    }

    @Override
    public void getUploadToken() {
        ApiHelper.request(Api.uploadImgToken(), new ApiCallBack<HttpResponse<UploadImgToken>>() {
            @Override
            public void onSuccess(HttpResponse<UploadImgToken> response) {
                super.onSuccess(response);
                getView().setToken(response.getData());
            }

            @Override
            public void onFailure(Throwable e, String error) {
                super.onFailure(e, error);
                // Token failures go to getTokenError rather than error, so the view can tell a
                // missing token apart from other failures.
                getView().getTokenError();
            }
        }, getContext());
    }

    @Override
    public void uploadTransferInfo(String clazzId, int payType, int orderType, ArrayList<String> urls, String amount) {
        // Gson turns the Transfer body, built from the caller's arguments and a null last field,
        // into the JSON string that the request sends.
        String json = new Gson().toJson(new UniversalRequestBody.Transfer(clazzId, payType, orderType, urls, amount, null));
        // Called from an OSS worker thread, so no loading dialog (UIApiCallBack shows one in onStart).
        ApiHelper.request(Api.uploadTransferInfo(json), new ApiCallBack<HttpResponse<String>>() {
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
