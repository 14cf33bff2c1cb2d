// Stand-in for the Qiyu customer-service SDK (not served): how new-message notifications look and open.
package com.qiyukf.unicorn.api;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public int notificationSmallIconId;
    public Class<? extends Activity> notificationEntrance;
}
