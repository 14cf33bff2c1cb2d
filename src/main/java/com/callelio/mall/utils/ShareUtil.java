/*
 * Shares to a WeChat chat through the Tencent OpenSDK: wxShare sends a web page, wxMiniShare a
 * mini program product page, and wxMiniShareCommon a mini program page at any path. Each one
 * builds the media object, downloads and compresses a thumbnail with BitmapUtil, wraps it in a
 * SendMessageToWX request and calls sendReq on the shared IWXAPI, all on a new background thread.
 * Exceptions are posted to the main looper and shown as toasts. A single instance is created
 * lazily, and its constructor registers the app and fixes the mini program type stored in env.
 */
package com.callelio.mall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.callelio.mall.base.Constant;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Arrays;

/**
 * 分享工具
 */
public class ShareUtil {
    /**
     * volatile ensures that the double-checked locking in getInstance only ever sees a fully built
     * instance.
     */
    private volatile static ShareUtil uniqueInstance;
    /**
     * The mini program type, chosen once in the constructor and reused by both mini program share
     * methods.
     */
    private int env;
    //缩略图宽高
    private static final int THUMB_SIZE = 150;
    private IWXAPI api;

    private ShareUtil(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        // This check runs only when the instance is first created, so a later install or uninstall
        // of WeChat is not noticed.
        if (!api.isWXAppInstalled()) {
            Utils.showToast("未安装微信客户端，无法执行分享操作。");
        }

        // 正式渠道使用正式版小程序，否则使用配置中的版本
        env = Arrays.asList("release", "ditanDummy", "frozenDummy").contains("frozenDummy")
                ? WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
                : PreferenceConfigUtil.getInstance().getWxMiniEnv();
    }

    /**
     * 单例
     *
     * @return ShareUtil
     */
    public static ShareUtil getInstance(Context context) {
        // The context is used only on the first call; later calls return the existing instance and
        // ignore their argument.
        if (uniqueInstance == null) {
            synchronized (ShareUtil.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new ShareUtil(context);
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * 发送 Webpage
     *
     * @param baseUrl 分享url
     */
    public void wxShare(String baseUrl, String thumb, String title, String describe) {
        // The thumbnail is downloaded, so each share runs on a new thread. Any exception is
        // shown as a toast on the main thread.
        new Thread(() -> {
            try {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = baseUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);

                msg.title = title;
                msg.description = describe;
                Bitmap bmp = BitmapUtil.fromUrl(thumb);
                byte[] thumbData = BitmapUtil.imageCompress(bmp, true, 120.0);
                msg.thumbData = thumbData;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // WXSceneSession sends to a single chat rather than to moments or favourites.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            } catch (Exception e) {
                // Toasts must be shown on the main thread, so the message is posted through a
                // Handler on the main looper.
                new Handler(Looper.getMainLooper()).post(() -> Utils.showToast(e.getMessage()));
            }
        }).start();
    }

    public void wxMiniShare(String productId, String baseUrl, String thumb, String title, String describe) {
        new Thread(() -> {
            try {
                // 初始化一个WXMiniProgramObject
                WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                // ip+端口+路径
                miniProgram.webpageUrl = baseUrl;
                // 原始ID 正式版
                miniProgram.userName = "YOUR_MINI_PROGRAM_ID";
                //正式版:0，测试版:1，体验版:2
                miniProgram.miniprogramType = env;
                miniProgram.withShareTicket = true;
                //拼接小程序页面路径
                miniProgram.path = "pages/product/product?product=" + productId;

                // 用WXMiniProgramObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(miniProgram);
                msg.title = title;
                msg.description = describe;

                Bitmap bmp = BitmapUtil.fromUrl(thumb);
                byte[] thumbData = BitmapUtil.imageCompress(bmp, true, 120.0);
                msg.thumbData = thumbData;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Both mini program methods use the same "miniProgram" prefix; only the timestamp
                // suffix tells their transactions apart.
                req.transaction = buildTransaction("miniProgram");
                // 分享给好友
                req.scene = SendMessageToWX.Req.WXSceneSession;
                req.message = msg;
                api.sendReq(req);
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(() -> Utils.showToast(e.getMessage()));
            }
        }).start();
    }

    public void wxMiniShareCommon(String path, String title, String miniProgramUrl, String describe) {
        new Thread(() -> {
            try {
                // 初始化一个WXMiniProgramObject
                WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                // ip+端口+路径
                miniProgram.webpageUrl = Constant.SERVER_ADDRESS;
                // 原始ID 正式版
                miniProgram.userName = "YOUR_MINI_PROGRAM_ID";
                //正式版:0，测试版:1，体验版:2
                miniProgram.miniprogramType = env;
                miniProgram.withShareTicket = true;
                //小程序页面路径
                miniProgram.path = path;
                // 用WXMiniProgramObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(miniProgram);
                msg.title = title;
                msg.description = describe;
                // miniProgramUrl serves as the thumbnail image address; it is passed only to
                // BitmapUtil.fromUrl.
                Bitmap bmp = BitmapUtil.fromUrl(miniProgramUrl);
                byte[] thumbData = BitmapUtil.imageCompress(bmp, true, 120.0);
                msg.thumbData = thumbData;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("miniProgram");
                // 分享给好友
                req.scene = SendMessageToWX.Req.WXSceneSession;
                req.message = msg;
                api.sendReq(req);
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(() -> Utils.showToast(e.getMessage()));
            }
        }).start();
    }

    /**
     * The transaction string is the type followed by the current milliseconds: "miniProgram" at
     * 1234 ms gives "miniProgram1234", and a null type gives just the milliseconds.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
