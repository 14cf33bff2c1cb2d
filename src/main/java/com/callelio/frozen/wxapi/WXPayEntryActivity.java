/*
 * Handles WeChat Pay's callback intent. A pay response shows a toast and sends pay_success when
 * errCode is ERR_OK, and pay_failed for any other code. A response of another type sends nothing,
 * and the activity closes after every response.
 */
package com.callelio.frozen.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.callelio.mall.R;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.Utils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay callback: reports the result as the pay_success or pay_failed broadcast, as AliPay
 * does, then closes.
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent matching the callback being handled when the activity is reused.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(intent, this);
    }

    /**
     * Requests are ignored and, unlike responses, do not close the activity.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // A user cancel and an error both take the else branch; only ERR_OK counts as paid.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Utils.showToast(getString(R.string.pay_success));
                LocalBroadcastUtil.sendBroadcast("android.intent.action.pay_success");
            } else {
                Utils.showToast(getString(R.string.pay_error));
                LocalBroadcastUtil.sendBroadcast("android.intent.action.pay_failed");
            }
        }
        // Runs for every response type, so a response that is not a payment also closes the
        // screen.
        finish();
    }
}
