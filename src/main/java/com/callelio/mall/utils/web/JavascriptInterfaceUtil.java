package com.callelio.mall.utils.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.callelio.mall.ui.mvp.review.VideoPlayActivity;

/**
 * The "android" object of app web pages: a tapped video (see Utils.parseVideo) plays in
 * VideoPlayActivity.
 */
public class JavascriptInterfaceUtil {
    private final WebView webView;
    private final Context context;

    public JavascriptInterfaceUtil(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @JavascriptInterface
    public void clickVideo(String poster, String src) {
        webView.post(() -> context.startActivity(new Intent(context, VideoPlayActivity.class).putExtra("url", src)));
    }
}
