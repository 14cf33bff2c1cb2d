/*
 * Runs the audience side of one portrait live room: it inflates the room view tree, which the host
 * takes through getRootView, and on onAdd fills it from a LiveInfoModel, logs in if needed and
 * enters the TRTC room. Room events arrive through a delegate on the shared TRTCLiveRoom and drive
 * the anchor and co-anchor video, the PK layout, the chat list, danmaku, likes, the viewer count,
 * the notice and the goods card. Taps request link mic (request, then camera preview, then
 * publish), send text or danmaku, follow the anchor, or open goods and coupons; opening goods can
 * hand playback to a floating-window service. The flags isEnterRoom, mIsBeingLinkMic and
 * mIsFloating decide what onAdd, onRemove and onDestroy tear down.
 */
package com.tencent.liteav.liveroom.ui.audience;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.callelio.common.DialogAppointment;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.beauty.BeautyParams;
import com.tencent.liteav.beauty.view.BeautyPanel;
import com.tencent.liteav.liveroom.GenerateUserSig;
import com.tencent.liteav.liveroom.R;
import com.tencent.liteav.liveroom.model.TRTCLiveRoom;
import com.tencent.liteav.liveroom.model.TRTCLiveRoomCallback;
import com.tencent.liteav.liveroom.model.TRTCLiveRoomDef;
import com.tencent.liteav.liveroom.model.TRTCLiveRoomDelegate;
import com.tencent.liteav.liveroom.model.impl.room.impl.TXRoomService;
import com.tencent.liteav.liveroom.ui.BaseRecyclerAdapter;
import com.tencent.liteav.liveroom.ui.BringCouponAdapter;
import com.tencent.liteav.liveroom.ui.BringGoodsAdapter;
import com.tencent.liteav.liveroom.ui.FloatingService;
import com.tencent.liteav.liveroom.ui.LiveRoomBring;
import com.tencent.liteav.liveroom.ui.callback.LiveOperateCallback;
import com.tencent.liteav.liveroom.ui.common.adapter.TCUserAvatarListAdapter;
import com.tencent.liteav.liveroom.ui.common.msg.TCChatEntity;
import com.tencent.liteav.liveroom.ui.common.msg.TCChatMsgListAdapter;
import com.tencent.liteav.liveroom.ui.common.utils.TCUtils;
import com.tencent.liteav.liveroom.ui.widget.InputTextMsgDialog;
import com.tencent.liteav.liveroom.ui.widget.danmaku.TCDanmuMgr;
import com.tencent.liteav.liveroom.ui.widget.like.TCHeartLayout;
import com.tencent.liteav.liveroom.ui.widget.video.TCVideoView;
import com.tencent.liteav.liveroom.ui.widget.video.TCVideoViewMgr;
import com.tencent.liteav.liveroom.user.LiveInfoModel;
import com.tencent.liteav.liveroom.user.RoomManager;
import com.tencent.liteav.liveroom.user.SkuCouponModel;
import com.tencent.liteav.liveroom.user.UserModel;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * 观众端页面
 * <p>
 * 支持以下功能：
 * 1.观看直播/取消观看
 * 2.美颜控制面板控制
 * 3.发送弹幕/点赞
 * 4.观众互动连麦和主播断开连麦
 * 5.打开/关闭 调试信息
 */
public class PortraitLiveManager implements LivePlayListener, View.OnClickListener,
        InputTextMsgDialog.OnTextSendListener {
    private static final String TAG = PortraitLiveManager.class.getSimpleName();
    // 腾讯云 IM SDKAppID
    private static final int               SDK_APP_ID              = 0;
    /**
     * Main-thread handler. notifyMsg and clearMsg post through it, so the chat list and its
     * adapter are only touched on the UI thread, whatever thread a room callback arrives on.
     */
    private Handler                        mHandler                = new Handler(Looper.getMainLooper());
    private AppCompatActivity              mContext;
    private TXCloudVideoView               mVideoViewAnchor;           // 主播画面
    private TXCloudVideoView               mVideoViewPKAnchor;           // PK 主播画面
    private TCVideoViewMgr                 mVideoViewMgr;              // 多主播画面管理类
    private BeautyPanel                    mBeautyControl;             // 美颜控制面板

    private ListView                       mListIMMessage;             // 消息列表
    /**
     * Backing list shared with mChatMsgListAdapter. notifyMsg caps it, trimming the oldest entries
     * down to 900 once it passes 1000.
     */
    private ArrayList<TCChatEntity>        mArrayListChatEntity    = new ArrayList<>();       // 消息列表实体类
    private TCChatMsgListAdapter           mChatMsgListAdapter;        // 消息列表显示适配器
    private TCUserAvatarListAdapter        mUserAvatarListAdapter;     // 用户头像列表适配器

    private TextView                       mTextAnchorName;            // 主播昵称
    private ImageView                      mImageBackground;           // 背景封面
    private TextView                       mTextRoomNotice;
    private ImageView                      mImageAnchorAvatar;         // 主播头像
    private ImageView                      mImageAnchorFollow;         // 关注主播
    private TextView                       mMemberCount;               // 观众数量

    private TCHeartLayout                  mHeartLayout;               // 点赞动画控制布局
    private TCLikeFrequencyControl         mLikeFrequencyControl;      // 点赞频率控制器
    /**
     * Seeded from the live info's virtual view number. Each room info update replaces it with the
     * virtual number plus the member count. Each join or quit then moves it by one, and a quit
     * never takes it below zero.
     */
    private long                           mCurrentAudienceCount;      // 当前的观众数量
    private InputTextMsgDialog             mInputTextMsgDialog;        // 键盘输入弹窗

    private IDanmakuView                   mDanmuView;
    private TCDanmuMgr                     mDanmuMgr;
    private AlertDialog                    mDialogError;

    private ImageView                      mButtonLinkMic;             // 连麦按钮
    private ImageView                      mButtonSwitchCamera;        // 切换摄像头按钮

    private TRTCLiveRoom                   mLiveRoom;
    /**
     * Set only when the enterRoom callback reports code 0. enterRealRoom skips while it is set,
     * and exitRoom only calls the SDK while it is set, so neither entering nor leaving happens
     * twice.
     */
    private boolean                        isEnterRoom             = false;
    /**
     * When set, onRoomInfoChange returns right after storing the status, so room info does not
     * drive the layout, notice or count. The same value is passed into the login config.
     */
    private boolean                        isUseCDNPlay            = false;

    /**
     * Set by the main anchor entering or by any room info update. The link-mic, gift and message
     * buttons refuse to act until it is true, and onAdd clears it for each new live.
     */
    private boolean                        mIsAnchorEnter          = false;                    // 主播是否已进房
    /**
     * Becomes true only after both camera preview and publishing succeed in joinPusher.
     * stopLinkMic clears it.
     */
    private boolean                        mIsBeingLinkMic         = false;                    // 是否正在连麦
    private boolean                        mShowLog;                                           // 显示日志
    private String                         mAnchorId;                  // 主播ID
    private String                         mMainScreenUserId;          // 大主播的Id
    private String                         mAnchorNickname;            // 主播昵称
    private String                         mAnchorAvatarURL;           // 主播头像地址
    private int                            mRoomId                 = 0;              // 房间ID
    /**
     * Last roomStatus from room info. The value 3 is the one that shrinks the anchor view and
     * moves the PK player into mPKContainer.
     */
    private int                            mCurrentStatus          = 0;
    private String                         mSelfUserId             = "";
    private String                         mSelfNickname           = "";
    private String                         mSelfAvatar             = "";
    private String                         mCoverUrl               = "";
    private static final long              LINK_MIC_INTERVAL       = 3000;                     // 设置连麦控制，连麦间隔3000ms
    /**
     * Time of the last accepted link-mic request. A new request is refused until LINK_MIC_INTERVAL
     * has passed since this time.
     */
    private long                           mLastLinkMicTime;                                   // 上一次连麦时间
    private TextView                       mGoodsPrice;
    private TextView                       mGoodsName;
    private ImageView                      mGoodsIv;
    private RelativeLayout                 mGoods;
    private Guideline                      mGuideLineVertical;
    private Guideline                      mGuideLineHorizontal;
    private RelativeLayout                 mPKContainer;
    private ConstraintLayout               mRoomContainer;
    private ConstraintLayout               mRootView;
    private TextView                       mTextAnchorLeave;
    /**
     * Live info from the last onAdd. Follow state is read from it and toggled on it, and its
     * virtual view number is added to the room member count.
     */
    private LiveInfoModel                  data;
    private ImageView                      mRedPacket;
    private View                           mGoodsIndicator;
    /**
     * Live id from the live info, used for coupon, goods and floating-service requests. It is kept
     * apart from the numeric room id in mRoomId.
     */
    private String                         mId;
    /**
     * Goods and coupon sheet opened by getSkuCoupon, kept here so a goods click inside it can
     * dismiss it.
     */
    private DialogFragment                 fragment;
    /**
     * Timer that re-shows mToastNotice. showNoticeToast creates it lazily, and hideNoticeToast
     * cancels it and clears it.
     */
    private Timer                          mNoticeTimer;
    private Toast                          mToastNotice;
    private Runnable                       mGetAudienceRunnable;

    /**
     * True after startFloatWindow hands playback to FloatingService. While it is set, onDestroy
     * leaves the room entered; the live_floating broadcast clears it again.
     */
    private boolean mIsFloating;
    private boolean mExchanging;
    /**
     * The nickname falls back to the user id when no user name is set. Views are built here before
     * any room data exists, and the live_floating receiver stays registered until onDestroy.
     */
    public PortraitLiveManager(AppCompatActivity activity, UserModel userModel) {
        mContext = activity;
        mSelfNickname = TextUtils.isEmpty(userModel.userName) ? userModel.userId : userModel.userName;
        mSelfUserId = userModel.userId;
        mSelfAvatar = userModel.userAvatar;
        initView();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,
                new IntentFilter("live_floating"));
    }

    /**
     * Receives TRTC live-room events. It is installed on the shared TRTCLiveRoom instance in
     * initView, so every handler below works on this manager's fields and views.
     */
    private TRTCLiveRoomDelegate mTRTCLiveRoomDelegate   = new TRTCLiveRoomDelegate() {
        @Override
        public void onError(int errorCode, String errorMsg) {

        }

        @Override
        public void onWarning(int warningCode, String warningMsg) {

        }

        @Override
        public void onDebugLog(String log) {

        }

        // The status is stored before the CDN check, so mCurrentStatus stays current even in CDN
        // mode.
        @Override
        public void onRoomInfoChange(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo) {
            mIsAnchorEnter = true;
            // The previous status is kept so that a move out of status 3 can be detected below.
            int oldStatus = mCurrentStatus;
            mCurrentStatus = roomInfo.roomStatus;
            if (isUseCDNPlay) {
                return;
            }
            // Any status other than 3 shows the anchor full screen. Status 3 pins the anchor view
            // to the guidelines instead.
            setAnchorViewFull(mCurrentStatus != 3);
            onRoomNoticeChange(roomInfo.notice);
            // Example: a virtual view number of 120 and a memberCount of 5 show 125人观看.
            mCurrentAudienceCount = data.getVirtualViewNum() + roomInfo.memberCount;
            mMemberCount.setText(String.format(Locale.CHINA, "%d人观看", mCurrentAudienceCount));
            // On leaving status 3 (for example 3 to 1), the PK player goes from mPKContainer back
            // into its TCVideoView and the manager's PK view is released. The child-count check
            // skips this when nothing had been moved.
            if (oldStatus == 3 && mCurrentStatus != 3) {
                TCVideoView pkUserView = mVideoViewMgr.getPKUserView();
                mVideoViewPKAnchor = pkUserView.getPlayerVideo();
                if (mPKContainer.getChildCount() != 0) {
                    mPKContainer.removeView(mVideoViewPKAnchor);
                    pkUserView.addView(mVideoViewPKAnchor);
                    mVideoViewMgr.clearPKView();
                    mVideoViewPKAnchor = null;
                }
            } else if (mCurrentStatus == 3) {
                // On entering or staying at status 3, the PK player is moved into mPKContainer.
                // The parent check stops repeated updates from reparenting it a second time.
                TCVideoView pkUserView = mVideoViewMgr.getPKUserView();
                mVideoViewPKAnchor = pkUserView.getPlayerVideo();
                if (mVideoViewPKAnchor.getParent() != mPKContainer) {
                    pkUserView.removeView(mVideoViewPKAnchor);
                    mPKContainer.addView(mVideoViewPKAnchor);
                }
            }
        }

        // An empty or null notice hides the marquee. setSelected(true) is what lets a marquee
        // TextView start scrolling.
        @Override
        public void onRoomNoticeChange(String notice) {
            // 展示跑马灯
            if (TextUtils.isEmpty(notice)) {
                mTextRoomNotice.setVisibility(View.GONE);
            } else {
                mTextRoomNotice.setVisibility(View.VISIBLE);
                mTextRoomNotice.setText(notice);
                mTextRoomNotice.setSelected(true);
            }
        }

        @Override
        public void onRoomGoodsShelves(String info) {
            // The shelf info is JSON for a single Sku. showGoods hides the card when the result
            // lacks an id or a wareroom id.
            SkuCouponModel.Sku sku = GsonUtils.fromJson(info, SkuCouponModel.Sku.class);
            showGoods(sku);
        }

        // Shows the red packet; tapping it fetches goods and coupons with isPlus true. The
        // listener is replaced on every event, so repeated packets still leave a single handler.
        @Override
        public void onRoomRedPacket(String info) {
            mRedPacket.setVisibility(View.VISIBLE);
            mRedPacket.setOnClickListener(view -> getSkuCoupon(true));
        }

        @Override
        public void onRoomDestroy(String roomId) {
            // The error dialog's button exits the room and finishes the activity.
            showErrorAndQuit(0, mContext.getString(R.string.trtcliveroom_warning_room_disband));
        }

        @Override
        public void onAnchorEnter(String userId) {
            // The main anchor plays in the full anchor view, and the cover and leave text are
            // hidden. Any other user gets a slot from mVideoViewMgr, with no kick button.
            if (userId.equals(mAnchorId)) {
                mIsAnchorEnter = true;
                mTextAnchorLeave.setVisibility(View.GONE);
                mVideoViewAnchor.setVisibility(View.VISIBLE);
                mImageBackground.setVisibility(View.GONE);
                mLiveRoom.startPlay(userId, mVideoViewAnchor, new TRTCLiveRoomCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {
                        // A failed start is handled as the anchor leaving, which brings back the
                        // cover and the leave text.
                        if (code != 0) {
                            // 没有启动成功，主播观看失败。不能确定房间状态,
                            onAnchorExit(userId);
                        }
                    }
                });
            } else {
                TCVideoView videoView = mVideoViewMgr.applyVideoView(userId);
                videoView.showKickoutBtn(false);
                mLiveRoom.startPlay(userId, videoView.getPlayerVideo(), null);
            }
        }

        @Override
        public void onAnchorExit(String userId) {
            // When the main anchor exits, the video is swapped for the cover and leave notice, but
            // mIsAnchorEnter stays true. Other users' slots are recycled. Playback of that user is
            // stopped in both cases.
            if (userId.equals(mAnchorId)) {
                mVideoViewAnchor.setVisibility(View.GONE);
                mImageBackground.setVisibility(View.VISIBLE);
                mTextAnchorLeave.setVisibility(View.VISIBLE);
            } else {
                mVideoViewMgr.recycleVideoView(userId);
            }
            mLiveRoom.stopPlay(userId, null);
        }

        @Override
        public void onRequestRoomPK(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, int code) {

        }

        @Override
        public void onQuitRoomPK() {

        }

        @Override
        public void onRequestJoinAnchor(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String reason, int timeout) {

        }

        @Override
        public void onAudienceEnter(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            Log.d(TAG, "onAudienceEnter: " + userInfo);
            // Updates the avatar list, the viewer count and the chat notice.
            handleAudienceJoinMsg(userInfo);
        }


        @Override
        public void onAudienceExit(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            Log.d(TAG, "onAudienceExit: " + userInfo);
            // Lowers the count, removes the avatar and posts a quit notice.
            handleAudienceQuitMsg(userInfo);
        }

        @Override
        public void onKickoutJoinAnchor() {
            // The anchor ended this viewer's link mic: stopLinkMic stops preview and publishing
            // and resets the button.
            ToastUtils.showLong(R.string.trtcliveroom_warning_kick_out_by_anchor);
            stopLinkMic();
        }


        @Override
        public void onRecvRoomTextMsg(String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            handleTextMsg(userInfo, message);
        }

        @Override
        public void onRecvRoomCustomMsg(String cmd, String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            // The command is a decimal string; anything non-numeric is logged and dropped. "5" is
            // shown as chat plus danmaku and "4" as a like; other numbers are ignored.
            int type;
            try {
                type = Integer.parseInt(cmd);
            } catch (NumberFormatException e) {
                Log.w(TAG, "onRecvRoomCustomMsg: unknown cmd " + cmd);
                return;
            }
            switch (type) {
                // 弹幕
                case 5:
                    handleDanmuMsg(userInfo, message);
                    break;
                // 点赞
                case 4:
                    handlePraiseMsg(userInfo);
                    break;
                default:
                    break;
            }
        }
    };

    private void showGoods(SkuCouponModel.Sku sku) {
        // The card and indicator show only when the sku has both an id and a wareroom id. Tapping
        // opens the sku page and, with overlay permission, moves the live into a floating window.
        // Without it, the permission dialog still offers the page without floating.
        if (sku == null || TextUtils.isEmpty(sku.getId()) || TextUtils.isEmpty(sku.getWareroomId())) {
            mGoods.setVisibility(View.GONE);
            mGoodsIndicator.setVisibility(View.GONE);

        } else {
            mGoods.setVisibility(View.VISIBLE);
            mGoodsIndicator.setVisibility(View.VISIBLE);
            // Example: a price of 9.9 with unit kg is shown as ¥9.9/kg.
            mGoodsPrice.setText("¥" + sku.getPrice() + "/" + sku.getPriceUnit());
            mGoodsName.setText(sku.getTitle());
            // The query parameters appended to the image URL ask for a resized image that fits 120
            // by 120.
            TCUtils.showPicWithUrl(mContext, mGoodsIv,
                    sku.getImages() + "?x-oss-process=image/resize,m_lfit,h_120,w_120",
                    R.drawable.shape_solid_gray_corner_5);
            mGoods.setOnClickListener(view -> {
                if (checkFloatPermission()) {
                    startActivity(sku);
                    startFloatWindow(false);
                } else {
                    applyFloatPermission(sku);
                }
            });
        }
    }

    protected void showErrorAndQuit(int errorCode, String errorMsg) {
        // The dialog is created once and reused afterwards. Dismissing one that is already showing
        // before show() presents it again.
        if (mDialogError == null) {
            mDialogError = new AlertDialog.Builder(mContext, R.style.TRTCLiveRoomDialogTheme)
                    .setTitle(R.string.trtcliveroom_error)
                    .setMessage(errorMsg)
                    .setNegativeButton(R.string.trtcliveroom_get_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDialogError.dismiss();
                            exitRoom();
                            mContext.finish();
                        }
                    }).create();
        }
        if (mDialogError.isShowing()) {
            mDialogError.dismiss();
        }
        mDialogError.show();
    }

    @Override
    public ViewGroup getRootView() {
        // The container inflated in initView, which the host attaches in order to display this
        // room.
        return mRoomContainer;
    }

    @Override
    public void onAdd(LiveInfoModel liveInfoModel) {
        // Prepares for a new live. Flags are reset, any link mic is stopped, and ids and anchor
        // data are copied from the live info. A fresh avatar adapter is bound to the new anchor,
        // initSurface fills the UI and the room is then entered. isEnterRoom is cleared first so
        // that enterRealRoom does not skip.
        mExchanging = false;
        mIsFloating = false;
        mIsAnchorEnter = false;
        isEnterRoom = false;
        if (mIsBeingLinkMic) {
            stopLinkMic();
        }
        mId = liveInfoModel.getId();
        mRoomId = liveInfoModel.getRoomId();
        mAnchorId = mMainScreenUserId = liveInfoModel.getAnchorId();
        mUserAvatarListAdapter = new TCUserAvatarListAdapter(mContext, mAnchorId);
        mAnchorNickname = liveInfoModel.getAnchorName();
        mAnchorAvatarURL = liveInfoModel.getAnchorAvatar();
        isUseCDNPlay = liveInfoModel.isUseCdnPlay();
        mCoverUrl = liveInfoModel.getCover();
        initSurface(liveInfoModel);
        enterRoom();
    }

    private void initSurface(LiveInfoModel liveInfoModel) {
        // Clears the chat through the handler and cuts the anchor name to 10 with getLimitString.
        // Cover and avatar load with placeholders. The link-mic button shows only if the live
        // allows it, the count is seeded from the virtual number, and the notice stays hidden
        // until room info arrives.
        clearMsg();
        data = liveInfoModel;
        mAnchorNickname = liveInfoModel.getAnchorName();
        // 设置主播昵称
        mTextAnchorName.setText(TCUtils.getLimitString(mAnchorNickname, 10));
        // 获取主播头像地址
        mAnchorAvatarURL = liveInfoModel.getAnchorAvatar();
        mCoverUrl = liveInfoModel.getCover();
        TCUtils.showPicWithUrl(mContext, mImageBackground, mCoverUrl, R.drawable.trtcliveroom_bg_cover);
        TCUtils.showPicWithUrl(mContext, mImageAnchorAvatar, mAnchorAvatarURL, R.drawable.trtcliveroom_avatar);
        // When already following, the un-follow icon is shown. followOperate keeps the same
        // mapping after each toggle.
        mImageAnchorFollow.setImageResource(liveInfoModel.isFollow() ? R.drawable.trtcliveroom_un_follow_anchor
                : R.drawable.trtcliveroom_follow_anchor);
        mButtonLinkMic.setVisibility(liveInfoModel.isLinkMic() ? View.VISIBLE : View.GONE);
        // 设置当前观众数量
        mCurrentAudienceCount = liveInfoModel.getVirtualViewNum();
        mMemberCount.setText(String.format(Locale.CHINA, "%d人观看", mCurrentAudienceCount));
        mTextRoomNotice.setVisibility(View.GONE);
        showGoods(liveInfoModel.getSku());
    }

    @Override
    public void onRemove() {
        // Link mic is stopped before exitRoom, so publishing ends before the room is left.
        if (mIsBeingLinkMic) {
            stopLinkMic();
        }
        exitRoom();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 房间背景UI
        mRoomContainer = (ConstraintLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.trtcliveroom_activity_audience, null);
        // The two link-mic slots go to TCVideoViewMgr. applyVideoView draws from them both for
        // other anchors and for this viewer's own preview.
        List<TCVideoView> videoViews = new ArrayList<>();
        videoViews.add((TCVideoView) mRoomContainer.findViewById(R.id.video_view_link_mic_1));
        videoViews.add((TCVideoView) mRoomContainer.findViewById(R.id.video_view_link_mic_2));
        mVideoViewMgr = new TCVideoViewMgr(videoViews, new TCVideoView.OnRoomViewListener() {
            @Override
            public void onSwitch(String userId) {

                if (mIsBeingLinkMic) {
                    return;
                }
            }

            @Override
            public void onKickUser(String userId) {

            }
        });
        // Shared TRTCLiveRoom instance. Setting the delegate routes room events to
        // mTRTCLiveRoomDelegate.
        mLiveRoom = TRTCLiveRoom.sharedInstance(mContext);
        mLiveRoom.setDelegate(mTRTCLiveRoomDelegate);
        mVideoViewAnchor = mRoomContainer.findViewById(R.id.video_view_anchor);
        mVideoViewAnchor.setLogMargin(10, 10, 45, 55);
        // UI init
        // 消息列表，弹幕
        mListIMMessage = mRoomContainer.findViewById(R.id.lv_im_msg);
        mListIMMessage.setVisibility(View.VISIBLE);
        mHeartLayout = mRoomContainer.findViewById(R.id.heart_layout);
        mTextAnchorName = mRoomContainer.findViewById(R.id.tv_anchor_broadcasting_time);

        // 隐藏开始直播红点
        mRoomContainer.findViewById(R.id.iv_anchor_record_ball).setVisibility(View.GONE);

        mImageAnchorFollow = mRoomContainer.findViewById(R.id.iv_anchor_follow);
        mImageAnchorFollow.setVisibility(View.VISIBLE);
        mImageAnchorFollow.setOnClickListener(this);
        mTextRoomNotice = mRoomContainer.findViewById(R.id.tv_room_notice);
        // mAnchorId is still null at this point. onAdd replaces this adapter with one bound to the
        // real anchor.
        mUserAvatarListAdapter = new TCUserAvatarListAdapter(mContext, mAnchorId);

        mInputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.TRTCLiveRoomInputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);
        mImageAnchorAvatar = mRoomContainer.findViewById(R.id.iv_anchor_head);
        mMemberCount = mRoomContainer.findViewById(R.id.tv_room_member_counts);
        // The adapter reads mArrayListChatEntity directly, so every change to the list must be
        // followed by notifyDataSetChanged.
        mChatMsgListAdapter = new TCChatMsgListAdapter(mContext, mListIMMessage, mArrayListChatEntity);
        mListIMMessage.setAdapter(mChatMsgListAdapter);
        mDanmuView = mRoomContainer.findViewById(R.id.anchor_danmaku_view);
        mDanmuView.setVisibility(View.VISIBLE);

        mDanmuMgr = new TCDanmuMgr(mContext);
        mDanmuMgr.setDanmakuView(mDanmuView);

        //背景
        mImageBackground = mRoomContainer.findViewById(R.id.audience_background);
        mImageBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // 连麦互动
        mButtonLinkMic = (ImageView) mRoomContainer.findViewById(R.id.audience_btn_linkmic);
        // While not linked, a click is throttled by LINK_MIC_INTERVAL and needs the anchor
        // present; while linked, a click stops the link. Example: with the last request at 10000
        // ms, a click at 12500 is told to rest and a click at 13000 starts a request. The time is
        // recorded only when a request actually starts.
        mButtonLinkMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsBeingLinkMic) {
                    long current = System.currentTimeMillis();
                    if (current < mLastLinkMicTime + LINK_MIC_INTERVAL) {
                        Toast.makeText(mContext, R.string.trtcliveroom_tips_rest, Toast.LENGTH_SHORT).show();
                    } else {
                        if (mIsAnchorEnter) {
                            mLastLinkMicTime = current;
                            startLinkMic();
                        } else {
                            Toast.makeText(mContext, R.string.trtcliveroom_tips_anchor_not_entry, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    stopLinkMic();
                }
            }
        });

        // 翻转摄像头
        mButtonSwitchCamera = (ImageView) mRoomContainer.findViewById(R.id.audience_btn_switch_cam);
        // Switching the camera only acts while this viewer is publishing as a co-anchor.
        mButtonSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsBeingLinkMic) {
                    mLiveRoom.switchCamera();
                }
            }
        });

        mBeautyControl = (BeautyPanel) mRoomContainer.findViewById(R.id.beauty_panel);
        // The panel drives the room's beauty manager, the same one that joinPusher first resets to
        // default BeautyParams.
        mBeautyControl.setBeautyManager(mLiveRoom.getBeautyManager());

        mGuideLineVertical = mRoomContainer.findViewById(R.id.gl_vertical);
        mGuideLineHorizontal = mRoomContainer.findViewById(R.id.gl_horizontal);
        mPKContainer = mRoomContainer.findViewById(R.id.pk_container);
        mRootView = mRoomContainer.findViewById(R.id.root);
        mTextAnchorLeave = (TextView) mRoomContainer.findViewById(R.id.tv_anchor_leave);
        mGoods = mRoomContainer.findViewById(R.id.goods);
        mGoodsIndicator = mRoomContainer.findViewById(R.id.goods_indicator);
        mGoodsName = mRoomContainer.findViewById(R.id.goods_name);
        mGoodsIv = mRoomContainer.findViewById(R.id.goods_iv);
        mGoodsPrice = mRoomContainer.findViewById(R.id.goods_price);
        mRedPacket = mRoomContainer.findViewById(R.id.red_packet);
        // These five views share onClick, which branches on the view id.
        mRoomContainer.findViewById(R.id.goods_close).setOnClickListener(this);
        mRoomContainer.findViewById(R.id.btn_close).setOnClickListener(this);
        mRoomContainer.findViewById(R.id.audience_btn_gift).setOnClickListener(this);
        mRoomContainer.findViewById(R.id.btn_like).setOnClickListener(this);
        mRoomContainer.findViewById(R.id.btn_message_input).setOnClickListener(this);
    }

    /**
     * 设置是否全屏
     *
     * @param full
     */
    private void setAnchorViewFull(boolean full) {
        // Both branches clone the current constraints, so other views keep theirs, and then
        // reconnect the anchor view's four edges. Full mode binds all four to the parent.
        // Otherwise bottom and end go to the horizontal and vertical guidelines, which confines
        // the anchor to the top-start region.
        if (full) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mRootView);
            constraintSet.connect(mVideoViewAnchor.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP);
            constraintSet.connect(mVideoViewAnchor.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID,
                    ConstraintSet.START);
            constraintSet.connect(mVideoViewAnchor.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM);
            constraintSet.connect(mVideoViewAnchor.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID,
                    ConstraintSet.END);
            constraintSet.applyTo(mRootView);
        } else {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mRootView);
            constraintSet.connect(mVideoViewAnchor.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP);
            constraintSet.connect(mVideoViewAnchor.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID,
                    ConstraintSet.START);
            constraintSet.connect(mVideoViewAnchor.getId(), ConstraintSet.BOTTOM, mGuideLineHorizontal.getId(),
                    ConstraintSet.BOTTOM);
            constraintSet.connect(mVideoViewAnchor.getId(), ConstraintSet.END, mGuideLineVertical.getId(),
                    ConstraintSet.END);
            constraintSet.applyTo(mRootView);
        }
    }

    @Override
    public void onResume() {
        // 继续弹幕播放
        if (mDanmuMgr != null) {
            // Danmaku resumes on every resume.
            mDanmuMgr.resume();
        }
        // Anchor playback restarts on every resume, including after startFloatWindow stopped it.
        mLiveRoom.startPlay(mAnchorId, mVideoViewAnchor, null);
    }

    @Override
    public void onPause() {
        // Only danmaku is paused here; video playback keeps running.
        if (mDanmuMgr != null) {
            mDanmuMgr.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The room exit is skipped while floating, so FloatingService can keep the live going.
        // mVideoViewMgr is set to null before stopLinkMic, which checks it for null before
        // recycling. The receiver is unregistered last.
        mLiveRoom.showVideoDebugLog(false);
        mHandler.removeCallbacks(mGetAudienceRunnable);
        if (mDanmuMgr != null) {
            mDanmuMgr.destroy();
            mDanmuMgr = null;
        }
        if (!mIsFloating) {
            exitRoom();
        }

        mVideoViewMgr.recycleVideoView();
        mVideoViewMgr = null;
        stopLinkMic();
        hideNoticeToast();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    /**
     * 进入room，未登录时先登录
     */
    private void enterRoom() {
        // If already logged in to the room service, the room is entered directly. Otherwise the
        // code logs in with a signature generated for this user, sets the nickname and avatar,
        // then enters. A non-zero login code ends the flow at that point.
        if (TXRoomService.getInstance().isLogin()) {
            enterRealRoom();
        } else {
            mLiveRoom.login(SDK_APP_ID, mSelfUserId, GenerateUserSig.genTestUserSig(mSelfUserId),
                    // SDKAPPID USERID USERSIG
                    new TRTCLiveRoomDef.TRTCLiveRoomConfig(isUseCDNPlay, "livepush.example"),
                    //开启cdn 播放，cdn 播放地址的 appname
                    new TRTCLiveRoomCallback.ActionCallback() {
                        @Override
                        public void onCallback(int code, String msg) {
                            if (code == 0) {
                                mLiveRoom.setSelfProfile(mSelfNickname, mSelfAvatar, null);  //设置当前用户昵称、头像地址，方便其他用户看到
                                enterRealRoom();
                            }
                        }
                    });
        }
    }

    private void enterRealRoom() {
        // The isEnterRoom guard stops a duplicate enter. On failure the user sees the code,
        // exitRoom runs (it acts only if the flag is set) and the activity finishes.
        if (isEnterRoom) {
            return;
        }

        mLiveRoom.enterRoom(mRoomId, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    isEnterRoom = true;
                    Log.e("live", "entry " + mRoomId + " success");
                } else {
                    Log.e("live", "entry " + mRoomId + " failed, code " + code + ",msg " + msg);
                    ToastUtils.showLong(mContext.getString(R.string.trtcliveroom_tips_enter_room_fail, code));
                    exitRoom();
                    mContext.finish();
                }
            }
        });
    }

    private void getSkuCoupon(boolean isPlus) {
        // Fetches goods and coupons for mId. Any success hides the red packet. The sheet opens
        // only if at least one list is non-empty; otherwise a toast reports that nothing is set.
        // isPlus is passed through to LiveRoomBring unchanged.
        RoomManager.getInstance(mContext).getSkuCoupon(mId, new RoomManager.GetSkuCouponCallback() {
            @Override
            public void onSuccess(SkuCouponModel model) {
                mRedPacket.setVisibility(View.GONE);
                if ((model.getGoods() != null && !model.getGoods().isEmpty()) || (model.getCoupon() != null
                        && !model.getCoupon().isEmpty())) {
                    fragment = LiveRoomBring.newInstance("audience", isPlus, model).setOnOperateCallback(new LiveOperateCallback() {
                        @Override
                        public void result(String name, int position, BaseRecyclerAdapter a) {
                            // A goods row follows the same open-and-float path as the goods card,
                            // then dismisses the sheet. A coupon row that is already received is
                            // skipped; a successful receive marks the coupon and redraws only that
                            // row.
                            if (a instanceof BringGoodsAdapter) {
                                SkuCouponModel.Sku sku = (SkuCouponModel.Sku) ((ArrayList) a.getData()).get(position);
                                if (checkFloatPermission()) {
                                    startActivity(sku);
                                    startFloatWindow(false);
                                } else {
                                    applyFloatPermission(sku);
                                }
                                fragment.dismissAllowingStateLoss();

                            } else if (a instanceof BringCouponAdapter) {
                                SkuCouponModel.Coupon coupon = (SkuCouponModel.Coupon) ((ArrayList) a.getData()).get(position);
                                if (coupon.isReceive()) {
                                    return;
                                }
                                RoomManager.getInstance(mContext).receiveCoupon(mId, coupon.getCouponId(), new RoomManager.ActionCallback() {
                                    @Override
                                    public void onSuccess() {
                                        Toast.makeText(mContext, R.string.live_coupon_get_hint, Toast.LENGTH_SHORT).show();
                                        coupon.setReceive(true);
                                        a.notifyItemChanged(position);

                                    }

                                    @Override
                                    public void onFailed(int code, String msg) {
                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                    // Committed while allowing state loss, so the sheet can still be added from
                    // the network callback after the activity has saved its state.
                    mContext.getSupportFragmentManager().beginTransaction().add(fragment, "bring").commitAllowingStateLoss();

                } else {
                    Toast.makeText(mContext, R.string.trtcliveroom_tips_anchor_not_set_product_and_coupon, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startActivity(SkuCouponModel.Sku sku) {
        // Opens the sku page through an ACTION_VIEW deep link that carries the sku id, the
        // wareroom id and live_close=true.
        mContext.startActivity(new Intent().setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("frozen://dsf/skuMessageLive?id=" + sku.getId() + "&wareroom_id=" + sku.getWareroomId() + "&live_close=true")));
    }

    @Override
    public void onBackPressed() {
        // With overlay permission, the live continues in a floating window flagged
        // activity_result=true. The activity finishes in either case.
        if (checkFloatPermission()) {
            startFloatWindow(true);
        }
        mContext.finish();
    }

    private boolean checkFloatPermission() {
        // On API 23 and above, Settings.canDrawOverlays answers. On older versions, app op 24 is
        // checked through checkOp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(mContext);
        }
        return checkOp(mContext, 24);
    }

    private void applyFloatPermission(SkuCouponModel.Sku... skus) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only skus[0] is used. The ignore button opens that page without floating, and the
            // settings button opens the overlay permission screen for this package. Below API 23,
            // only a toast is shown.
            new AlertDialog.Builder(mContext).setMessage(R.string.permission_overlay).setNegativeButton(R.string.ignore, (dialog, which) -> {
                if (skus != null && skus.length > 0) {
                    startActivity(skus[0]);
                }
            }).setPositiveButton(R.string.permission_setting, (dialog, which) -> {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                mContext.startActivity(intent);
            }).show();

        } else {
            Toast.makeText(mContext, "进入设置页面失败,请手动开启悬浮窗权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void startFloatWindow(boolean activityResult) {
        // Stops local anchor playback, then starts FloatingService with the user and live details,
        // as a foreground service on API 26 and above. mIsFloating then makes onDestroy keep the
        // room.
        mLiveRoom.stopPlay(mAnchorId, null);
        Intent intent = new Intent(mContext, FloatingService.class)
                .putExtra("data", new UserModel(mSelfUserId, mSelfNickname, mSelfAvatar))
                .putExtra("id", mId).putExtra("group_id", mRoomId).putExtra("pusher_id", mAnchorId).putExtra("pusher_name", mAnchorNickname)
                .putExtra("cover_pic", mCoverUrl).putExtra("pusher_avatar", mAnchorAvatarURL).putExtra("activity_result", activityResult);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
        mIsFloating = true;
    }

    /**
     * Calls AppOpsManager.checkOp by reflection and is true only for MODE_ALLOWED. Below API 19,
     * or on any reflection failure, it returns true, so the permission is assumed.
     */
    private boolean checkOp(Context context, int op) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                return AppOpsManager.MODE_ALLOWED == (int) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            } catch (Exception e) {
                TXCLog.e(TAG, Log.getStackTraceString(e));
                return true;
            }
        }
        return true;
    }

    /**
     * 退出直播间
     */
    private void exitRoom() {
        // Leaves only when entered, and clears the flag so later calls do nothing.
        if (isEnterRoom && mLiveRoom != null) {
            mLiveRoom.exitRoom(null);
            isEnterRoom = false;
        }
    }

    /**
     * 请求开始连麦
     */
    private void startLinkMic() {
        // Camera and microphone permission is required first. The button is disabled so the
        // request cannot be sent twice, and a repeating notice shows while the anchor decides.
        if (!TCUtils.checkRecordPermission(mContext)) {
            Toast.makeText(mContext, R.string.trtcliveroom_tips_start_camera_audio, Toast.LENGTH_LONG).show();
            return;
        }
        mButtonLinkMic.setEnabled(false);
        showNoticeToast(mContext.getString(R.string.trtcliveroom_wait_anchor_accept));
        mLiveRoom.requestJoinAnchor(mContext.getString(R.string.trtcliveroom_request_link_mic_anchor, mSelfUserId),
                new TRTCLiveRoomCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {
                        // On acceptance, the notice is hidden and publishing starts. The button
                        // icon switches to the off state right away, before publishing has
                        // succeeded.
                        if (code == 0) {
                            hideNoticeToast();
                            ToastUtils.showShort(mContext.getString(R.string.trtcliveroom_anchor_accept_link_mic));
                            joinPusher();
                            mButtonLinkMic.setImageResource(R.drawable.trtcliveroom_linkmic_off);
                        } else {
                            // Code -1 shows the message as it is; other codes wrap it in the
                            // request-failed text. Every failure re-enables the button.
                            if (code == -1) {
                                ToastUtils.showShort(msg);
                            } else {
                                ToastUtils.showShort(mContext.getString(R.string.trtcliveroom_error_request_link_mic, msg));
                            }
                            mButtonLinkMic.setEnabled(true);
                            hideNoticeToast();
                            mIsBeingLinkMic = false;
                        }
                    }
                });

    }

    /**
     * 开始连麦推流
     */
    private void joinPusher() {
        // A slot is taken for this viewer's own preview. Default BeautyParams reset the beauty
        // manager before the preview starts.
        TCVideoView videoView = mVideoViewMgr.applyVideoView(mSelfUserId);
        BeautyParams beautyParams = new BeautyParams();

        mLiveRoom.getBeautyManager().setBeautyStyle(beautyParams.mBeautyStyle);
        mLiveRoom.getBeautyManager().setBeautyLevel(beautyParams.mBeautyLevel);
        mLiveRoom.getBeautyManager().setWhitenessLevel(beautyParams.mWhiteLevel);
        mLiveRoom.getBeautyManager().setRuddyLevel(beautyParams.mRuddyLevel);
        mLiveRoom.startCameraPreview(true, videoView.getPlayerVideo(), new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    // The stream id is the user id plus "_stream". The viewer is marked linked and
                    // the switch-camera button shown only after publishing succeeds. Any failure
                    // runs stopLinkMic and reports msg.
                    mLiveRoom.startPublish(mSelfUserId + "_stream", new TRTCLiveRoomCallback.ActionCallback() {
                        @Override
                        public void onCallback(int code, String msg) {
                            if (code == 0) {
                                mButtonLinkMic.setEnabled(true);
                                mIsBeingLinkMic = true;
                                if (mButtonSwitchCamera != null) {
                                    mButtonSwitchCamera.setVisibility(View.VISIBLE);
                                }
                            } else {
                                stopLinkMic();
                                mButtonLinkMic.setEnabled(true);
                                Toast.makeText(mContext, mContext.getString(R.string.trtcliveroom_fail_link_mic, msg), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } else {
                    stopLinkMic();
                    Toast.makeText(mContext, mContext.getString(R.string.trtcliveroom_fail_link_mic, msg), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 停止连麦
     */
    private void stopLinkMic() {
        // Runs whether or not a link is active, so callers need no check. It resets the flag and
        // button, stops preview and publishing, and frees this viewer's slot when mVideoViewMgr
        // still exists.
        mIsBeingLinkMic = false;
        if (mButtonLinkMic != null) {
            mButtonLinkMic.setEnabled(true);
            mButtonLinkMic.setImageResource(R.drawable.trtcliveroom_linkmic_on);
        }
        if (mButtonSwitchCamera != null) {
            mButtonSwitchCamera.setVisibility(View.INVISIBLE);
        }
        mLiveRoom.stopCameraPreview();
        mLiveRoom.stopPublish(null);

        if (mVideoViewMgr != null) {
            mVideoViewMgr.recycleVideoView(mSelfUserId);
        }
    }

    // 用户进入房间
    public void handleAudienceJoinMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        // 更新头像列表
        if (!mUserAvatarListAdapter.addItem(userInfo)) {
            // When addItem returns false, the method ends here, so neither the count nor the chat
            // changes for that join.
            return;
        }
        // Example: with 125 shown, a join makes it 126.
        mCurrentAudienceCount = mCurrentAudienceCount + 1;
        mMemberCount.setText(String.format(Locale.CHINA, "%d人观看", mCurrentAudienceCount));

        //消息弹框
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(mContext.getString(R.string.trtcliveroom_notification));
        if (TextUtils.isEmpty(userInfo.userName)) {
            entity.setContent(mContext.getString(R.string.trtcliveroom_user_join_live, userInfo.userId));
        } else {
            entity.setContent(mContext.getString(R.string.trtcliveroom_user_join_live, userInfo.userName));
        }
        // Type 1 marks a join notice. Quit is 2, a received like 3, this viewer's own like 4, and
        // plain text 0.
        entity.setType(1);
        notifyMsg(entity);
    }

    // 用户退出房间
    public void handleAudienceQuitMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        // The count never drops below zero; extra quits are only logged. The avatar list and chat
        // still update.
        if (mCurrentAudienceCount > 0) {
            mCurrentAudienceCount = mCurrentAudienceCount - 1;
        } else {
            Log.d(TAG, "接受多次退出请求，目前人数为负数");
        }
        mMemberCount.setText(String.format(Locale.CHINA, "%d人观看", mCurrentAudienceCount));
        mUserAvatarListAdapter.removeItem(userInfo.userId);

        // 更新消息列表
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(mContext.getString(R.string.trtcliveroom_notification));
        if (TextUtils.isEmpty(userInfo.userName)) {
            entity.setContent(mContext.getString(R.string.trtcliveroom_user_quit_live, userInfo.userId));
        } else {
            entity.setContent(mContext.getString(R.string.trtcliveroom_user_quit_live, userInfo.userName));
        }
        entity.setType(2);
        notifyMsg(entity);
    }

    /**
     * 用户点赞
     *
     * @param userInfo 点赞用户信息
     */
    public void handlePraiseMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        TCChatEntity entity = new TCChatEntity();
        // The sender falls back to the user id when there is no name. Every received like also
        // plays a heart.
        if (TextUtils.isEmpty(userInfo.userName)) {
            entity.setSenderName(userInfo.userId);
        } else {
            entity.setSenderName(userInfo.userName);
        }
        mHeartLayout.addFavor();
        entity.setContent(mContext.getString(R.string.trtcliveroom_user_click_like2));
        entity.setType(3);
        notifyMsg(entity);
    }

    /**
     * 收到弹幕消息，本地展示
     *
     * @param userInfo 用户信息
     * @param message  消息
     */
    public void handleDanmuMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String message) {
        // A danmaku is also added to chat. The danmaku itself is skipped once mDanmuMgr has been
        // destroyed.
        handleTextMsg(userInfo, message);
        if (mDanmuMgr != null) {
            mDanmuMgr.addDanmu(userInfo.userAvatar, userInfo.userName, message);
        }

    }

    /**
     * 收到文本消息
     *
     * @param message  消息
     * @param userInfo 用户信息
     */
    public void handleTextMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String message) {
        TCChatEntity entity = new TCChatEntity();
        // The sender is the user name only, with no fallback to the id.
        entity.setSenderName(userInfo.userName);
        entity.setContent(message);
        entity.setType(0);
        notifyMsg(entity);
    }

    /**
     * 展示消息
     * @param entity
     */
    private void notifyMsg(final TCChatEntity entity) {
        // Posted to the main handler. Past 1000 entries, the oldest are dropped down to 900 before
        // adding. Example: with 1001 entries, 101 are removed and the new one makes 901.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mArrayListChatEntity.size() > 1000) {
                    while (mArrayListChatEntity.size() > 900) {
                        mArrayListChatEntity.remove(0);
                    }
                }
                mArrayListChatEntity.add(entity);
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void clearMsg() {
        // Also posted, so it runs after any messages already queued for the previous room.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mArrayListChatEntity.clear();
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goods_close) {
            // Hides the goods card and indicator until the next shelf event or onAdd.
            mGoods.setVisibility(View.GONE);
            mGoodsIndicator.setVisibility(View.GONE);

        } else if (v.getId() == R.id.btn_close) {
            // Close exits the room and finishes the activity without floating.
            exitRoom();
            mContext.finish();

        } else if (v.getId() == R.id.audience_btn_gift) {
            // Gift needs the anchor present and opens the goods sheet with isPlus false.
            if (mIsAnchorEnter) {
                getSkuCoupon(false);
            } else {
                Toast.makeText(mContext, R.string.trtcliveroom_tips_anchor_not_entry, Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.iv_anchor_follow) {
            // Follow needs live data. The dialog texts follow the current state, and only code 1
            // from the dialog sends the follow operation.
            if (data == null) {
                return;
            }
            DialogAppointment.newInstance(
                    mContext.getString(data.isFollow() ? R.string.un_follow : R.string.follow),
                    data.isFollow() ? String.format(mContext.getString(R.string.live_un_follow_describe), mAnchorNickname)
                            : String.format(mContext.getString(R.string.live_follow_describe), mAnchorNickname),
                    data.isFollow()).setOnFollowCallback((code, operate) -> {
                if (code == 1) {
                    followOperate(operate);
                }
            }).show(mContext.getSupportFragmentManager(), "confirm");

        } else if (v.getId() == R.id.btn_like) {
            // The heart plays on every tap. The chat line and the room message with cmd "4" go out
            // only when the frequency control allows; the control is created once, on first use.
            if (mHeartLayout != null) {
                mHeartLayout.addFavor();
            }
            // 验证是否太快了
            if (mLikeFrequencyControl == null) {
                mLikeFrequencyControl = new TCLikeFrequencyControl();
                mLikeFrequencyControl.init(2, 1);
            }
            if (mLikeFrequencyControl.canTrigger()) {
                // 更新主界面显示
                TCChatEntity entity = new TCChatEntity();
                entity.setSenderName(mContext.getString(R.string.trtcliveroom_me));
                entity.setContent(mContext.getString(R.string.trtcliveroom_user_click_like2));
                entity.setType(4);
                notifyMsg(entity);
                mLiveRoom.sendRoomCustomMsg(String.valueOf(4), "", null);
            }
        } else if (v.getId() == R.id.btn_message_input) {
            // Text input needs the anchor present.
            if (mIsAnchorEnter) {
                showInputMsgDialog();
            } else {
                Toast.makeText(mContext, R.string.trtcliveroom_tips_anchor_not_entry, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void followOperate(String operate) {
        // On success, the icon is chosen from the old state and then the state flips. Following
        // true leads to the follow icon with following false, which matches initSurface for the
        // new state.
        RoomManager.getInstance(mContext).followOperate(mAnchorId, operate, new RoomManager.ActionCallback() {
            @Override
            public void onSuccess() {
                if (data == null) {
                    return;
                }
                mImageAnchorFollow.setImageResource(data.isFollow() ?
                        R.drawable.trtcliveroom_follow_anchor :
                        R.drawable.trtcliveroom_un_follow_anchor);
                data.setFollow(!data.isFollow());
            }

            @Override
            public void onFailed(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示日志
     */
    private void showLog() {
        // Toggles the debug overlays together on the SDK, the anchor view, the PK view and the
        // link-mic slots.
        mShowLog = !mShowLog;
        mLiveRoom.showVideoDebugLog(mShowLog);
        if (mVideoViewAnchor != null) {
            mVideoViewAnchor.showLog(mShowLog);
        }

        if (mVideoViewPKAnchor != null) {
            mVideoViewPKAnchor.showLog(mShowLog);
        }
        mVideoViewMgr.showLog(mShowLog);
    }


    private void showInputMsgDialog() {
        mInputTextMsgDialog.show();
    }

    /**
     * InputTextMsgDialog内部发送按钮的监听器
     *
     * @param msg
     */
    @Override
    public void onTextSend(String msg, boolean tanmuOpen) {
        // Empty text is ignored. The limit is 160 UTF-8 bytes, not characters: 53 Chinese
        // characters at 3 bytes each make 159 bytes and pass, while 54 make 162 and are refused.
        if (msg.length() == 0) {
            return;
        }
        if (msg.getBytes(StandardCharsets.UTF_8).length > 160) {
            Toast.makeText(mContext, R.string.trtcliveroom_tips_input_content, Toast.LENGTH_SHORT).show();
            return;
        }
        // Echoed locally as "me" before sending, whatever the send result turns out to be.
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(mContext.getString(R.string.trtcliveroom_me));
        entity.setContent(msg);
        entity.setType(0);
        notifyMsg(entity);
        // With danmaku on, the text also shows locally as danmaku and goes out as custom cmd "5"
        // with no result feedback. Otherwise it is sent as a room text message, and the result is
        // shown in a toast.
        if (tanmuOpen) {
            if (mDanmuMgr != null) {
                mDanmuMgr.addDanmu(mSelfAvatar, mSelfNickname, msg);
            }
            mLiveRoom.sendRoomCustomMsg(String.valueOf(5), msg, new TRTCLiveRoomCallback.ActionCallback() {
                @Override
                public void onCallback(int code, String msg) {
                }
            });
        } else {
            mLiveRoom.sendRoomTextMsg(msg, new TRTCLiveRoomCallback.ActionCallback() {
                @Override
                public void onCallback(int code, String msg) {
                    if (code == 0) {
                        ToastUtils.showShort(R.string.trtcliveroom_message_send_success);
                    } else {
                        ToastUtils.showShort(mContext.getString(R.string.trtcliveroom_message_send_fail, code, msg));
                    }
                }
            });
        }
    }

    /**
     * 循环显示的提示 toast
     *
     * @param content
     */
    private void showNoticeToast(String content) {
        // The toast and timer are created on first use. The task shows the toast at once and every
        // 3000 ms after that, until hideNoticeToast runs.
        if (mToastNotice == null) {
            mToastNotice = Toast.makeText(mContext, content, Toast.LENGTH_LONG);
        }
        if (mNoticeTimer == null) {
            mNoticeTimer = new Timer();
        }
        mToastNotice.setText(content);
        mNoticeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mToastNotice.show();
            }
        }, 0, 3000);

    }

    /**
     * 隐藏提示toast
     */
    private void hideNoticeToast() {
        // Cancels and clears both, so the next showNoticeToast builds new ones; a cancelled Timer
        // cannot take new tasks.
        if (mToastNotice != null) {
            mToastNotice.cancel();
            mToastNotice = null;
        }
        if (mNoticeTimer != null) {
            mNoticeTimer.cancel();
            mNoticeTimer = null;
        }
    }

    /**
     * 获取权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // For request code 100, every result must be granted before publishing starts, and any
        // denial returns silently. An empty result array also reaches joinPusher.
        switch (requestCode) {
            case 100: {
                // 判断请求对应的权限类型的权限是都被用户允许
                for (int ret : grantResults) {
                    if (ret != PackageManager.PERMISSION_GRANTED) {
                        // 没有获取到权限，这里不能进行相关操作
                        return;
                    }
                }

                // 申请权限成功，开始连麦推流
                joinPusher();
                break;
            }
        }
    }

    /**
     * On the live_floating broadcast, clears mIsFloating and restarts anchor playback in the main
     * anchor view.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mIsFloating = false;
            mLiveRoom.startPlay(mAnchorId, mVideoViewAnchor, null);
        }
    };

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    private void getAudienceList() {
    }

}
