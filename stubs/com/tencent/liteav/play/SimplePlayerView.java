// Stand-in for SimplePlayerView of Tencent's SuperPlayer demo module. The LiteAV player
// (TXVodPlayer) needs native code that is not there on x86, so this view hands the URL on to
// android.widget.VideoView (MediaPlayer). A tap toggles play and pause.
package com.tencent.liteav.play;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.tencent.liteav.play.protocol.IPlayProgressCallback;

public class SimplePlayerView extends FrameLayout {
    public static final int PLAYSTATE_PLAYING = 1;
    public static final int PLAYSTATE_PAUSE = 2;
    protected final VideoView mVideoView;
    protected IPlayProgressCallback mProgressCallback;
    private int mPlayState;
    private boolean mHasSource;
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mProgressCallback != null) {
                mProgressCallback.onSuccess(mVideoView.getCurrentPosition() / 1000, Math.max(mVideoView.getDuration(), 0) / 1000);
            }
            if (mPlayState == PLAYSTATE_PLAYING) {
                postDelayed(this, 500);
            }
        }
    };

    public SimplePlayerView(Context context) {
        this(context, null);
    }

    public SimplePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnCompletionListener(mp -> {
            setState(PLAYSTATE_PAUSE);
            mProgress.run();
        });
        setOnClickListener(v -> {
            if (mPlayState == PLAYSTATE_PLAYING) {
                onPause();
            } else {
                onResume();
            }
        });
    }

    public void playWithModel(SuperPlayerModel model, boolean autoPlay) {
        mVideoView.setVideoURI(Uri.parse(model.url));
        mHasSource = true;
        if (autoPlay) {
            onResume();
        } else {
            setState(PLAYSTATE_PAUSE);
        }
    }

    public void onResume() {
        if (mHasSource) {
            mVideoView.start();
            setState(PLAYSTATE_PLAYING);
        }
    }

    public void onPause() {
        if (mPlayState == PLAYSTATE_PLAYING) {
            mVideoView.pause();
            setState(PLAYSTATE_PAUSE);
        }
    }

    public int getPlayState() {
        return mPlayState;
    }

    public void resetPlayer() {
        mVideoView.stopPlayback();
        mHasSource = false;
        setState(0);
    }

    private void setState(int state) {
        mPlayState = state;
        removeCallbacks(mProgress);
        if (state == PLAYSTATE_PLAYING) {
            post(mProgress);
        }
    }
}
