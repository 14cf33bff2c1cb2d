/*
 * Fixed pool of co-host tiles, kept in list order. A tile is taken when it holds a userId and is
 * visible, and it is freed when the userId is cleared and the tile is hidden. applyVideoView
 * returns the user's existing tile or the first free one. The PK tile is cached separately and
 * stays cached until clearPKView.
 */
package com.tencent.liteav.liveroom.ui.widget.video;

import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * 连麦画面池：为用户分配、回收小画面
 */
public class TCVideoViewMgr {
    private final List<TCVideoView> mVideoViews;
    /**
     * Not cleared when tiles are recycled; only clearPKView resets it.
     */
    private TCVideoView mPKUserView;

    public TCVideoViewMgr(List<TCVideoView> videoViews, TCVideoView.OnRoomViewListener listener) {
        mVideoViews = videoViews;
        // Every tile starts hidden and free, and they all share one listener.
        for (TCVideoView view : videoViews) {
            view.listener = listener;
            view.setVisibility(View.GONE);
        }
    }

    /**
     * PK 主播使用的画面：第一个已分配的画面，没有时取第一个
     */
    public TCVideoView getPKUserView() {
        if (mPKUserView == null) {
            for (TCVideoView view : mVideoViews) {
                if (view.userId != null) {
                    mPKUserView = view;
                    break;
                }
            }
            if (mPKUserView == null) {
                // With no tile assigned, falls back to the first tile; an empty list makes get(0)
                // throw.
                mPKUserView = mVideoViews.get(0);
            }
        }
        return mPKUserView;
    }

    public void clearPKView() {
        mPKUserView = null;
    }

    public TCVideoView applyVideoView(String userId) {
        for (TCVideoView view : mVideoViews) {
            // TextUtils.equals matches null to null, so a null userId returns the first free tile
            // without assigning it.
            if (TextUtils.equals(view.userId, userId)) {
                return view;
            }
        }
        for (TCVideoView view : mVideoViews) {
            if (view.userId == null) {
                view.userId = userId;
                view.setVisibility(View.VISIBLE);
                return view;
            }
        }
        // When all tiles are taken, the last one is returned unchanged, still holding its earlier
        // user: with three tiles held by A, B and C, a fourth user gets C's tile.
        return mVideoViews.get(mVideoViews.size() - 1);
    }

    public void recycleVideoView(String userId) {
        for (TCVideoView view : mVideoViews) {
            // A null userId frees nothing, and the loop does not stop at the first match.
            if (userId != null && userId.equals(view.userId)) {
                recycle(view);
            }
        }
    }

    public void recycleVideoView() {
        for (TCVideoView view : mVideoViews) {
            recycle(view);
        }
    }

    public void showLog(boolean show) {
        for (TCVideoView view : mVideoViews) {
            view.getPlayerVideo().showLog(show);
        }
    }

    private void recycle(TCVideoView view) {
        // Clearing userId is what makes the tile free again for applyVideoView.
        view.userId = null;
        view.showKickoutBtn(false);
        view.setVisibility(View.GONE);
    }
}
