/*
 * Loads the mine tab's data with three independent requests, each passing its result straight to
 * the matching view setter or its failure message to error. All three use the plain ApiCallBack,
 * which takes no context. start() requests only the recharge offers and the entrances. The user
 * data is fetched only when getUserData is called. The three requests share no state, so their
 * replies can arrive in any order.
 */
package com.callelio.mall.ui.mvp.mine;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.entity.EntranceResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.RechargeDiscount;
import com.callelio.mall.http.entity.User;

import java.util.ArrayList;

/**
 * Loads the mine tab; start() reloads all three parts, the user data through the view once the
 * entrances are in.
 */
public class MinePresenter extends BasePresenter<MineContract.View> implements MineContract.Presenter {

    @Override
    public void getRechargeDiscount() {
        ApiHelper.request(Api.rechargeDiscount(), new ApiCallBack<HttpResponse<ArrayList<RechargeDiscount>>>() {
            @Override
            public void onSuccess(HttpResponse<ArrayList<RechargeDiscount>> response) {
                super.onSuccess(response);
                // The list from the response is handed over as-is; the presenter neither filters
                // it nor checks it for null.
                getView().setRechargeDiscount(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void getOtherEntrance() {
        ApiHelper.request(Api.entranceList(), new ApiCallBack<HttpResponse<ArrayList<EntranceResult>>>() {
            @Override
            public void onSuccess(HttpResponse<ArrayList<EntranceResult>> response) {
                super.onSuccess(response);
                getView().setOtherEntrance(response.getData());
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void getUserData() {
        ApiHelper.request(Api.userMessage(), new ApiCallBack<HttpResponse<User>>() {
            @Override
            public void onSuccess(HttpResponse<User> response) {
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
    public void start() {
        // These two requests are sent one after the other without waiting, so setRechargeDiscount
        // and setOtherEntrance may arrive in either order.
        getRechargeDiscount();
        getOtherEntrance();
    }
}
