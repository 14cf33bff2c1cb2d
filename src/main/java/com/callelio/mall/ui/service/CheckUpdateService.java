/*
 * Asks the server for the latest release and compares its version code with this build's. A newer
 * release is stored and shown in UpgradeActivity; otherwise a toast confirms the app is current,
 * but only when the caller asked for it.
 */
package com.callelio.mall.ui.service;

import android.content.Intent;

import com.callelio.mall.R;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.UpgradeEntity;
import com.callelio.mall.ui.mvp.UpgradeActivity;
import com.callelio.mall.utils.PreferenceUpgradeUtil;
import com.callelio.mall.utils.Utils;

public class CheckUpdateService extends BaseIntentService {

    public CheckUpdateService() {
        super("CheckUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The "boolean" extra marks a check the user asked for; a missing extra or a null intent
        // counts as false, so background checks stay silent.
        boolean flag = intent != null && intent.getBooleanExtra("boolean", false);
        ApiHelper.request(Api.checkUpgrade(), new ApiCallBack<HttpResponse<UpgradeEntity>>() {
            @Override
            public void onSuccess(HttpResponse<UpgradeEntity> response) {
                super.onSuccess(response);
                UpgradeEntity data = response.getData();
                // 53 is the version code of this build
                if (53 < data.getVersionCode()) {
                    PreferenceUpgradeUtil.getInstance().setUpgradeInfo(data);
                    // NEW_TASK is required to start an activity from a service context, and
                    // CLEAR_TOP with SINGLE_TOP reuses an UpgradeActivity already on top. Example:
                    // server code 54 opens it; 53 only toasts when flag is true.
                    startActivity(new Intent(CheckUpdateService.this, UpgradeActivity.class)
                            .putExtra("data", data)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                } else if (flag) {
                    Utils.showToast(R.string.latest_version);
                }
            }
        }, this);
    }
}
