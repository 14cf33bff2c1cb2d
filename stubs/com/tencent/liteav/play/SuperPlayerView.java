// Stand-in for SuperPlayerView of Tencent's SuperPlayer demo module: the SimplePlayerView
// stand-in (VideoView) plus progress callback, seek and play modes. Full screen turns the activity
// to landscape and shows a back button that returns to window mode; no floating window is made.
package com.tencent.liteav.play;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.tencent.liteav.play.protocol.IPlayProgressCallback;

public class SuperPlayerView extends SimplePlayerView {
    public static final int PLAYMODE_WINDOW = 1;
    public static final int PLAYMODE_FULLSCREEN = 2;
    public static final int PLAYMODE_FLOAT = 3;

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }

    private OnSuperPlayerViewCallback mPlayerViewCallback;
    private int mPlayMode = PLAYMODE_WINDOW;
    private final ImageView mBack;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBack = new ImageView(context);
        mBack.setImageResource(android.R.drawable.ic_menu_revert);
        mBack.setVisibility(GONE);
        mBack.setOnClickListener(v -> requestPlayMode(PLAYMODE_WINDOW));
        addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
    }

    public SuperPlayerView setProgressCallback(IPlayProgressCallback callback) {
        mProgressCallback = callback;
        return this;
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        mPlayerViewCallback = callback;
    }

    /** The stand-in has no control bar of its own, so there is nothing to show or hide. */
    public void controlWindow(boolean show) {
    }

    public void playWithModel(SuperPlayerModel model) {
        playWithModel(model, true);
    }

    /** @param position seconds */
    public void seekTo(float position) {
        mVideoView.seekTo((int) (position * 1000));
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public void requestPlayMode(int mode) {
        if (mode == mPlayMode) {
            return;
        }
        int old = mPlayMode;
        mPlayMode = mode;
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
        if (mode == PLAYMODE_FULLSCREEN) {
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            mBack.setVisibility(VISIBLE);
            if (mPlayerViewCallback != null) {
                mPlayerViewCallback.onStartFullScreenPlay();
            }
        } else if (old == PLAYMODE_FULLSCREEN) {
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            mBack.setVisibility(GONE);
            if (mPlayerViewCallback != null) {
                mPlayerViewCallback.onStopFullScreenPlay();
            }
        }
        if (mode == PLAYMODE_FLOAT && mPlayerViewCallback != null) {
            mPlayerViewCallback.onStartFloatWindowPlay();
        }
    }
}
