// Stand-in for TXRoomService (IM room service) of Tencent's live-room demo module: keeps the
// login state that the TRTCLiveRoom stand-in sets.
package com.tencent.liteav.liveroom.model.impl.room.impl;

public class TXRoomService {
    private static final TXRoomService INSTANCE = new TXRoomService();
    private String mUserId;

    public static TXRoomService getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return mUserId != null;
    }

    public void setLoginUser(String userId) {
        mUserId = userId;
    }
}
