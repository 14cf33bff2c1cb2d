/*
 * Fetches the order counts and broadcasts them as order_notify when the response carries data.
 */
package com.callelio.mall.ui.service;

import android.content.Intent;

import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.OrderOverview;
import com.callelio.mall.utils.LocalBroadcastUtil;

/**
 * Refreshes the order counts of the Mine page: order_notify with {wait pay, wait send, wait
 * receipt, after sale}.
 */
public class StatusService extends BaseIntentService {

    public StatusService() {
        super("StatusService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ApiHelper.request(Api.orderOverview(), new ApiCallBack<HttpResponse<OrderOverview>>() {
            @Override
            public void onSuccess(HttpResponse<OrderOverview> response) {
                super.onSuccess(response);
                OrderOverview data = response.getData();
                if (data != null) {
                    // The array order is fixed: index 0 is wait pay, 1 wait send, 2 wait receipt
                    // and 3 after sale, and receivers must read it in that order. A null body or a
                    // failed request sends no broadcast.
                    LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.order_notify")
                            .putExtra("data", new int[]{data.getWaitPay(), data.getWaitSend(), data.getWaitReceipt(), data.getAfterSale()}));
                }
            }
        }, this);
    }
}
