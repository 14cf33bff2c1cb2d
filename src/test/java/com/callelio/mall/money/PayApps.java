package com.callelio.mall.money;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.callelio.mall.Host;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The outside pay apps as the SDKs reach them: what the app hands off, and the answers they give back. */
final class PayApps {
    static final LinkedBlockingQueue<String> alipayOrders = new LinkedBlockingQueue<>();
    static final LinkedBlockingQueue<Map<String, String>> alipayAnswers = new LinkedBlockingQueue<>();
    static final LinkedBlockingQueue<BaseReq> wechatRequests = new LinkedBlockingQueue<>();

    private PayApps() {
    }

    /** The Alipay app behind PayTask: takes the order string, answers when the user is done. */
    @Implements(className = "com.alipay.sdk.app.PayTask", isInAndroidSdk = false)
    public static class Alipay {
        @Implementation
        protected void __constructor__(Activity activity) {
        }

        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) throws InterruptedException {
            alipayOrders.add(orderInfo);
            Map<String, String> answer = alipayAnswers.poll(20, TimeUnit.SECONDS);
            return answer == null ? Collections.singletonMap("resultStatus", "6002") : answer;
        }
    }

    /** WeChat as the open SDK sees it: installed, and taking the requests sent to it. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10", isInAndroidSdk = false)
    public static class WeChat {
        @Implementation
        protected boolean isWXAppInstalled() {
            return true;
        }

        @Implementation
        protected boolean registerApp(String appId) {
            return true;
        }

        @Implementation
        protected boolean sendReq(BaseReq req) {
            wechatRequests.add(req);
            return true;
        }
    }

    static String nextAlipayOrder() {
        Host.await(() -> !alipayOrders.isEmpty());
        return alipayOrders.poll();
    }

    static BaseReq nextWechatRequest() {
        Host.await(() -> !wechatRequests.isEmpty());
        return wechatRequests.poll();
    }

    static void alipayAnswers(String resultStatus) {
        alipayAnswers.add(Collections.singletonMap("resultStatus", resultStatus));
    }

    /** WeChat answers a pay request the way it does: a message to the app's WXPayEntryActivity. */
    static void wechatAnswers(int errCode, String prepayId) {
        Context app = RuntimeEnvironment.getApplication();
        Context wechat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = "com.callelio.frozen.wxapi.WXPayEntryActivity";
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(wechat, args);
    }
}
