/*
 * Fetches the bottom tab definitions and saves, for each tab key, the icon URL for each state and
 * the display name. It then broadcasts bottom_icon once everything is stored.
 */
package com.callelio.mall.ui.service;

import android.content.Intent;

import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.TabItem;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.PreferenceIconUtil;

import java.util.ArrayList;

/**
 * Stores each bottom tab's icon URLs and name (Api.tabData) in PreferenceIconUtil, then sends
 * bottom_icon so MainActivity reloads them.
 */
public class BottomIconService extends BaseIntentService {

    public BottomIconService() {
        super("BottomIconService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ApiHelper.request(Api.tabData(), new ApiCallBack<HttpResponse<ArrayList<TabItem>>>() {
            @Override
            public void onSuccess(HttpResponse<ArrayList<TabItem>> response) {
                super.onSuccess(response);
                // Without data nothing is written and no broadcast is sent, so the stored icons
                // stay as they were.
                if (response.getData() == null) {
                    return;
                }
                PreferenceIconUtil icons = PreferenceIconUtil.getInstance();
                for (TabItem item : response.getData()) {
                    // Each key is stored twice, once with the suffix _default and once with
                    // _active, one URL for each icon state.
                    icons.setIcon(item.getKey(), "_default", item.getDefaultIcon());
                    icons.setIcon(item.getKey(), "_active", item.getActiveIcon());
                    icons.setName(item.getKey(), item.getName());
                }
                // Sent after the loop, once per response, so receivers see every tab already
                // saved. An empty list still sends it.
                LocalBroadcastUtil.sendBroadcast("android.intent.action.bottom_icon");
            }
        }, this);
    }
}
