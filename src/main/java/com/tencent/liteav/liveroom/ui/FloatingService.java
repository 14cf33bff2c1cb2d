/*
 * Runs as a foreground service. It lays a small window over other apps and plays the anchor's
 * stream there through the shared TRTCLiveRoom. Each start command replaces any existing window. A
 * tap on the window reopens the audience page and stops the service but stays in the room. The
 * close button stops the service, and onDestroy then exits the room. mBackToRoom is the only link
 * between the tap handler and onDestroy.
 */
package com.tencent.liteav.liveroom.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.liteav.liveroom.R;
import com.tencent.liteav.liveroom.model.TRTCLiveRoom;
import com.tencent.liteav.liveroom.ui.audience.TCAudienceSwipeActivity;
import com.tencent.liteav.liveroom.ui.common.utils.TCUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 直播小窗：离开直播间页面后继续播放主播画面，点击回到直播间，关闭则退出房间
 */
public class FloatingService extends Service {
    /**
     * Notification channel id; the same string also names the local broadcast sent to a live room
     * page that still exists.
     */
    private static final String CHANNEL = "live_floating";
    private WindowManager mWindowManager;
    private View mWindow;
    private boolean mBackToRoom;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O; each start re-creates it under the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.trtcliveroom_floating), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.trtcliveroom_avatar)
                .setContentTitle(getString(R.string.trtcliveroom_floating)).build();
        // The service runs in the foreground under this notification for as long as the window is
        // up.
        startForeground(1, notification);
        // A null intent carries no stream to play, so then only the notification is shown.
        if (intent != null) {
            showWindow(intent);
        }
        // After the system kills the service, it is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    private void showWindow(Intent intent) {
        // The earlier window is removed first, so there is at most one overlay.
        removeWindow();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mWindow = LayoutInflater.from(this).inflate(R.layout.trtcliveroom_floating_window, null);
        ImageView cover = mWindow.findViewById(R.id.floating_cover);
        TCUtils.showPicWithUrl(this, cover, intent.getStringExtra("cover_pic"), R.drawable.trtcliveroom_bg_cover);
        TXCloudVideoView video = mWindow.findViewById(R.id.floating_video);
        // The cover image stays until playback reports code 0, then hides to reveal the video.
        TRTCLiveRoom.sharedInstance(this).startPlay(intent.getStringExtra("pusher_id"), video, (code, msg) -> {
            if (code == 0) {
                cover.setVisibility(View.GONE);
            }
        });
        mWindow.findViewById(R.id.floating_close).setOnClickListener(v -> stopSelf());
        mWindow.setOnClickListener(v -> {
            // Set before stopSelf so onDestroy keeps the room instead of exiting it.
            mBackToRoom = true;
            Intent room = new Intent(this, TCAudienceSwipeActivity.class)
                    .putExtra("data", intent.getSerializableExtra("data"))
                    .putExtra("id", intent.getStringExtra("id"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A true activity_result means a new room page is started. Otherwise the existing page
            // is brought forward and told by broadcast to resume.
            if (!intent.getBooleanExtra("activity_result", false)) {
                // 直播间页面仍在，带回前台并恢复播放
                room.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("live_floating"));
            }
            startActivity(room);
            stopSelf();
        });
        // Windows over other apps use TYPE_APPLICATION_OVERLAY from Android O and TYPE_PHONE
        // before it.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        float density = getResources().getDisplayMetrics().density;
        // 120 by 200 dp, e.g. 360 by 600 pixels at density 3; not focusable, so key input goes to
        // the app below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams((int) (120 * density), (int) (200 * density),
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        // With bottom gravity, y lifts the window 100 dp above the bottom edge.
        params.y = (int) (100 * density);
        mWindowManager.addView(mWindow, params);
    }

    private void removeWindow() {
        if (mWindow != null) {
            mWindowManager.removeView(mWindow);
            mWindow = null;
        }
    }

    @Override
    public void onDestroy() {
        removeWindow();
        // Any stop not caused by a tap on the window, the close button included, exits the room.
        if (!mBackToRoom) {
            TRTCLiveRoom.sharedInstance(this).exitRoom(null);
        }
        // true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }
}
