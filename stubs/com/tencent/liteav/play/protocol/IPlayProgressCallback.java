// Stand-in for IPlayProgressCallback of Tencent's SuperPlayer demo module: progress in seconds.
package com.tencent.liteav.play.protocol;

public interface IPlayProgressCallback {
    void onSuccess(int current, int total);
}
