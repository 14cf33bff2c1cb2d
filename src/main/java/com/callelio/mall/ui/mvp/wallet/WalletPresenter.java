/*
 * Loads the wallet data and the recharge offers for the wallet screen from start. Both requests
 * are fired one after the other without waiting, so their results can reach the view in either
 * order. Only the wallet request reports a failure to the view.
 */
package com.callelio.mall.ui.mvp.wallet;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.RechargeDiscount;
import com.callelio.mall.http.entity.WalletResult;

import java.util.ArrayList;

/**
 * start loads the wallet, then the recharge offers.
 */
public class WalletPresenter extends BasePresenter<WalletContract.View> implements WalletContract.Presenter {

    @Override
    public void start() {
        // The wallet request uses UIApiCallBack built with the context, while the offers request
        // uses the plain ApiCallBack.
        ApiHelper.request(Api.wallet(), new UIApiCallBack<HttpResponse<WalletResult>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<WalletResult> response) {
                super.onSuccess(response);
                getView().success(response.getData());
            }

            @Override
            public void onFailure(Throwable e, String error) {
                super.onFailure(e, error);
                getView().error(error);
            }
        }, getContext());
        ApiHelper.request(Api.rechargeDiscount(), new ApiCallBack<HttpResponse<ArrayList<RechargeDiscount>>>() {
            @Override
            public void onSuccess(HttpResponse<ArrayList<RechargeDiscount>> response) {
                super.onSuccess(response);
                // A null list becomes an empty one, so setRechargeDiscount never receives null.
                getView().setRechargeDiscount(response.getData() == null ? new ArrayList<>() : response.getData());
            }
        }, getContext());
    }
}
