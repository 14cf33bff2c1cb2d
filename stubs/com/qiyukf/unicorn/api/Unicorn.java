// Stand-in for the Qiyu customer-service SDK (not served). It keeps the options, image loader and
// user info it is given and the unread-count listeners; no chat service is reached here, so no
// message (and no unread count) ever arrives, and opening the service screen shows a toast saying so.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    private static final String TAG = "Unicorn";
    private static final List<UnreadCountChangeListener> listeners = new ArrayList<>();
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;

    public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader loader) {
        Log.d(TAG, "init " + appKey);
        options = ysfOptions;
        imageLoader = loader;
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        Log.d(TAG, "setUserInfo " + (info == null ? null : info.userId));
        return true;
    }

    public static void logout() {
        Log.d(TAG, "logout " + (userInfo == null ? null : userInfo.userId));
        userInfo = null;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.d(TAG, "openServiceActivity " + title);
        Toast.makeText(context, "在线客服暂时无法连接", Toast.LENGTH_SHORT).show();
    }

    public static synchronized void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (!add) {
            listeners.remove(listener);
        } else if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
