// Stand-in for TRTCLiveRoom of Tencent's live-room demo module (not served by any registry). No
// live renderer or IM server here: it logs in, enters and leaves rooms, keeps each room's audience
// list, hands the user's own text/custom messages back to the delegate, and reports that no video
// stream is available (startPlay fails with ERR_PLAY_LIVE_STREAM_NET_DISCONNECT; without a callback
// the delegate gets onAnchorExit). Camera capture and link mic are not available either. A room's IM
// group (id = room id) exists while someone is in the room; the IM REST stand-in pushes its changes.
package com.tencent.liteav.liveroom.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.TXLiteAVCode;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.beauty.e;
import com.tencent.liteav.liveroom.model.impl.room.impl.TXRoomService;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class TRTCLiveRoom {
    private static TRTCLiveRoom sInstance;
    private static final Map<Integer, List<TRTCLiveRoomDef.TRTCLiveUserInfo>> ROOMS = new ConcurrentHashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TRTCLiveRoomDef.TRTCLiveUserInfo mSelf = new TRTCLiveRoomDef.TRTCLiveUserInfo();
    private TRTCLiveRoomDelegate mDelegate;
    private TXBeautyManager mBeautyManager;
    private int mRoomId = -1;

    public static synchronized TRTCLiveRoom sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCLiveRoom();
        }
        return sInstance;
    }

    public void setDelegate(TRTCLiveRoomDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * sdkAppId, userSig and config are ignored and only the user id is kept, so any signature is
     * accepted here; the real component signs in to Tencent's IM service with the app id and
     * signature.
     */
    public void login(int sdkAppId, String userId, String userSig, TRTCLiveRoomDef.TRTCLiveRoomConfig config,
                      TRTCLiveRoomCallback.ActionCallback callback) {
        mSelf.userId = userId;
        TXRoomService.getInstance().setLoginUser(userId);
        reply(callback, 0, "login success");
    }

    public void setSelfProfile(String userName, String avatarURL, TRTCLiveRoomCallback.ActionCallback callback) {
        mSelf.userName = userName;
        mSelf.userAvatar = avatarURL;
        reply(callback, 0, "set profile success");
    }

    public void enterRoom(int roomId, TRTCLiveRoomCallback.ActionCallback callback) {
        if (!TXRoomService.getInstance().isLogin()) {
            reply(callback, -1, "not login");
            return;
        }
        if (mRoomId != -1) {
            exitRoom(null);
        }
        mRoomId = roomId;
        List<TRTCLiveRoomDef.TRTCLiveUserInfo> audience = getAudience(roomId);
        audience.add(mSelf);
        reply(callback, 0, "enter room success");
        TRTCLiveRoomDef.TRTCLiveRoomInfo info = new TRTCLiveRoomDef.TRTCLiveRoomInfo();
        info.roomId = roomId;
        info.roomStatus = TRTCLiveRoomDef.ROOM_STATUS_SINGLE;
        info.memberCount = audience.size();
        mHandler.post(() -> {
            if (mDelegate != null && mRoomId == roomId) {
                mDelegate.onRoomInfoChange(info);
            }
        });
    }

    public void exitRoom(TRTCLiveRoomCallback.ActionCallback callback) {
        if (mRoomId != -1) {
            getAudience(mRoomId).remove(mSelf);
            mRoomId = -1;
        }
        reply(callback, 0, "exit room success");
    }

    public void startPlay(String userId, TXCloudVideoView view, TRTCLiveRoomCallback.ActionCallback callback) {
        if (callback != null) {
            reply(callback, TXLiteAVCode.ERR_PLAY_LIVE_STREAM_NET_DISCONNECT, "no video stream");
        } else if (userId != null) {
            mHandler.post(() -> {
                if (mDelegate != null) {
                    mDelegate.onAnchorExit(userId);
                }
            });
        }
    }

    public void stopPlay(String userId, TRTCLiveRoomCallback.ActionCallback callback) {
        reply(callback, 0, "stop play success");
    }

    public void requestJoinAnchor(String reason, TRTCLiveRoomCallback.ActionCallback callback) {
        // The timeout code is posted at once on the main thread, whereas the real component sends
        // the request to the anchor and answers only when the anchor responds or the wait runs
        // out.
        reply(callback, TXLiteAVCode.ERR_ROOM_REQUEST_ENTER_ROOM_TIMEOUT, "主播无应答");
    }

    public void startCameraPreview(boolean isFront, TXCloudVideoView view, TRTCLiveRoomCallback.ActionCallback callback) {
        reply(callback, TXLiteAVCode.ERR_CAMERA_START_FAIL, "camera not available");
    }

    public void stopCameraPreview() {
    }

    public void startPublish(String streamId, TRTCLiveRoomCallback.ActionCallback callback) {
        reply(callback, TXLiteAVCode.ERR_ROOM_REQUEST_START_PUBLISHING_ERROR, "publishing not available");
    }

    public void stopPublish(TRTCLiveRoomCallback.ActionCallback callback) {
        reply(callback, 0, "stop publish success");
    }

    public void switchCamera() {
    }

    public void showVideoDebugLog(boolean isShow) {
    }

    public TXBeautyManager getBeautyManager() {
        if (mBeautyManager == null) {
            mBeautyManager = new NoVideoBeautyManager();
        }
        return mBeautyManager;
    }

    public void sendRoomTextMsg(String message, TRTCLiveRoomCallback.ActionCallback callback) {
        if (mRoomId == -1) {
            reply(callback, -1, "not in room");
            return;
        }
        reply(callback, 0, "send success");
        mHandler.post(() -> {
            if (mDelegate != null) {
                mDelegate.onRecvRoomTextMsg(message, mSelf);
            }
        });
    }

    public void sendRoomCustomMsg(String cmd, String message, TRTCLiveRoomCallback.ActionCallback callback) {
        if (mRoomId == -1) {
            reply(callback, -1, "not in room");
            return;
        }
        reply(callback, 0, "send success");
        mHandler.post(() -> {
            if (mDelegate != null) {
                mDelegate.onRecvRoomCustomMsg(cmd, message, mSelf);
            }
        });
    }

    /** The IM server pushes a change of the room's group info to its members (in this process, this device if it is in the room); false when there is no such group. */
    public static boolean pushGroupChange(int roomId, Consumer<TRTCLiveRoomDelegate> change) {
        List<TRTCLiveRoomDef.TRTCLiveUserInfo> members = ROOMS.get(roomId);
        if (members == null || members.isEmpty()) {
            return false;
        }
        TRTCLiveRoom member = sInstance;
        member.mHandler.post(() -> {
            if (member.mDelegate != null && member.mRoomId == roomId) {
                change.accept(member.mDelegate);
            }
        });
        return true;
    }

    private static List<TRTCLiveRoomDef.TRTCLiveUserInfo> getAudience(int roomId) {
        List<TRTCLiveRoomDef.TRTCLiveUserInfo> list = ROOMS.get(roomId);
        if (list == null) {
            list = new ArrayList<>();
            ROOMS.put(roomId, list);
        }
        return list;
    }

    private void reply(TRTCLiveRoomCallback.ActionCallback callback, int code, String msg) {
        if (callback != null) {
            mHandler.post(() -> callback.onCallback(code, msg));
        }
    }

    /** Every setter is accepted and ignored: there is no video to beautify. */
    private static class NoVideoBeautyManager implements TXBeautyManager {
        @Override public void setPreprocessor(com.tencent.liteav.beauty.e v) {}
        @Override public void setBeautyStyle(int v) {}
        @Override public void setBeautyLevel(float v) {}
        @Override public void setWhitenessLevel(float v) {}
        @Override public void enableSharpnessEnhancement(boolean v) {}
        @Override public void setRuddyLevel(float v) {}
        @Override public void setFilter(Bitmap v) {}
        @Override public void setFilterStrength(float v) {}
        @Override public int setGreenScreenFile(String v) { return 0; }
        @Override public int setEyeScaleLevel(float v) { return 0; }
        @Override public int setFaceSlimLevel(float v) { return 0; }
        @Override public int setFaceVLevel(float v) { return 0; }
        @Override public int setChinLevel(float v) { return 0; }
        @Override public int setFaceShortLevel(float v) { return 0; }
        @Override public int setFaceNarrowLevel(float v) { return 0; }
        @Override public int setNoseSlimLevel(float v) { return 0; }
        @Override public int setEyeLightenLevel(float v) { return 0; }
        @Override public int setToothWhitenLevel(float v) { return 0; }
        @Override public int setWrinkleRemoveLevel(float v) { return 0; }
        @Override public int setPounchRemoveLevel(float v) { return 0; }
        @Override public int setSmileLinesRemoveLevel(float v) { return 0; }
        @Override public int setForeheadLevel(float v) { return 0; }
        @Override public int setEyeDistanceLevel(float v) { return 0; }
        @Override public int setEyeAngleLevel(float v) { return 0; }
        @Override public int setMouthShapeLevel(float v) { return 0; }
        @Override public int setNoseWingLevel(float v) { return 0; }
        @Override public int setNosePositionLevel(float v) { return 0; }
        @Override public int setLipsThicknessLevel(float v) { return 0; }
        @Override public int setFaceBeautyLevel(float v) { return 0; }
        @Override public void setMotionTmpl(String v) {}
        @Override public void setMotionMute(boolean v) {}
    }
}
