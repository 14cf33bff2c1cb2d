/*
 * Tracks whether a second back press falls within one second of the previous one. isExit is read
 * on each press, and doExitInOneSecond opens the window.
 */
package com.callelio.mall.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Press-back-twice-to-exit: isExit is true for one second after doExitInOneSecond.
 */
public class Exit {
    private boolean isExit;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean isExit() {
        return isExit;
    }

    public void doExitInOneSecond() {
        isExit = true;
        // Drops any reset still pending from an earlier call, so each press restarts the full
        // second.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> isExit = false, 1000);
    }
}
