/*
 * Interface for one live-room page that a host activity drives. The host shows getRootView as its
 * content, hands the fetched room to onAdd, and relays its lifecycle, back, permission, new-intent
 * and configuration callbacks one to one.
 */
package com.tencent.liteav.liveroom.ui.audience;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.tencent.liteav.liveroom.user.LiveInfoModel;

/**
 * 一个直播间页面，由宿主 Activity 转发生命周期
 */
public interface LivePlayListener {
    ViewGroup getRootView();

    void onAdd(LiveInfoModel liveInfoModel);

    void onRemove();

    void onResume();

    void onPause();

    void onDestroy();

    void onBackPressed();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);
}
