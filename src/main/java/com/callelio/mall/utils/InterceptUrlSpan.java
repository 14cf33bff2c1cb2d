package com.callelio.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;

import com.callelio.mall.ui.mvp.WebViewActivity;

/**
 * A link in app text (agreements) that opens in the app's WebViewActivity instead of a browser.
 */
public class InterceptUrlSpan extends URLSpan {
    private final Context context;

    public InterceptUrlSpan(Context context, URLSpan span) {
        super(span.getURL());
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", getURL()));
    }
}
