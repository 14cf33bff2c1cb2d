/*
 * Drives an anchor's live. The camera preview starts on create. The start button opens the live
 * through RoomManager.roomStart, then enters the TRTC room and publishes a stream. Once live, it
 * loads the room's goods and coupons into two operation lists whose buttons call RoomManager and
 * report through one shared result callback. Room events arrive through mDelegate and update the
 * member count, the chat list and the view and like counters. finishLive reports the duration and
 * counters only when mStarted is set, then stops the preview and closes the page.
 */
package com.tencent.liteav.liveroom.ui.anchor;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.tencent.liteav.liveroom.GenerateUserSig;
import com.tencent.liteav.liveroom.R;
import com.tencent.liteav.liveroom.model.TRTCLiveRoom;
import com.tencent.liteav.liveroom.model.TRTCLiveRoomDef;
import com.tencent.liteav.liveroom.model.TRTCLiveRoomDelegate;
import com.tencent.liteav.liveroom.model.impl.room.impl.TXRoomService;
import com.tencent.liteav.liveroom.ui.BaseRecyclerAdapter;
import com.tencent.liteav.liveroom.ui.common.msg.TCChatEntity;
import com.tencent.liteav.liveroom.ui.common.msg.TCChatMsgListAdapter;
import com.tencent.liteav.liveroom.user.RoomManager;
import com.tencent.liteav.liveroom.user.SkuCouponModel;
import com.tencent.liteav.liveroom.user.UserModel;
import com.tencent.liteav.play.utils.TCTimeUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 主播端：extras "id"、"room_id"、"room_title"、"data"（UserModel）。开始直播调 live/turnOn 后进房推流，结束时调 live/shutDown。
 * 开播后列出直播间的商品（讲解、推送商品卡）与优惠券（发放、发红包），并可发直播间公告；IM 群即直播间的 room_id
 */
public class TCCameraAnchorActivity extends AppCompatActivity {
    private TRTCLiveRoom mLiveRoom;
    private UserModel mUser;
    private String mId;
    private TextView mTips;
    private TextView mMembers;
    private final ArrayList<TCChatEntity> mMessages = new ArrayList<>();
    private TCChatMsgListAdapter mAdapter;
    /**
     * Set only once the room is entered; finishLive uses it to decide whether there is a live to
     * end.
     */
    private boolean mStarted;
    /**
     * elapsedRealtime ignores wall-clock changes, so the duration stays right if the device time
     * is changed.
     */
    private long mStartTime;
    /**
     * Both counters are sent with roomFinish and are never reset on this page.
     */
    private long mLikes;
    private long mViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trtcliveroom_activity_anchor);
        mId = getIntent().getStringExtra("id");
        mUser = (UserModel) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.anchor_title)).setText(getIntent().getStringExtra("room_title"));
        mTips = findViewById(R.id.anchor_tips);
        mMembers = findViewById(R.id.anchor_members);
        ListView list = findViewById(R.id.anchor_msg);
        mAdapter = new TCChatMsgListAdapter(this, list, mMessages);
        list.setAdapter(mAdapter);
        mLiveRoom = TRTCLiveRoom.sharedInstance(this);
        // The room object is shared, so this delegate stays on it until onDestroy clears it.
        mLiveRoom.setDelegate(mDelegate);
        // Login runs only when the room service is not yet logged in, with a signature generated
        // for the user's own id.
        if (!TXRoomService.getInstance().isLogin()) {
            mLiveRoom.login(0, mUser.userId, GenerateUserSig.genTestUserSig(mUser.userId),
                    new TRTCLiveRoomDef.TRTCLiveRoomConfig(false, null), null);
        }
        mLiveRoom.setSelfProfile(mUser.userName, mUser.userAvatar, null);
        mLiveRoom.startCameraPreview(true, (TXCloudVideoView) findViewById(R.id.anchor_video), (code, msg) -> {
            if (code != 0) {
                mTips.setText(getString(R.string.trtcliveroom_tips_camera_fail, msg));
            }
        });
        findViewById(R.id.anchor_start).setOnClickListener(v -> start());
        findViewById(R.id.anchor_close).setOnClickListener(v -> finishLive());
        findViewById(R.id.anchor_notice_send).setOnClickListener(v -> {
            String notice = ((EditText) findViewById(R.id.anchor_notice)).getText().toString();
            // Blank or whitespace-only notices are not sent; a notice goes out untrimmed to the
            // group named by room_id.
            if (!TextUtils.isEmpty(notice.trim())) {
                RoomManager.getInstance(this).sendSystemNotify(notice, group(), mResult);
            }
        });
    }

    private String group() {
        // The IM group id is the numeric room_id as text; a missing extra gives "0".
        return String.valueOf(getIntent().getIntExtra("room_id", 0));
    }

    private void start() {
        // Disabled at once so a second tap cannot open the live twice while the request runs; each
        // failure path enables it again.
        findViewById(R.id.anchor_start).setEnabled(false);
        RoomManager.getInstance(this).roomStart(mId, new RoomManager.ActionCallback() {
            @Override
            public void onSuccess() {
                // Callbacks are moved onto the UI thread before they touch any view.
                runOnUiThread(() -> enterRoom());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                runOnUiThread(() -> {
                    Toast.makeText(TCCameraAnchorActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    findViewById(R.id.anchor_start).setEnabled(true);
                });
            }
        });
    }

    private void enterRoom() {
        mLiveRoom.enterRoom(getIntent().getIntExtra("room_id", 0), (code, msg) -> {
            if (code != 0) {
                mTips.setText(getString(R.string.trtcliveroom_tips_enter_room_fail, code));
                // A failed entry still reports the live as finished, with the current counters and
                // a zero duration; mStarted stays false.
                RoomManager.getInstance(this).roomFinish(mId, mViews, mLikes, TCTimeUtil.formattedTime(0), null);
                findViewById(R.id.anchor_start).setEnabled(true);
                return;
            }
            mStarted = true;
            // The clock starts only after the room is entered, so the reported duration leaves out
            // the start request.
            mStartTime = SystemClock.elapsedRealtime();
            findViewById(R.id.anchor_start).setVisibility(View.GONE);
            showOperations();
            // The stream id is the user id with "_stream" appended, e.g. user 42 publishes
            // "42_stream".
            mLiveRoom.startPublish(mUser.userId + "_stream", (c, m) -> {
                if (c != 0) {
                    mTips.setText(getString(R.string.trtcliveroom_tips_push_fail, m));
                }
            });
        });
    }

    /** The live's goods and coupons, each row with its two operations, as the viewer's side loads them. */
    private void showOperations() {
        RoomManager rm = RoomManager.getInstance(this);
        rm.getSkuCoupon(mId, new RoomManager.GetSkuCouponCallback() {
            @Override
            public void onSuccess(SkuCouponModel model) {
                runOnUiThread(() -> {
                    // Both lists share one row layout. A goods row can explain the product or push
                    // its card to the group as JSON, and a coupon row can release the coupon or
                    // send a red packet as JSON. No operate callback is set, so only the two
                    // buttons act.
                    show(R.id.anchor_goods, new BaseRecyclerAdapter<SkuCouponModel.Sku>(R.layout.trtcliveroom_item_anchor_op, "goods", model.getGoods()) {
                        @Override
                        protected void convert(View itemView, SkuCouponModel.Sku item) {
                            bindRow(itemView, item.getTitle(), R.string.trtcliveroom_explain, () -> rm.explainProduct(mId, item.getId(), mResult),
                                    R.string.trtcliveroom_push_card, () -> rm.goodsShelvesNotify(new Gson().toJson(item), group(), mResult));
                        }
                    });
                    show(R.id.anchor_coupons, new BaseRecyclerAdapter<SkuCouponModel.Coupon>(R.layout.trtcliveroom_item_anchor_op, "coupon", model.getCoupon()) {
                        @Override
                        protected void convert(View itemView, SkuCouponModel.Coupon item) {
                            bindRow(itemView, item.getName(), R.string.trtcliveroom_release_coupon, () -> rm.releaseCoupon(mId, item.getCouponId(), mResult),
                                    R.string.trtcliveroom_red_packet, () -> rm.redPacketNotify(new Gson().toJson(item), group(), mResult));
                        }
                    });
                    // The panel appears only after loading succeeds; a failure shows a toast and
                    // the panel stays hidden.
                    findViewById(R.id.anchor_ops).setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                runOnUiThread(() -> Toast.makeText(TCCameraAnchorActivity.this, errorMsg, Toast.LENGTH_SHORT).show());
            }
        });
    }

    private void show(int listId, BaseRecyclerAdapter<?> adapter) {
        RecyclerView list = findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    /**
     * first and second are string resource ids. The listeners are replaced on every bind, so a
     * recycled row always acts on its latest item.
     */
    private static void bindRow(View row, String name, int first, Runnable firstOp, int second, Runnable secondOp) {
        ((TextView) row.findViewById(R.id.anchor_op_name)).setText(name);
        Button a = row.findViewById(R.id.anchor_op_first);
        Button b = row.findViewById(R.id.anchor_op_second);
        a.setText(first);
        a.setOnClickListener(v -> firstOp.run());
        b.setText(second);
        b.setOnClickListener(v -> secondOp.run());
    }

    /** How an operation on the live ended: done, or the answer's message. */
    private final RoomManager.ActionCallback mResult = new RoomManager.ActionCallback() {
        @Override
        public void onSuccess() {
            runOnUiThread(() -> Toast.makeText(TCCameraAnchorActivity.this, R.string.trtcliveroom_operate_success, Toast.LENGTH_SHORT).show());
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            runOnUiThread(() -> Toast.makeText(TCCameraAnchorActivity.this, errorMsg, Toast.LENGTH_SHORT).show());
        }
    };

    private void finishLive() {
        if (mStarted) {
            // Cleared first so a second call, e.g. onRoomDestroy after the close button, does not
            // report the live again.
            mStarted = false;
            // Whole seconds since entry, e.g. 125500 ms gives 125 for formattedTime.
            long duration = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
            RoomManager.getInstance(this).roomFinish(mId, mViews, mLikes, TCTimeUtil.formattedTime(duration), null);
            mLiveRoom.stopPublish(null);
            mLiveRoom.exitRoom(null);
        }
        // The preview stops and the page closes whether or not the live started.
        mLiveRoom.stopCameraPreview();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back ends the live instead of only leaving the page.
        finishLive();
    }

    @Override
    protected void onDestroy() {
        // Cleared so the shared room object stops calling into this finished page.
        mLiveRoom.setDelegate(null);
        super.onDestroy();
    }

    private void addMessage(String name, String content, int type) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(name);
        entity.setContent(content);
        entity.setType(type);
        mMessages.add(entity);
        // The whole list refreshes on every added message.
        mAdapter.notifyDataSetChanged();
    }

    private final TRTCLiveRoomDelegate mDelegate = new TRTCLiveRoomDelegate() {
        @Override
        public void onError(int code, String message) {
            mTips.setText(message);
        }

        @Override
        public void onWarning(int code, String message) {
        }

        @Override
        public void onDebugLog(String message) {
        }

        @Override
        public void onRoomInfoChange(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo) {
            // The member count fills a fixed format under the CHINA locale.
            mMembers.setText(String.format(Locale.CHINA, "%d人观看", roomInfo.memberCount));
        }

        @Override
        public void onRoomNoticeChange(String notice) {
        }

        @Override
        public void onRoomGoodsShelves(String info) {
        }

        @Override
        public void onRoomRedPacket(String info) {
        }

        @Override
        public void onRoomDestroy(String roomId) {
            // A destroyed room ends the live the same way the close button does.
            finishLive();
        }

        @Override
        public void onAnchorEnter(String userId) {
        }

        @Override
        public void onAnchorExit(String userId) {
        }

        @Override
        public void onRequestRoomPK(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, int timeout) {
        }

        @Override
        public void onQuitRoomPK() {
        }

        @Override
        public void onRequestJoinAnchor(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String reason, int timeout) {
        }

        @Override
        public void onKickoutJoinAnchor() {
        }

        @Override
        public void onAudienceEnter(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            // Counted per entry event, so a viewer who leaves and comes back counts twice.
            mViews++;
            addMessage(getString(R.string.trtcliveroom_notification), getString(R.string.trtcliveroom_user_join_live, userInfo.userName), 1);
        }

        @Override
        public void onAudienceExit(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            addMessage(getString(R.string.trtcliveroom_notification), getString(R.string.trtcliveroom_user_quit_live, userInfo.userName), 2);
        }

        @Override
        public void onRecvRoomTextMsg(String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            addMessage(userInfo.userName, message, 0);
        }

        @Override
        public void onRecvRoomCustomMsg(String cmd, String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
            // Command "4" adds one like to the count and a like line to the chat; "5" shows its
            // message like a text message; any other command is dropped.
            if ("4".equals(cmd)) {
                mLikes++;
                addMessage(userInfo.userName, getString(R.string.trtcliveroom_user_click_like2), 3);
            } else if ("5".equals(cmd)) {
                addMessage(userInfo.userName, message, 0);
            }
        }
    };
}
