/*
 * Plays a single video whose address comes from the intent extra "url", starting playback directly
 * in initView with no network request. It shares the control scheme of VideoActivity. Progress
 * reports from the player go to onSuccess, which copies position and length into the 0–100 seek
 * bar and the time labels. Releasing the bar seeks the player by that percentage of the last
 * reported length. Lifecycle methods pause, resume and reset the player, and the full-screen
 * callbacks hide or restore the toolbar and controls while the status bar stays black.
 */
package com.callelio.mall.ui.mvp.review;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.tencent.liteav.play.SuperPlayerModel;
import com.tencent.liteav.play.SuperPlayerView;
import com.tencent.liteav.play.protocol.IPlayProgressCallback;
import com.tencent.liteav.play.utils.TCTimeUtil;
import com.tencent.liteav.play.view.TCPointSeekBar;

/**
 * 视频播放
 */
public class VideoPlayActivity extends BaseActivity implements
        SuperPlayerView.OnSuperPlayerViewCallback,
        TCPointSeekBar.OnSeekBarChangeListener, IPlayProgressCallback {
    @BindView(R.id.playView)
    SuperPlayerView playerView;
    /**
     * The video address taken from the intent, passed to the player unchanged.
     */
    private String data;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.play)
    AppCompatImageView playButton;
    @BindView(R.id.rotate)
    AppCompatImageView rotateButton;
    @BindView(R.id.progress)
    View progressLayout;
    @BindView(R.id.seek)
    TCPointSeekBar seekBar;
    @BindView(R.id.current)
    TextView current;
    @BindView(R.id.duration)
    TextView duration;

    /**
     * Last reported length and position, clamped at zero. onStopTrackingTouch scales against
     * mDuration, so before the first report every seek goes to 0.
     */
    private long mDuration;
    private long mProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected int getCustomActionBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        initStatusBar();
        data = getIntent().getStringExtra("url");
        // Registers this activity for progress reports and mode changes before playback starts, so
        // the first report reaches onSuccess.
        playerView.setProgressCallback(this).setPlayerViewCallback(this);
        playerView.controlWindow(false);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(0);
        // A percent scale shared by onSuccess and onStopTrackingTouch.
        seekBar.setMax(100);
        SuperPlayerModel m = new SuperPlayerModel();
        m.url = data;
        // Starts playing at once; unlike VideoActivity, there is no detail request first.
        playerView.playWithModel(m);
    }

    /**
     * Clears only the light-icon flag (the bar is black); other flags are kept. Called again when full screen ends.
     */
    private void initStatusBar() {
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected void onPause() {
        // Pauses before the base pause, so the video stops when the screen leaves the foreground.
        if (playerView != null) {
            playerView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only in play state 1, and only then hides the play button.
        if (playerView.getPlayState() == 1) {
            playerView.onResume();
            playButton.setVisibility(View.GONE);
            // 悬浮窗模式时切回窗口模式
            if (playerView.getPlayMode() == 3) {
                playerView.requestPlayMode(1);
            }
        }

        //视频横屏时返回全屏
        if (playerView.getPlayMode() == 2) {
            final View decorView = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                decorView.setSystemUiVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Replaces all decor flags with sticky immersive flags, hiding the status and
                // navigation bars.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    @OnClick(R.id.back)
    void close() {
        finish();
    }

    /**
     * 点击开始或暂停
     */
    @OnClick({R.id.play, R.id.playView})
    void playPause() {
        if (playerView == null) {
            return;
        }
        // A visible play button means paused: a tap resumes and hides it, otherwise the tap pauses
        // and shows it.
        if (playButton.getVisibility() == View.VISIBLE) {
            playerView.onResume();
            playButton.setVisibility(View.GONE);
        } else {
            playerView.onPause();
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击旋转屏幕
     */
    @OnClick(R.id.rotate)
    void rotate() {
        if (playerView != null) {
            // Requests mode 2, which onResume treats as landscape full screen.
            playerView.requestPlayMode(2);
        }
    }

    @Override
    protected void onDestroy() {
        if (playerView != null) {
            // Releases the player before the base destroy.
            playerView.resetPlayer();
        }
        super.onDestroy();
    }

    @Override
    public void onStartFloatWindowPlay() {

    }

    @Override
    public void onStartFullScreenPlay() {
        // Hides all overlays during full screen; onStopFullScreenPlay shows them again.
        toolbar.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        rotateButton.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStopFullScreenPlay() {
        // Restores the black status bar first, then the overlays; the play button reappears only
        // in play state 2.
        initStatusBar();
        toolbar.setVisibility(View.VISIBLE);
        playButton.setVisibility(playerView != null && playerView.getPlayState() == 2 ? View.VISIBLE : View.GONE);
        rotateButton.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickFloatCloseBtn() {

    }

    @Override
    public void onClickSmallReturnBtn() {

    }

    @Override
    public void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(TCPointSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(TCPointSeekBar seekBar) {
        // For example, progress 50 of 100 with mDuration 200 seeks to 100.
        float percentage = (float) seekBar.getProgress() / seekBar.getMax();
        float position = mDuration * percentage;
        playerView.seekTo(position);
    }

    @Override
    public void onSuccess(int mCurrent, int mTotal) {
        mProgress = Math.max(mCurrent, 0);
        mDuration = Math.max(mTotal, 0);
        current.setText(TCTimeUtil.formattedTime(mProgress));
        // 30 of 120 gives 0.25. A length of 0 gives 1, a full bar, unless the position is also 0.
        float percentage = (mDuration > 0) ? ((float) mProgress / mDuration) : 1;
        if (mProgress == 0) {
            percentage = 0;
        }
        // A position beyond the length returns here, leaving the bar and duration text unchanged,
        // while the current time has already been updated.
        if (percentage < 0 || percentage > 1) {
            return;
        }
        // 0.25 × 100 rounds to 25.
        int progress = Math.round(percentage * seekBar.getMax());
        seekBar.setProgress(progress);
        duration.setText(TCTimeUtil.formattedTime(mDuration));
    }
}
