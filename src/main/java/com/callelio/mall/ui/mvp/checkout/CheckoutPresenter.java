/*
 * Sends each checkout step through ApiHelper and maps the outcome onto a specific view callback.
 * Bodies for the password check, payment, transfer and unpaid-order update are built here with
 * Gson from UniversalRequestBody types, while coupon and stock checks send JSON built by the
 * caller. Some callbacks pass back caller values rather than server data: checkPwd returns the md5
 * it sent and transferOrder returns payMoney. Failures of orderDetail, pay, orderStatus and
 * checkOverSold go to dedicated callbacks instead of error(msg), so the view can branch per step.
 */
package com.callelio.mall.ui.mvp.checkout;

import android.text.TextUtils;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.CouponResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.OrderInfo;
import com.callelio.mall.http.entity.OrderStatus;
import com.callelio.mall.http.entity.OverSoldResult;
import com.callelio.mall.http.entity.PrePayResult;
import com.callelio.mall.http.entity.SkuCheck;
import com.callelio.mall.http.entity.WalletResult;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Checkout requests. orderStatus reports paySuccess unless the order is still unpaid (status 1).
 */
public class CheckoutPresenter extends BasePresenter<CheckoutContract.View> implements CheckoutContract.Presenter {

    @Override
    public void orderDetail(String orderId) {
        ApiHelper.request(Api.orderDetail(orderId), new UIApiCallBack<HttpResponse<OrderInfo>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<OrderInfo> response) {
                super.onSuccess(response);
                getView().orderInfo(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                // Any failure, whatever its message, goes to orderInfoError, which takes no
                // message.
                getView().orderInfoError();
            }
        }, getContext());
    }

    @Override
    public void walletInfo() {
        // walletInfo and couponList use a plain ApiCallBack; every other request here uses
        // UIApiCallBack with the context.
        ApiHelper.request(Api.wallet(), new ApiCallBack<HttpResponse<WalletResult>>() {
            @Override
            public void onSuccess(HttpResponse<WalletResult> response) {
                super.onSuccess(response);
                // Only the amount string is passed on; the rest of WalletResult is not used here.
                getView().wallet(response.getData().getAmount());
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
        // Coupon failures use the shared error(msg), not a dedicated callback.
        ApiHelper.request(Api.availableCoupon(json), new ApiCallBack<HttpResponse<ArrayList<CouponResult>>>() {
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
    public void checkSkuPriceAndStock(String json) {
        // The caller builds the json; the SkuCheck data goes to checkResult unchanged, and
        // failures to error(msg).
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
    public void checkPwd(String md5) {
        // The md5 argument is wrapped in a PwdCheck body; on success that same string, not the
        // server's String payload, goes to pwdPass.
        ApiHelper.request(Api.checkWalletPwd(new Gson().toJson(new UniversalRequestBody.PwdCheck(md5))), new UIApiCallBack<HttpResponse<String>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                getView().pwdPass(md5);
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void pay(String orderNo, int type, String amount, String couponId, int walletType, String time, String pwd) {
        // All seven arguments go into one Pay body in the constructor's order; the server's
        // PrePayResult goes to prePay, and any failure goes to prePayError without the message.
        ApiHelper.request(Api.pay(new Gson().toJson(new UniversalRequestBody.Pay(orderNo, type, amount, couponId, walletType, time, pwd))), new UIApiCallBack<HttpResponse<PrePayResult>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<PrePayResult> response) {
                super.onSuccess(response);
                getView().prePay(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().prePayError();
            }
        }, getContext());
    }

    @Override
    public void transferOrder(int type, String orderId, String payMoney) {
        // Only type and orderId are sent; payMoney stays local and reaches toTransferInfo once the
        // server accepts the transfer. Example: transferOrder(t, "A1", "99.00") sends t and "A1",
        // then calls toTransferInfo("99.00").
        ApiHelper.request(Api.transferOrder(new Gson().toJson(new UniversalRequestBody.TransferAdd(type, orderId))), new UIApiCallBack<HttpResponse<String>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                getView().toTransferInfo(payMoney);
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void orderStatus(String orderId) {
        ApiHelper.request(Api.checkOrderStatus(orderId), new UIApiCallBack<HttpResponse<OrderStatus>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<OrderStatus> response) {
                super.onSuccess(response);
                // Null data and status 1 both lead to payFailed; any other status, such as 0 or 2,
                // leads to paySuccess.
                if (response.getData() != null && response.getData().getStatus() != 1) getView().paySuccess();
                else getView().payFailed();
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                // A failed status request also calls payFailed, so the view gets the same call as
                // for an unpaid order.
                getView().payFailed();
            }
        }, getContext());
    }

    @Override
    public void updateUnpaidOrder(String orderId, int isCounter, int numType, int priceType) {
        // orderId and the three int flags go into UpdateOrder unchanged; success only tells the
        // view the update was accepted.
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
    public void checkOverSold(String orderId) {
        ApiHelper.request(Api.overSold(orderId), new UIApiCallBack<HttpResponse<OverSoldResult>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<OverSoldResult> response) {
                super.onSuccess(response);
                OverSoldResult result = response.getData();
                // Null data and empty content both call the no-argument overSold; only a result
                // with non-empty content is passed on. TextUtils.isEmpty also treats null content
                // as empty.
                if (result == null || TextUtils.isEmpty(result.getContent())) getView().overSold();
                else getView().overSold(result);
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                // A failed check calls the no-argument overSold, the same call as an empty result.
                getView().overSold();
            }
        }, getContext());
    }
}
