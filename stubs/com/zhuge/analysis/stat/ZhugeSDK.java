// Stand-in for the Zhuge analytics SDK (not served): logs each call; no data leaves the device.
package com.zhuge.analysis.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Unlike Zhuge, nothing is queued or sent; track and identify log at the level setLogLevel stored.
 */
public class ZhugeSDK {
    private static final String TAG = "ZhugeSDK";
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();
    private int logLevel = Log.INFO;

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.d(TAG, "init");
    }

    public void openDebug() {
        Log.d(TAG, "openDebug");
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public void track(Context context, String eventName, JSONObject properties) {
        Log.println(logLevel, TAG, "track " + eventName + " " + properties);
    }

    public void identify(Context context, String userId, JSONObject properties) {
        Log.println(logLevel, TAG, "identify " + userId + " " + properties);
    }

    public void flush(Context context) {
        Log.d(TAG, "flush");
    }
}
