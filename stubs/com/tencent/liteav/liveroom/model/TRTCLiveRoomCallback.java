// Stand-in for TRTCLiveRoomCallback of Tencent's live-room demo module (not served by any registry).
package com.tencent.liteav.liveroom.model;

public class TRTCLiveRoomCallback {
    public interface ActionCallback {
        void onCallback(int code, String msg);
    }
}
