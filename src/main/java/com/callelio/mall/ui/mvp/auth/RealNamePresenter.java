/*
 * Sends the real-name requests through ApiHelper and forwards each response's data or error
 * message to the attached view. Every callback calls the UIApiCallBack super method first and then
 * the view, and each request passes getContext() both to the callback and to ApiHelper. preAuth
 * keeps the caller's type so the view can tell which submission succeeded or failed; start does
 * nothing.
 */
package com.callelio.mall.ui.mvp.auth;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.RealNameAuthResult;
import com.callelio.mall.http.entity.UploadImgToken;

public class RealNamePresenter extends BasePresenter<RealNameContract.View> implements RealNameContract.Presenter {

    @Override
    public void start() {

    }

    @Override
    public void getAuthInfo() {
        ApiHelper.request(Api.getAuthInfo(), new UIApiCallBack<HttpResponse<RealNameAuthResult>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<RealNameAuthResult> response) {
                super.onSuccess(response);
                getView().setAuthInfo(response.getData());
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
        ApiHelper.request(Api.uploadImgToken(), new UIApiCallBack<HttpResponse<UploadImgToken>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<UploadImgToken> response) {
                super.onSuccess(response);
                getView().setUploadToken(response.getData());
            }

            @Override
            public void onFailure(Throwable e, String error) {
                super.onFailure(e, error);
                getView().error(error);
            }
        }, getContext());
    }

    @Override
    public void preAuth(int type, String json) {
        ApiHelper.request(Api.realNameAuth(json), new UIApiCallBack<HttpResponse<Object>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<Object> response) {
                super.onSuccess(response);
                // Type 3 calls successWithFinish; any other type calls success. The type is
                // captured from the method argument, so the callback uses the value given at call
                // time.
                if (type == 3) getView().successWithFinish();
                else getView().success();
            }

            @Override
            public void onFailure(Throwable e, String error) {
                super.onFailure(e, error);
                // The same captured type comes back on failure, along with the message, so the
                // view can react per type.
                getView().errorWithType(type, error);
            }
        }, getContext());
    }
}
