/*
 * Plays a recorded stream named in the intent extras and fills the header from the same extras.
 * The seek bar works on a fixed 0 to 100 scale. The player's progress callback moves the bar and
 * stores the total in mDuration, and the seek listener reads mDuration back when a drag ends.
 * onPause records whether playback was running so that onResume restarts it only in that case.
 */
package com.tencent.liteav.liveroom.ui.audience;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.liteav.liveroom.R;
import com.tencent.liteav.liveroom.ui.common.utils.TCUtils;
import com.tencent.liteav.play.SuperPlayerModel;
import com.tencent.liteav.play.SuperPlayerView;
import com.tencent.liteav.play.utils.TCTimeUtil;
import com.tencent.liteav.play.view.TCPointSeekBar;

import java.util.Locale;

/**
 * 直播回放：播放 play_url，显示主播、标题与观看人数，点击画面暂停/继续，拖动进度条跳转
 */
public class TCAudienceReplayActivity extends AppCompatActivity {
    private SuperPlayerView mPlayer;
    private TCPointSeekBar mSeekBar;
    private TextView mProgress;
    /**
     * Last total reported by the progress callback, in the player's time units; it stays 0 until
     * the first report.
     */
    private int mDuration;
    /**
     * True only if the player was playing when the activity last paused.
     */
    private boolean mWasPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trtcliveroom_activity_replay);
        // getExtras is null when the intent has no extras. An empty Bundle makes every lookup
        // below return null or false, so the screen still opens with blank fields.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ((TextView) findViewById(R.id.replay_title)).setText(extras.getString("room_title"));
        ((TextView) findViewById(R.id.replay_anchor_name)).setText(TCUtils.getLimitString(extras.getString("pusher_name"), 10));
        ((TextView) findViewById(R.id.replay_audience)).setText(String.format(Locale.CHINA, "%s人观看", extras.get("play_audience")));
        TCUtils.showPicWithUrl(this, (ImageView) findViewById(R.id.replay_anchor_head), extras.getString("pusher_avatar"), R.drawable.trtcliveroom_avatar);
        ((ImageView) findViewById(R.id.replay_follow)).setImageResource(extras.getBoolean("play_type")
                ? R.drawable.trtcliveroom_un_follow_anchor : R.drawable.trtcliveroom_follow_anchor);
        findViewById(R.id.replay_close).setOnClickListener(v -> finish());
        mProgress = findViewById(R.id.replay_progress);
        mSeekBar = findViewById(R.id.replay_seek);
        // The bar counts percent, not time, so its range does not depend on the stream's length.
        mSeekBar.setMax(100);
        mSeekBar.setOnSeekBarChangeListener(new TCPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(TCPointSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(TCPointSeekBar seekBar) {
                // Converts the bar's percent back to player time: with mDuration 600 and progress
                // 25 of 100 it seeks to 150. A drag that ends before any progress report seeks to
                // 0.
                mPlayer.seekTo(mDuration * (float) seekBar.getProgress() / seekBar.getMax());
            }
        });
        mPlayer = findViewById(R.id.replay_player);
        mPlayer.setProgressCallback((current, total) -> {
            mDuration = total;
            // Skips moving the bar while the total is unknown, which avoids dividing by zero.
            // Example: current 90 of total 600 gives round(15.0), so the bar shows 15.
            if (total > 0) {
                mSeekBar.setProgress(Math.round(100f * current / total));
            }
            mProgress.setText(TCTimeUtil.formattedTime(current) + "/" + TCTimeUtil.formattedTime(total));
        });
        SuperPlayerModel model = new SuperPlayerModel();
        model.url = extras.getString("play_url");
        mPlayer.playWithModel(model);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback the user had paused stays paused after the app returns to the foreground.
        if (mWasPlaying) {
            mPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Read before mPlayer.onPause, which would otherwise change the state being recorded.
        mWasPlaying = mPlayer.getPlayState() == SuperPlayerView.PLAYSTATE_PLAYING;
        mPlayer.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPlayer.resetPlayer();
        super.onDestroy();
    }
}
