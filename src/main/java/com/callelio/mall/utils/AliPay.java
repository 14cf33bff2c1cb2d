/*
 * Starts Alipay payments in two ways. aliMini opens an Alipay mini program through an alipays deep
 * link with the order in its query, and aliPay runs the SDK's PayTask on a worker thread. The
 * PayTask result goes as a Message to MHandler, which shows a toast and sends a local pay_success
 * or pay_failed broadcast. getInstance builds a new object on each call.
 */
package com.callelio.mall.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.entity.AliPayResult;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Map;

public class AliPay {
    private static final int SDK_PAY_FLAG = 1;
    private BaseActivity context;
    private Handler mHandler;

    private AliPay(BaseActivity context) {
        this.context = context;
        // The no-argument Handler binds to the calling thread's Looper, so AliPay must be created
        // on a thread that has one, and payment results are handled on that thread.
        mHandler = new MHandler(context);
    }

    /**
     * 创建实例
     *
     * @param context Activity
     * @return AliPay
     */
    public static AliPay getInstance(BaseActivity context) {
        return new AliPay(context);
    }

    /**
     * 支付宝小程序支付
     *
     * @param category     分类
     * @param outTradeNo   商户订单号
     * @param isInvoice    是否需要开发票
     * @param mTotalAmount 订单总额
     * @param couponId     优惠券id
     * @param payType      钱包使用类型
     * @param walletPwd    钱包密码
     */
    public void aliMini(int category, String outTradeNo, int isInvoice, String mTotalAmount, String couponId, int payType, String walletPwd) {
        try {
            StringBuilder param = new StringBuilder();
            // getToken returns an empty string when no token is stored, which gives "token=" with
            // no value.
            param.append("out_trade_no=").append(outTradeNo)
                    .append("&is_invoice=").append(isInvoice)
                    .append("&category=").append(category)
                    .append("&use_wallet_type=").append(payType)
                    .append("&total_amount=").append(mTotalAmount)
                    .append("&token=").append(PreferenceUtil.getInstance().getToken());
            // A null or empty coupon id or wallet password leaves its key out of the query.
            if (!TextUtils.isEmpty(couponId)) {
                param.append("&user_coupon_id=").append(couponId);
            }
            if (!TextUtils.isEmpty(walletPwd)) {
                param.append("&wallet_pwd=").append(walletPwd);
            }
            // The whole parameter string is encoded as one query value so that its & and = do not
            // split the deep link; for example "a=1&b=2" becomes "a%3D1%26b%3D2". If no app
            // handles the alipays scheme, startActivity throws and the catch shows the unsupported
            // toast.
            context.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("alipays://platformapi/startapp?appId=ALIPAY_MINI_APP_ID" +
                            "&page=pages/payment/payment&query=" +
                            URLEncoder.encode(param.toString(), "UTF-8"))));
        } catch (Exception e) {
            Utils.showToast(context.getString(R.string.ali_pay_non_support));
        }
    }

    /**
     * 支付宝APP支付
     *
     * @param payInfo 支付宝APP支付回参
     */
    public void aliPay(String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The handler is static and holds the activity only weakly, so a queued message does not keep
     * the activity alive.
     */
    private static class MHandler extends Handler {
        WeakReference<BaseActivity> mActivity;

        private MHandler(BaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseActivity activity = mActivity.get();
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                // Only a resultStatus of "9000" counts as success; any other status takes the
                // failure toast and broadcast.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    Utils.showToast(activity.getString(R.string.pay_success));
                    LocalBroadcastUtil.sendBroadcast("android.intent.action.pay_success");
                } else {
                    Utils.showToast(activity.getString(R.string.pay_error));
                    LocalBroadcastUtil.sendBroadcast("android.intent.action.pay_failed");
                }
                this.removeCallbacksAndMessages(null);
            }
        }
    }
}
