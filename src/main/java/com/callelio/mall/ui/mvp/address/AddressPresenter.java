/*
 * Presenter for the address screen. It turns view requests into three API calls through ApiHelper
 * and reports each result back to the attached view: editSuccess, delSuccess or areaSuccess on
 * success, and error on failure. The edit and area requests use a UIApiCallBack built with the
 * context, while delete uses a plain ApiCallBack.
 */
package com.callelio.mall.ui.mvp.address;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.AddressResult;
import com.callelio.mall.http.entity.AreaResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AddressPresenter extends BasePresenter<AddressContract.View> implements AddressContract.Presenter {
    @Override
    public void editAddress(String id, String name, String phone, String pid, String p, String cid, String c,
                            String did, String d, String detail, String logistics, int isDefault, String uid, int allowPay) {
        // The constructor takes the values in a different order from this method's parameters,
        // with detail placed right after phone.
        UniversalRequestBody.Address addressBody = new UniversalRequestBody.Address(id, name, phone, detail,
                pid, p, cid, c, did, d, logistics, isDefault, uid, allowPay);
        // The body is sent as a JSON string produced by Gson from the Address object.
        Gson gson = new Gson();
        String json = gson.toJson(addressBody);

        ApiHelper.request(Api.editAddress(json), new UIApiCallBack<HttpResponse<AddressResult>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<AddressResult> addressResultHttpResponse) {
                super.onSuccess(addressResultHttpResponse);
                // Passes on the address id from the response data, which AddressActivity stores as
                // the local record's key.
                getView().editSuccess(addressResultHttpResponse.getData().getAddrId());
            }

            @Override
            public void onFailure(Throwable e, String error) {
                super.onFailure(e, error);
                getView().error(error);
            }
        }, getContext());
    }

    @Override
    public void delAddress(String id) {
        ApiHelper.request(Api.delAddress(id), new ApiCallBack<HttpResponse<String>>() {
            @Override
            public void onSuccess(HttpResponse<String> stringHttpResponse) {
                super.onSuccess(stringHttpResponse);
                // Reports the id that was requested, not anything from the response body.
                getView().delSuccess(id);
            }

            @Override
            public void onFailure(Throwable e, String error) {
                super.onFailure(e, error);
                getView().error(error);
            }
        }, getContext());
    }

    @Override
    public void areaList(String warehouseIds, String id) {
        ApiHelper.request(Api.areaList(warehouseIds, id), new UIApiCallBack<HttpResponse<ArrayList<AreaResult>>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<ArrayList<AreaResult>> areaResultHttpResponse) {
                super.onSuccess(areaResultHttpResponse);
                // Hands over the response list unchanged; AddressActivity converts it into picker
                // data.
                getView().areaSuccess(areaResultHttpResponse.getData());
            }

            @Override
            public void onFailure(Throwable e, String error) {
                super.onFailure(e, error);
                getView().error(error);
            }
        }, getContext());
    }

    @Override
    public void start() {

    }
}
