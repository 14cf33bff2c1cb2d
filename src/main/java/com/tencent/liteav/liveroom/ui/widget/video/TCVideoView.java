/*
 * Co-host video tile: a full-size TXCloudVideoView with a kick button at the top-end corner,
 * hidden at first. userId and listener are package-private and are set by TCVideoViewMgr. A tap on
 * the tile reports onSwitch and a tap on the button reports onKickUser, and both do nothing while
 * either field is null.
 */
package com.tencent.liteav.liveroom.ui.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 连麦小画面：播放器视图加一个踢出按钮
 */
public class TCVideoView extends FrameLayout {
    public interface OnRoomViewListener {
        void onSwitch(String userId);

        void onKickUser(String userId);
    }

    private final TXCloudVideoView mPlayerVideo;
    private final ImageView mKickout;
    /**
     * null marks the tile as free in TCVideoViewMgr.
     */
    String userId;
    OnRoomViewListener listener;

    public TCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayerVideo = new TXCloudVideoView(context);
        addView(mPlayerVideo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mKickout = new ImageView(context);
        mKickout.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mKickout.setVisibility(GONE);
        // The button handles its own click, so a kick tap does not also fire the tile's switch
        // callback.
        mKickout.setOnClickListener(v -> {
            if (listener != null && userId != null) {
                listener.onKickUser(userId);
            }
        });
        // Added after the video view so it draws on top of it.
        addView(mKickout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setOnClickListener(v -> {
            if (listener != null && userId != null) {
                listener.onSwitch(userId);
            }
        });
    }

    public TXCloudVideoView getPlayerVideo() {
        return mPlayerVideo;
    }

    public void showKickoutBtn(boolean show) {
        mKickout.setVisibility(show ? VISIBLE : GONE);
    }
}
