/*
 * Base for the app's intent services: from API 26 on, onCreate puts the service in the foreground
 * before any intent is handled, and onHandleIntent does nothing unless a subclass overrides it.
 */
package com.callelio.mall.ui.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

public class BaseIntentService extends IntentService {

    public BaseIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 26) {
            // Channel id and name are both the package name, and the foreground notification is
            // built on that id, so the channel must exist first.
            NotificationChannel channel = new NotificationChannel(
                    getPackageName(),
                    getPackageName(),
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            startForeground(1, new Notification.Builder(getApplicationContext(), getPackageName()).build());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
