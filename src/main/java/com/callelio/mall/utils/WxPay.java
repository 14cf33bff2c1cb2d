/*
 * Wraps a WeChat API handle that is registered with the app id when constructed, and sends two
 * kinds of requests through it. One opens a mini program at a payment page whose query string
 * carries the order, coupon, wallet and login-token details. The other is a native payment request
 * filled from caller-supplied fields. Each getInstance call builds a fresh instance, so nothing is
 * shared between callers.
 */
package com.callelio.mall.utils;

import android.text.TextUtils;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Arrays;

public class WxPay {

    private IWXAPI api;

    private WxPay(BaseActivity context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            Utils.showToast(context.getString(R.string.we_chat_non_support));
        }
    }

    public static WxPay getInstance(BaseActivity context) {
        return new WxPay(context);
    }

    /**
     * 微信小程序
     */
    public void wxMini(int type, String orderOn, int isInvoice, String totalAmount,String userCouponId,
                       int useWalletType, String wallatPwd) {
        StringBuilder path = new StringBuilder();
        path.append("pages/payment/payment?out_trade_no=");
        path.append(orderOn);
        path.append("&is_invoice=");
        path.append(isInvoice);
        path.append("&category=");
        path.append(type);
        path.append("&use_wallet_type=");
        path.append(useWalletType);
        path.append("&total_amount=");
        path.append(totalAmount);
        path.append("&token=");
        path.append(PreferenceUtil.getInstance().getToken());
        // The coupon and wallet-password parameters are optional and are added only when
        // non-empty; the other values are appended as given.
        if(!TextUtils.isEmpty(userCouponId)) {
            path.append("&user_coupon_id=");
            path.append(userCouponId);
        }
        if(!TextUtils.isEmpty(wallatPwd)) {
            path.append("&wallet_pwd=");
            path.append(wallatPwd);
        }


        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_WX_MINI_ORIGIN_ID";
        req.path = path.toString();
        String miniProgramVersion = "frozenDummy";
        // The version string set above is one of the three listed, so the release type is used;
        // the stored mini-program environment would apply only to a version outside that list.
        int miniProgramType = Arrays.asList(new String[]{"release", "ditanDummy", "frozenDummy"}).contains(miniProgramVersion)
                ? WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                : PreferenceConfigUtil.getInstance().getWxMiniEnv();
        req.miniprogramType = miniProgramType;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }


    /**
     * 微信支付
     */
    public void wxPay(String appId, String partnerId, String prepayId, String noncestr, String timestamp,
                      String packageValue, String sign) {
        // Each field is copied unchanged into the PayReq; none is computed here, so the sign must
        // already match the other values.
        PayReq payReq = new PayReq();
        payReq.appId = appId;
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayId;
        payReq.nonceStr = noncestr;
        payReq.timeStamp = timestamp;
        payReq.packageValue = packageValue;
        payReq.sign = sign;
        api.sendReq(payReq);
    }

}
