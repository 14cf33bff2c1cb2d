/*
 * Shows one review video. It reads a ReviewInfo from the intent extra "data" and requests its
 * details. On success it fills the title and the HTML description, then plays the returned video
 * URL in the player view. The player reports progress to onSuccess, which copies position and
 * length into the seek bar and the time labels. Releasing the bar seeks the player by the bar's
 * share of the last reported length. Lifecycle methods pause, resume and reset the player, and the
 * full-screen callbacks hide or restore the toolbar and controls.
 */
package com.callelio.mall.ui.mvp.review;

import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.ReviewInfo;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.Utils;
import com.tencent.liteav.play.SuperPlayerModel;
import com.tencent.liteav.play.SuperPlayerView;
import com.tencent.liteav.play.protocol.IPlayProgressCallback;
import com.tencent.liteav.play.utils.TCTimeUtil;
import com.tencent.liteav.play.view.TCPointSeekBar;
import com.tencent.rtmp.TXVodPlayer;

/**
 * Registers itself in initView as the player's progress and view callback and as the seek bar's
 * listener, so all player and seek events land in this class.
 */
public class VideoActivity extends BaseActivity implements
        SuperPlayerView.OnSuperPlayerViewCallback,
        TCPointSeekBar.OnSeekBarChangeListener, IPlayProgressCallback {
    @BindView(R.id.playView)
    SuperPlayerView playerView;
    private TXVodPlayer player;
    /**
     * Starts as the summary passed in the intent and is replaced in getData by the detail returned
     * from the server.
     */
    private ReviewInfo data;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    AppCompatTextView title;
    @BindView(R.id.play)
    AppCompatImageView playButton;
    @BindView(R.id.rotate)
    AppCompatImageView rotateButton;
    @BindView(R.id.content)
    AppCompatTextView content;
    @BindView(R.id.progress)
    View progressLayout;
    @BindView(R.id.seek)
    TCPointSeekBar seekBar;
    @BindView(R.id.current)
    TextView current;
    @BindView(R.id.duration)
    TextView duration;

    /**
     * Last length and position reported to onSuccess, clamped at zero. onStopTrackingTouch scales
     * the bar against mDuration, so before the first report every seek goes to position 0.
     */
    private long mDuration;
    private long mProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected int getCustomActionBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        initStatusBar();
        data = (ReviewInfo) getIntent().getSerializableExtra("data");
        // Without the extra, the screen keeps only its status bar setup: no listeners are
        // attached, no request is made and nothing plays.
        if (data == null) {
            return;
        }
        title.setText(data.getTitle());
        // Progress reports go to onSuccess, and mode changes go to the full-screen callbacks
        // below.
        playerView.setProgressCallback(this).setPlayerViewCallback(this);
        playerView.controlWindow(false);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(0);
        // The bar works in percent: onSuccess maps the position onto 0–100, and
        // onStopTrackingTouch maps it back.
        seekBar.setMax(100);
        getData();
    }

    /**
     * Sets a white status bar and ORs the light-status-bar flag into the existing flags, so the
     * icons draw dark. onStopFullScreenPlay calls this again to restore the setup after full
     * screen.
     */
    private void initStatusBar() {
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 获取详情数据
     */
    private void getData() {
        // Fetches the details by the id and category of the summary from the intent; playback
        // starts only after this succeeds.
        requestApi(Api.reviewDetail(data.getId(), data.getCategory()), new ApiCallBack<HttpResponse<ReviewInfo>>() {
            @Override
            public void onSuccess(HttpResponse<ReviewInfo> response) {
                super.onSuccess(response);
                data = response.getData();
                // The description is rendered as HTML; when it is empty, the content view keeps
                // whatever it held before.
                if (!TextUtils.isEmpty(data.getDescription())) {
                    content.setText(Html.fromHtml(data.getDescription()));
                }
                // Sent once for each successful detail load, before playback is started.
                LocalBroadcastUtil.sendBroadcast("android.intent.action.refresh_review_count");
                SuperPlayerModel m = new SuperPlayerModel();
                m.url = data.getVideoUrl();
                // Playback begins at once with the returned URL; from then on, progress reports
                // arrive at onSuccess.
                playerView.playWithModel(m);
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                // A failure only shows the message; the title from the intent stays and no video
                // is played.
                super.onFailure(t, msg);
                Utils.showToast(msg);
            }
        });
    }

    @Override
    protected void onPause() {
        // Pauses playback before the base pause, so the video stops when the screen leaves the
        // foreground.
        if (playerView != null) {
            playerView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when the player reports play state 1; in any other state, the play button
        // is left as it is.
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
                // On KitKat and later, this replaces all decor flags with sticky immersive flags,
                // hiding the status and navigation bars.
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
        // The play button's visibility doubles as the paused flag. Visible means paused, so a tap
        // resumes and hides it; otherwise the tap pauses and shows it. Taps on the video surface
        // and on the button both land here.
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
            // Requests play mode 2, the same mode that onResume treats as landscape full screen.
            playerView.requestPlayMode(2);
        }
    }

    @Override
    protected void onDestroy() {
        if (playerView != null) {
            // Releases the player before the base destroy runs.
            playerView.resetPlayer();
        }
        super.onDestroy();
    }

    @Override
    public void onStartFloatWindowPlay() {

    }

    @Override
    public void onStartFullScreenPlay() {
        // Hides every overlay so only the video shows; onStopFullScreenPlay brings them back.
        toolbar.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        rotateButton.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStopFullScreenPlay() {
        initStatusBar();
        toolbar.setVisibility(View.VISIBLE);
        // The play button comes back only when the player is in play state 2.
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
        // Maps the bar back to a player position. For example, progress 25 of max 100 with
        // mDuration 120 gives 0.25 × 120 = 30.
        float percentage = (float) seekBar.getProgress() / seekBar.getMax();
        float position = mDuration * percentage;
        playerView.seekTo(position);
    }

    @Override
    public void onSuccess(int mCurrent, int mTotal) {
        // Negative reports are clamped to 0 before use.
        mProgress = Math.max(mCurrent, 0);
        mDuration = Math.max(mTotal, 0);
        current.setText(TCTimeUtil.formattedTime(mProgress));
        // Ratio of position to length: 30 of 120 gives 0.25. With a length of 0, the ratio is 1,
        // so the bar shows full.
        float percentage = (mDuration > 0) ? ((float) mProgress / mDuration) : 1;
        // Position 0 always shows an empty bar, even while the length is still 0.
        if (mProgress == 0) {
            percentage = 0;
        }
        // A position past the length gives a ratio above 1. The method then returns before moving
        // the bar or writing the duration text, though the current-time text is already set.
        if (percentage < 0 || percentage > 1) {
            return;
        }
        // 0.25 × 100 rounds to progress 25.
        int progress = Math.round(percentage * seekBar.getMax());
        seekBar.setProgress(progress);
        duration.setText(TCTimeUtil.formattedTime(mDuration));
    }
}
