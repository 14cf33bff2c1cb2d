/*
 * Thin wrapper over a DanmakuFlameMaster view. setDanmakuView must come first: it creates the
 * DanmakuContext used to build items and prepares the view with an empty source. addDanmu, resume
 * and pause do nothing until the view reports it is prepared. destroy releases the view and clears
 * the reference, so later calls do nothing.
 */
package com.tencent.liteav.liveroom.ui.widget.danmaku;

import android.content.Context;
import android.graphics.Color;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 弹幕管理：从右向左滚动显示 "昵称：内容"
 */
public class TCDanmuMgr {
    private final Context mContext;
    private IDanmakuView mDanmakuView;
    private DanmakuContext mDanmakuContext;

    public TCDanmuMgr(Context context) {
        mContext = context;
    }

    public void setDanmakuView(IDanmakuView danmakuView) {
        mDanmakuView = danmakuView;
        mDanmakuContext = DanmakuContext.create();
        // The parser yields an empty set, so everything shown comes from addDanmu.
        danmakuView.prepare(new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        }, mDanmakuContext);
    }

    public void addDanmu(String avatar, String name, String text) {
        // Items added before preparation finishes are dropped, not queued.
        if (mDanmakuView == null || !mDanmakuView.isPrepared()) {
            return;
        }
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // A null name leaves just the text; "Ann" and "hi" give "Ann：hi".
        danmaku.text = (name == null ? "" : name + "：") + text;
        danmaku.textColor = Color.WHITE;
        // 16dp converted to pixels for the current screen density.
        danmaku.textSize = 16 * mContext.getResources().getDisplayMetrics().density;
        // Scheduled 500 ms after the view's current time, so the item enters shortly after it is
        // added.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 500);
        mDanmakuView.addDanmaku(danmaku);
    }

    public void resume() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.resume();
        }
    }

    public void pause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    public void destroy() {
        if (mDanmakuView != null) {
            mDanmakuView.release();
            // Cleared after release so resume, pause and addDanmu skip the released view.
            mDanmakuView = null;
        }
    }
}
