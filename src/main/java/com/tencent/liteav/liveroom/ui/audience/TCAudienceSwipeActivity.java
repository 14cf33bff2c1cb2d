/*
 * Audience-side room screen. It needs a serialized user in the "data" extra and builds the
 * PortraitLiveManager page from it straight away, so the page's view is on screen before any room
 * data exists. It then fetches the room by the "id" extra and hands the result to the page on the
 * main thread. mResumed records whether the activity is currently resumed, so a room that arrives
 * late can still be started, and every other host callback goes straight to the page.
 */
package com.tencent.liteav.liveroom.ui.audience;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.liteav.liveroom.user.LiveInfoModel;
import com.tencent.liteav.liveroom.user.RoomManager;
import com.tencent.liteav.liveroom.user.UserModel;

/**
 * 观众端直播间：extras "data"（UserModel）与 "id"（直播 id）。按 id 取直播详情后交给 PortraitLiveManager 页面
 */
public class TCAudienceSwipeActivity extends AppCompatActivity {
    private PortraitLiveManager mLiveManager;
    /**
     * Set in onResume and cleared in onPause; the fetch callback reads it to decide whether the
     * new page must be resumed.
     */
    private boolean mResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserModel user = (UserModel) getIntent().getSerializableExtra("data");
        // Finishing here leaves mLiveManager null. The resume, pause and destroy handlers below
        // check for null because of this path.
        if (user == null) {
            finish();
            return;
        }
        mLiveManager = new PortraitLiveManager(this, user);
        setContentView(mLiveManager.getRootView());
        RoomManager.getInstance(this).getLiveInfo(getIntent().getStringExtra("id"), new RoomManager.GetLiveInfoCallback() {
            @Override
            public void onSuccess(LiveInfoModel model) {
                // The page's views are only touched from the main thread, hence the post.
                runOnUiThread(() -> {
                    // A reply that arrives after the user has already left is dropped.
                    if (!isFinishing()) {
                        mLiveManager.onAdd(model);
                        // 页面在宿主已恢复后加入，补一次 onResume 开始播放主播画面
                        if (mResumed) {
                            mLiveManager.onResume();
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Shows the error text from the reply, then closes the screen because there is no
                // room to show.
                runOnUiThread(() -> {
                    Toast.makeText(TCAudienceSwipeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    finish();
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before forwarding, so a room arriving after this point sees the activity as resumed.
        mResumed = true;
        if (mLiveManager != null) {
            mLiveManager.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Cleared first, so a reply that lands while the activity is paused does not start
        // playback.
        mResumed = false;
        if (mLiveManager != null) {
            mLiveManager.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mLiveManager != null) {
            mLiveManager.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish does not happen here and back
        // handling rests wholly with the page.
        mLiveManager.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mLiveManager.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mLiveManager.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mLiveManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
