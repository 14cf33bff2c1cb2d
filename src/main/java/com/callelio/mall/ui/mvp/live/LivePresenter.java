/*
 * Fetches the live hub and pages of replays for a LiveContract.View. start() uses a UIApiCallBack
 * built from the context and reports failure with its message through error. replayList uses a
 * plain ApiCallBack and reports failure through loadMoreFail, which carries no message.
 */
package com.callelio.mall.ui.mvp.live;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.LiveList;
import com.callelio.mall.http.entity.LiveResult;

/**
 * start loads the live hub (now and preview); replayList pages the replays (status 3).
 */
public class LivePresenter extends BasePresenter<LiveContract.View> implements LiveContract.Presenter {

    /**
     * start() is not declared in LiveContract.Presenter, so this overrides a BasePresenter method;
     * the hub reply goes to success.
     */
    @Override
    public void start() {
        ApiHelper.request(Api.live(), new UIApiCallBack<HttpResponse<LiveResult>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<LiveResult> response) {
                super.onSuccess(response);
                getView().success(response.getData());
            }

            @Override
            public void onFailure(Throwable e, String error) {
                super.onFailure(e, error);
                getView().error(error);
            }
        }, getContext());
    }

    @Override
    public void replayList(int current, int size) {
        // The status value is passed to Api.liveList together with the caller's page and size, and
        // the page data is handed to replay as returned.
        ApiHelper.request(Api.liveList(3, current, size), new ApiCallBack<HttpResponse<LiveList>>() {
            @Override
            public void onSuccess(HttpResponse<LiveList> response) {
                super.onSuccess(response);
                getView().replay(response.getData());
            }

            @Override
            public void onFailure(Throwable e, String error) {
                super.onFailure(e, error);
                getView().loadMoreFail();
            }
        }, getContext());
    }
}
