// Stand-in for TRTCLiveRoomDef of Tencent's live-room demo module (not served by any registry).
package com.tencent.liteav.liveroom.model;

public class TRTCLiveRoomDef {
    public static final int ROOM_STATUS_SINGLE = 1;

    public static class TRTCLiveRoomConfig {
        public boolean useCDNFirst;
        public String cdnPlayDomain;

        public TRTCLiveRoomConfig(boolean useCDNFirst, String cdnPlayDomain) {
            this.useCDNFirst = useCDNFirst;
            this.cdnPlayDomain = cdnPlayDomain;
        }
    }

    public static class TRTCLiveRoomInfo {
        public int roomId;
        public int roomStatus;
        public int memberCount;
        public String notice;
    }

    public static class TRTCLiveUserInfo {
        public String userId;
        public String userName;
        public String userAvatar;

        @Override
        public String toString() {
            return "TRTCLiveUserInfo{userId=" + userId + ", userName=" + userName + "}";
        }
    }
}
