// Stand-in for TCTimeUtil of Tencent's SuperPlayer demo module.
package com.tencent.liteav.play.utils;

import java.util.Locale;

public class TCTimeUtil {
    /** Seconds as "mm:ss", or "hh:mm:ss" from one hour on. */
    public static String formattedTime(long second) {
        long h = second / 3600, m = second % 3600 / 60, s = second % 60;
        return h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}
