/*
 * Fixed-window rate limiter. canTrigger opens a new window once at least mCycleMs has passed since
 * the current one began. Within a window it allows at most mTimes calls, so with init(3, 1) the
 * fourth call inside one second returns false.
 */
package com.tencent.liteav.liveroom.ui.audience;

/**
 * 点赞频率控制：每 cycle 秒内最多触发 times 次
 */
public class TCLikeFrequencyControl {
    private int mTimes;
    private long mCycleMs;
    private int mCount;
    private long mStart;

    public void init(int times, int cycleSeconds) {
        mTimes = times;
        mCycleMs = cycleSeconds * 1000L;
        mCount = 0;
        mStart = 0;
    }

    public boolean canTrigger() {
        long now = System.currentTimeMillis();
        // Because mStart starts at 0, the first call after init always opens a fresh window.
        if (now - mStart >= mCycleMs) {
            mStart = now;
            mCount = 0;
        }
        if (mCount < mTimes) {
            mCount++;
            return true;
        }
        return false;
    }
}
