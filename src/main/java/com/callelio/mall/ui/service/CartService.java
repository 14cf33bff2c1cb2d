/*
 * Asks the server for the cart count and broadcasts it as add_cart so listeners can update the
 * badge.
 */
package com.callelio.mall.ui.service;

import android.content.Intent;

import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.utils.LocalBroadcastUtil;

/**
 * Refreshes the cart badge: the count from Api.cartBadge goes out as add_cart (extra data).
 */
public class CartService extends BaseIntentService {

    public CartService() {
        super("CartService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ApiHelper.request(Api.cartBadge(), new ApiCallBack<HttpResponse<Integer>>() {
            @Override
            public void onSuccess(HttpResponse<Integer> response) {
                super.onSuccess(response);
                Integer count = response.getData();
                // A null count is sent as 0, so the data extra is always an int. A failed request
                // sends nothing.
                LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.add_cart")
                        .putExtra("data", count == null ? 0 : count));
            }
        }, this);
    }
}
