package com.callelio.mall.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.ui.mvp.live.LiveActivity;
import com.callelio.mall.ui.mvp.live.LiveDetailActivity;
import com.callelio.mall.ui.view.CheckableTextView;
import com.google.gson.Gson;
import com.tencent.liteav.liveroom.ui.FloatingService;
import com.tencent.liteav.liveroom.ui.anchor.TCCameraAnchorActivity;
import com.tencent.liteav.liveroom.ui.audience.TCAudienceSwipeActivity;
import com.tencent.liteav.liveroom.ui.common.msg.TCChatEntity;
import com.tencent.liteav.liveroom.user.RoomManager;
import com.tencent.liteav.liveroom.user.SkuCouponModel;
import com.tencent.liteav.liveroom.user.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Gaps 4, jobs 13-15: in the room (follow, like, chat, danmu, goods sheet, coupons, goods card, link mic, leave) and the anchor's room operations and group notices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class LiveRoomTest {
    /** The room as the hub's tap on the live opens it. */
    private static TCAudienceSwipeActivity enter() {
        LiveActivity hub = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class));
        LiveFix.tap(hub, "牛羊肉源头直供");
        TCAudienceSwipeActivity room = (TCAudienceSwipeActivity) Host.next(hub);
        LiveFix.await(() -> LiveFix.text(room, "冻品小王") != null);
        return room;
    }

    private static List<String> chat(Activity room) {
        ListView lv = room.findViewById(R.id.lv_im_msg);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            TCChatEntity e = (TCChatEntity) lv.getAdapter().getItem(i);
            out.add(e.getSenderName() + ":" + e.getContent());
        }
        return out;
    }

    private static void send(Activity room, String text, boolean danmu) {
        room.findViewById(R.id.btn_message_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText(text);
        ((android.widget.CheckBox) input.findViewById(R.id.cb_barrage)).setChecked(danmu);
        input.findViewById(R.id.btn_send).performClick();
        Host.idle();
    }

    private static String call(java.util.function.Consumer<RoomManager.ActionCallback> op) {
        AtomicReference<String> result = new AtomicReference<>();
        op.accept(new RoomManager.ActionCallback() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                result.set(errorMsg);
            }
        });
        Host.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void viewerSeesTheRoomLikesChatsSendsDanmuFollowsAndLeaves() {
        LiveFix.install();
        LiveFix.login(LiveFix.USER);
        TCAudienceSwipeActivity room = enter();
        LiveFix.await(() -> ((TextView) room.findViewById(R.id.tv_room_member_counts)).getText().toString().equals("129人观看"));
        // the engine stand-in has no video: the anchor shows as away
        LiveFix.await(() -> room.findViewById(R.id.tv_anchor_leave).getVisibility() == View.VISIBLE);

        room.findViewById(R.id.btn_like).performClick();
        LiveFix.await(() -> chat(room).contains("冻品老张:点了个赞"));
        assertTrue(chat(room).contains("我:点了个赞"));

        send(room, "这批牛腩几号发货？", false);
        LiveFix.await(() -> LiveFix.toasted("发送成功"));
        LiveFix.await(() -> chat(room).contains("冻品老张:这批牛腩几号发货？"));
        assertTrue(chat(room).contains("我:这批牛腩几号发货？"));
        send(room, "好价", true);
        LiveFix.await(() -> chat(room).contains("冻品老张:好价"));
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 60; i++) tooLong.append('长');
        int lines = chat(room).size();
        send(room, tooLong.toString(), false);
        assertEquals("消息内容过长", ShadowToast.getTextOfLatestToast());
        assertEquals(lines, chat(room).size());

        room.findViewById(R.id.iv_anchor_follow).performClick();
        Host.idle();
        DialogFragment confirm = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("confirm");
        confirm.requireDialog().findViewById(R.id.sure).performClick();
        LiveFix.await(() -> shadowOf(((android.widget.ImageView) room.findViewById(R.id.iv_anchor_follow)).getDrawable()).getCreatedFromResId() == R.drawable.trtcliveroom_un_follow_anchor);
        LiveDetailActivity detail = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class).putExtra("id", "52"));
        LiveFix.await(() -> ((CheckableTextView) detail.findViewById(R.id.follow)).isChecked());

        room.findViewById(R.id.btn_close).performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void goodsSheetOpensTheProductAndACouponIsReceivedOnce() {
        LiveFix.install();
        LiveFix.login(LiveFix.USER);
        TCAudienceSwipeActivity room = enter();
        LiveFix.await(() -> room.findViewById(R.id.tv_anchor_leave).getVisibility() == View.VISIBLE);
        room.findViewById(R.id.audience_btn_gift).performClick();
        LiveFix.await(() -> room.getSupportFragmentManager().findFragmentByTag("bring") != null
                && ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("bring")).getView() != null);
        View sheet = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("bring")).getView();
        sheet.findViewById(R.id.bring_tab_coupon).performClick();
        LiveFix.await(() -> LiveFix.text(sheet, "满500减20") != null);
        LiveFix.click(LiveFix.text(sheet, "满500减20"));
        LiveFix.await(() -> LiveFix.toasted("领取成功"));
        LiveFix.await(() -> LiveFix.text(sheet, "已领取") != null);

        sheet.findViewById(R.id.bring_tab_goods).performClick();
        LiveFix.await(() -> LiveFix.text(sheet, "进口牛腩块 20kg/箱") != null);
        View good = LiveFix.text(sheet, "进口牛腩块 20kg/箱");
        while (!good.isClickable()) good = (View) good.getParent();
        good.performClick();
        Host.idle();
        // no overlay permission: the prompt, and "ignore" opens the product without the small window
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        Intent product = shadowOf(room).getNextStartedActivity();
        assertEquals("frozen://dsf/skuMessageLive?id=1003&wareroom_id=11&live_close=true", product.getDataString());
        Activity shown = Host.launch(new Intent(product).setClassName(room, "com.callelio.mall.ui.mvp.product.ProductActivity"));
        LiveFix.await(() -> LiveFix.text(shown, "进口牛腩块 20kg/箱") != null);

        // a second visit shows the coupon as received
        room.finish();
        TCAudienceSwipeActivity again = enter();
        LiveFix.await(() -> again.findViewById(R.id.tv_anchor_leave).getVisibility() == View.VISIBLE);
        ShadowSettings.setCanDrawOverlays(true);
        again.findViewById(R.id.audience_btn_gift).performClick();
        LiveFix.await(() -> again.getSupportFragmentManager().findFragmentByTag("bring") != null
                && ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("bring")).getView() != null);
        View sheet2 = ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("bring")).getView();
        sheet2.findViewById(R.id.bring_tab_coupon).performClick();
        LiveFix.await(() -> LiveFix.text(sheet2, "已领取") != null);
        sheet2.findViewById(R.id.bring_tab_goods).performClick();
        LiveFix.await(() -> LiveFix.text(sheet2, "进口牛腩块 20kg/箱") != null);
        View good2 = LiveFix.text(sheet2, "进口牛腩块 20kg/箱");
        while (!good2.isClickable()) good2 = (View) good2.getParent();
        good2.performClick();
        Host.idle();
        assertEquals("frozen://dsf/skuMessageLive?id=1003&wareroom_id=11&live_close=true", shadowOf(again).getNextStartedActivity().getDataString());
        List<String> services = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) services.add(i.getComponent().getClassName());
        assertTrue(services.toString(), services.contains(FloatingService.class.getName()));
    }

    /** The anchor starts live 52 (room 50002) on the anchor's screen. */
    private static TCCameraAnchorActivity startLive() {
        LiveFix.install();
        LiveFix.login(LiveFix.ANCHOR);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TCCameraAnchorActivity.class).putExtra("id", "52")
                .putExtra("room_id", 50002).putExtra("room_title", "年货水产专场")
                .putExtra("data", new UserModel("18001", "冻品小王", "http://img.mall.example/anchor/wang.png"));
        TCCameraAnchorActivity anchor = Host.launch(intent);
        assertNotNull(LiveFix.text(anchor, "年货水产专场"));
        anchor.findViewById(R.id.anchor_start).performClick();
        LiveFix.await(() -> anchor.findViewById(R.id.anchor_start).getVisibility() == View.GONE);
        return anchor;
    }

    /** A viewer opens live 52 from the hub. */
    private static TCAudienceSwipeActivity watchLive() {
        LiveActivity hub = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class));
        LiveFix.await(() -> LiveFix.text(hub, "年货水产专场") != null && LiveFix.text(hub, hub.getString(R.string.live_now)) != null);
        LiveFix.tap(hub, "年货水产专场");
        return (TCAudienceSwipeActivity) Host.next(hub);
    }

    @Test
    public void anchorStartsExplainsAProductAndEndsTheLive() {
        TCCameraAnchorActivity anchor = startLive();
        RoomManager rm = RoomManager.getInstance(anchor);
        assertEquals("该商品不在直播间", call(cb -> rm.explainProduct("52", "1003", cb)));
        assertEquals("ok", call(cb -> rm.explainProduct("52", "1005", cb)));
        assertEquals("ok", call(cb -> rm.releaseCoupon("52", "62", cb)));

        // the hub now shows two lives under "live now"; a viewer of 52 gets the explained product's card
        TCAudienceSwipeActivity room = watchLive();
        LiveFix.await(() -> room.findViewById(R.id.goods).getVisibility() == View.VISIBLE);
        assertEquals("南美白虾 40/50 规格 10kg/箱", ((TextView) room.findViewById(R.id.goods_name)).getText().toString());
        room.findViewById(R.id.goods_close).performClick();
        assertEquals(View.GONE, room.findViewById(R.id.goods).getVisibility());
        room.finish();
        Host.idle();

        anchor.findViewById(R.id.anchor_close).performClick();
        assertTrue(anchor.isFinishing());
        LiveActivity after = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class));
        LiveFix.await(() -> LiveFix.text(after, "年货水产专场") != null && LiveFix.text(after, after.getString(R.string.live_preview)) == null);
    }

    @Test
    public void anchorsNoticeGoodsCardAndRedPacketReachTheViewersThroughTheRoomsGroup() {
        TCCameraAnchorActivity anchor = startLive();
        RoomManager rm = RoomManager.getInstance(anchor);
        TCAudienceSwipeActivity room = watchLive();
        LiveFix.await(() -> LiveFix.text(room, "冻品小王") != null);
        // the IM group of a live is its room
        assertEquals("ok", call(cb -> rm.sendSystemNotify("今晚白虾第二箱半价", "50002", cb)));
        TextView notice = room.findViewById(R.id.tv_room_notice);
        LiveFix.await(() -> notice.getVisibility() == View.VISIBLE && notice.getText().toString().equals("今晚白虾第二箱半价"));
        // the anchor pushes one of the live's goods as they are listed
        AtomicReference<SkuCouponModel> listed = new AtomicReference<>();
        rm.getSkuCoupon("52", new RoomManager.GetSkuCouponCallback() {
            @Override
            public void onSuccess(SkuCouponModel model) {
                listed.set(model);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
        Host.await(() -> listed.get() != null);
        String fish = new Gson().toJson(listed.get().getGoods().get(1));
        assertEquals("ok", call(cb -> rm.goodsShelvesNotify(fish, "50002", cb)));
        LiveFix.await(() -> room.findViewById(R.id.goods).getVisibility() == View.VISIBLE
                && ((TextView) room.findViewById(R.id.goods_name)).getText().toString().equals("冷冻带鱼段 10kg/箱"));
        assertEquals("ok", call(cb -> rm.redPacketNotify("1", "50002", cb)));
        View packet = room.findViewById(R.id.red_packet);
        LiveFix.await(() -> packet.getVisibility() == View.VISIBLE);
        packet.performClick();
        // the sheet opens on the coupons
        LiveFix.await(() -> room.getSupportFragmentManager().findFragmentByTag("bring") != null
                && LiveFix.text(((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("bring")).requireView(), "满1000减50") != null);
        assertEquals(View.GONE, packet.getVisibility());

        // once the anchor ends the live, its group is gone
        room.finish();
        anchor.findViewById(R.id.anchor_close).performClick();
        assertEquals("group id invalid or group not exist", call(cb -> rm.sendSystemNotify("还在吗", "50002", cb)));
    }

    @Test
    public void onlyTheAnchorMayStartAndAnUnknownRoomClosesWithItsMessage() {
        LiveFix.install();
        LiveFix.login(LiveFix.USER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TCCameraAnchorActivity.class).putExtra("id", "52")
                .putExtra("room_id", 50002).putExtra("room_title", "年货水产专场").putExtra("data", new UserModel("18000", "冻品老张", null));
        TCCameraAnchorActivity anchor = Host.launch(intent);
        anchor.findViewById(R.id.anchor_start).performClick();
        LiveFix.await(() -> "只有主播可以操作直播间".equals(ShadowToast.getTextOfLatestToast()));
        LiveFix.await(() -> anchor.findViewById(R.id.anchor_start).isEnabled());

        TCAudienceSwipeActivity room = Host.launch(new Intent(RuntimeEnvironment.getApplication(), TCAudienceSwipeActivity.class)
                .putExtra("data", new UserModel("18000", "冻品老张", null)).putExtra("id", "999"));
        LiveFix.await(room::isFinishing);
        assertEquals("直播不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkMicAsksTheAnchorAndBackLeavesForTheSmallWindow() {
        LiveFix.install();
        LiveFix.login(LiveFix.USER);
        TCAudienceSwipeActivity room = enter();
        View linkMic = room.findViewById(R.id.audience_btn_linkmic);
        assertEquals(View.VISIBLE, linkMic.getVisibility());
        LiveFix.await(() -> room.findViewById(R.id.tv_anchor_leave).getVisibility() == View.VISIBLE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        linkMic.performClick();
        assertFalse(linkMic.isEnabled());
        LiveFix.await(linkMic::isEnabled);
        LiveFix.await(() -> LiveFix.toasted("申请连麦失败：主播无应答"));

        // back with the overlay permission keeps watching in the small window
        ShadowSettings.setCanDrawOverlays(true);
        room.onBackPressed();
        assertTrue(room.isFinishing());
        List<String> services = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) services.add(i.getComponent().getClassName());
        assertTrue(services.toString(), services.contains(FloatingService.class.getName()));
    }
}
