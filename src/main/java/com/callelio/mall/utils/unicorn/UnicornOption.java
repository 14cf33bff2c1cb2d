/*
 * Fills one YSFOptions object through chained add calls and hands it out with get. Each add step
 * writes separate fields, so the steps can come in any order. The constructor has to create the UI
 * customization first, because the title bar and avatar steps write into it. Message links open in
 * WebViewActivity, the quick entry opens OrderActivity and notifications enter the app at
 * MainActivity.
 */
package com.callelio.mall.utils.unicorn;

import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.callelio.mall.R;
import com.callelio.mall.base.App;
import com.callelio.mall.ui.mvp.MainActivity;
import com.callelio.mall.ui.mvp.WebViewActivity;
import com.callelio.mall.ui.mvp.order.OrderActivity;
import com.callelio.mall.utils.PreferenceUtil;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.YSFOptions;

/**
 * Builds the customer-service (Qiyu) options: links open in the app, title bar and avatars in the
 * app's style, the "order" quick entry opens the order list, and notifications lead to the app.
 */
public class UnicornOption {
    private final YSFOptions options = new YSFOptions();

    public UnicornOption() {
        options.uiCustomization = new UICustomization();
    }

    public UnicornOption addUriListener() {
        // The new-task flag lets startActivity succeed even when the SDK hands over a context that
        // is not an activity.
        options.onMessageItemClickListener = (context, url) -> context.startActivity(
                new Intent(context, WebViewActivity.class).putExtra("url", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return this;
    }

    public UnicornOption addTitleBarConfig() {
        options.uiCustomization.titleBackgroundColor = ContextCompat.getColor(App.getContext(), R.color.white);
        options.uiCustomization.titleCenter = true;
        return this;
    }

    public UnicornOption addQuickEntryConfig() {
        options.quickEntryListener = (context, shopId, quickEntry) -> context.startActivity(
                new Intent(context, OrderActivity.class).putExtra("position", 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return this;
    }

    public UnicornOption addUIConfig() {
        // The avatar is read when this step runs, so a later change shows only after the options
        // are built again.
        options.uiCustomization.rightAvatar = PreferenceUtil.getInstance().getAvatar();
        return this;
    }

    public UnicornOption addNoticeConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationSmallIconId = R.mipmap.ic_launcher;
        config.notificationEntrance = MainActivity.class;
        // The notification config is created fresh on each call and replaces any earlier one.
        options.statusBarNotificationConfig = config;
        return this;
    }

    public YSFOptions get() {
        return options;
    }
}
