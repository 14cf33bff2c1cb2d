/*
 * Robolectric tests exercise the audience room as a viewer, and in one test run a whole anchor
 * session whose operations are checked from a viewer's room. enter() and watchLive() open a room
 * from the hub and wait for it to load. chat() reads the message list as "sender:content" strings.
 * send() types a message through the input dialog. operate() waits for each anchor operation's
 * success toast before the next one starts, because a notice still under way is dropped when
 * another begins. Several tests keep two screens open at once, such as an anchor and a viewer, or
 * a room and a detail page. State set on one screen is then read on the other through the server.
 * Whether overlays may be drawn, set through ShadowSettings, decides whether leaving or opening a
 * product also starts FloatingService.
 */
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
import androidx.viewpager.widget.ViewPager;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.ui.mvp.MainActivity;
import com.callelio.mall.ui.mvp.live.LiveActivity;
import com.callelio.mall.ui.mvp.live.LiveDetailActivity;
import com.callelio.mall.ui.view.CheckableTextView;
import com.tencent.liteav.liveroom.ui.FloatingService;
import com.tencent.liteav.liveroom.ui.anchor.TCCameraAnchorActivity;
import com.tencent.liteav.liveroom.ui.audience.TCAudienceSwipeActivity;
import com.tencent.liteav.liveroom.ui.common.msg.TCChatEntity;
import com.tencent.liteav.liveroom.user.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** In the room (follow, like, chat, danmu, goods sheet, coupons, goods card, link mic, leave) and the anchor's operations on its screen reaching the viewers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class LiveRoomTest {
    /**
     * This exact product name is used three ways: to pick the product in the catalogue search, to
     * find its row on the anchor's screen, and to match the goods card in a viewer's room.
     */
    private static final String SHRIMP = "南美白虾 40/50 规格 10kg/箱";

    /** The room as the hub's tap on the live opens it. */
    private static TCAudienceSwipeActivity enter() {
        // enter() always opens the live titled 牛羊肉源头直供, which the hub passes to the room as id
        // "51".
        LiveActivity hub = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class));
        LiveFix.tap(hub, "牛羊肉源头直供");
        // Host.next returns the room started by the tap.
        TCAudienceSwipeActivity room = (TCAudienceSwipeActivity) Host.next(hub);
        LiveFix.await(() -> LiveFix.text(room, "冻品小王") != null);
        return room;
    }

    /**
     * Reads the adapter rather than the visible rows, so messages scrolled out of view still
     * count. Each entry looks like "我:点了个赞".
     */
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
        // The input dialog is taken as the latest dialog shown. Its checkbox chooses danmu, and
        // the idle lets the send go out before the caller checks the chat.
        room.findViewById(R.id.btn_message_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText(text);
        ((android.widget.CheckBox) input.findViewById(R.id.cb_barrage)).setChecked(danmu);
        input.findViewById(R.id.btn_send).performClick();
        Host.idle();
    }

    @Test
    public void viewerSeesTheRoomLikesChatsSendsDanmuFollowsAndLeaves() {
        LiveFix.install();
        LiveFix.login(LiveFix.USER);
        TCAudienceSwipeActivity room = enter();
        // Waits until the member count from the room shows 129 viewers.
        LiveFix.await(() -> ((TextView) room.findViewById(R.id.tv_room_member_counts)).getText().toString().equals("129人观看"));
        // the engine stand-in has no video: the anchor shows as away
        LiveFix.await(() -> room.findViewById(R.id.tv_anchor_leave).getVisibility() == View.VISIBLE);

        // Each like or message is expected twice in the chat: once under 冻品老张 and once under 我.
        room.findViewById(R.id.btn_like).performClick();
        LiveFix.await(() -> chat(room).contains("冻品老张:点了个赞"));
        assertTrue(chat(room).contains("我:点了个赞"));

        send(room, "这批牛腩几号发货？", false);
        LiveFix.await(() -> LiveFix.toasted("发送成功"));
        LiveFix.await(() -> chat(room).contains("冻品老张:这批牛腩几号发货？"));
        assertTrue(chat(room).contains("我:这批牛腩几号发货？"));
        send(room, "好价", true);
        LiveFix.await(() -> chat(room).contains("冻品老张:好价"));
        // Sixty characters are sent. The expected result is the too-long toast with the chat line
        // count unchanged, meaning nothing was sent.
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 60; i++) tooLong.append('长');
        int lines = chat(room).size();
        send(room, tooLong.toString(), false);
        assertEquals("消息内容过长", ShadowToast.getTextOfLatestToast());
        assertEquals(lines, chat(room).size());

        // After confirming the follow, the icon is expected to switch to the un_follow drawable.
        // The preview 52 detail then shows follow as checked, so both screens read the same follow
        // state.
        room.findViewById(R.id.iv_anchor_follow).performClick();
        Host.idle();
        DialogFragment confirm = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("confirm");
        confirm.requireDialog().findViewById(R.id.sure).performClick();
        LiveFix.await(() -> shadowOf(((android.widget.ImageView) room.findViewById(R.id.iv_anchor_follow)).getDrawable()).getCreatedFromResId() == R.drawable.trtcliveroom_un_follow_anchor);
        LiveDetailActivity detail = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class).putExtra("id", "52"));
        LiveFix.await(() -> ((CheckableTextView) detail.findViewById(R.id.follow)).isChecked());

        // The close button finishes the room straight away, with no confirm step.
        room.findViewById(R.id.btn_close).performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void goodsSheetOpensTheProductAndACouponIsReceivedOnce() {
        LiveFix.install();
        LiveFix.login(LiveFix.USER);
        TCAudienceSwipeActivity room = enter();
        LiveFix.await(() -> room.findViewById(R.id.tv_anchor_leave).getVisibility() == View.VISIBLE);
        // The gift button opens the "bring" sheet. The wait needs both the fragment and its view,
        // because the fragment can exist before its view is created.
        room.findViewById(R.id.audience_btn_gift).performClick();
        LiveFix.await(() -> room.getSupportFragmentManager().findFragmentByTag("bring") != null
                && ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("bring")).getView() != null);
        View sheet = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("bring")).getView();
        // On the coupon tab, claiming the coupon gives the success toast and turns its label into
        // the received text.
        sheet.findViewById(R.id.bring_tab_coupon).performClick();
        LiveFix.await(() -> LiveFix.text(sheet, "满500减20") != null);
        LiveFix.click(LiveFix.text(sheet, "满500减20"));
        LiveFix.await(() -> LiveFix.toasted("领取成功"));
        LiveFix.await(() -> LiveFix.text(sheet, "已领取") != null);

        sheet.findViewById(R.id.bring_tab_goods).performClick();
        LiveFix.await(() -> LiveFix.text(sheet, "进口牛腩块 20kg/箱") != null);
        // Climbs to the clickable row, the same way LiveFix.click does.
        View good = LiveFix.text(sheet, "进口牛腩块 20kg/箱");
        while (!good.isClickable()) good = (View) good.getParent();
        good.performClick();
        Host.idle();
        // no overlay permission: the prompt, and "ignore" opens the product without the small window
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is "ignore", which opens the product without the small window.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        Intent product = shadowOf(room).getNextStartedActivity();
        // The product opens through a deep link carrying its id 1003, wareroom 11 and
        // live_close=true, rather than an explicit activity.
        assertEquals("frozen://dsf/skuMessageLive?id=1003&wareroom_id=11&live_close=true", product.getDataString());
        // The deep-link intent is pointed at ProductActivity by class name, so the test can check
        // that the product actually loads.
        Activity shown = Host.launch(new Intent(product).setClassName(room, "com.callelio.mall.ui.mvp.product.ProductActivity"));
        LiveFix.await(() -> LiveFix.text(shown, "进口牛腩块 20kg/箱") != null);

        // a second visit shows the coupon as received
        room.finish();
        // A second room visit must show the coupon as already received. Overlays are allowed this
        // time, so the product tap also starts FloatingService.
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
        // Drains every started service so the assertion can look through all of them.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) services.add(i.getComponent().getClassName());
        assertTrue(services.toString(), services.contains(FloatingService.class.getName()));
    }

    /** The anchor starts an anytime live of white shrimp from Mine's anchor entry, as a user goes there. */
    private static TCCameraAnchorActivity startAnytimeLive() {
        // The anchor account logs in, and camera and audio are granted so the anchor screen can
        // start.
        LiveFix.install();
        LiveFix.login(LiveFix.ANCHOR);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(4, false);
        // Tab index 4 holds the anchor entry; it is found by its resource label.
        LiveFix.tap(main, main.getString(R.string.mine_live_anchor));
        Activity home = Host.next(main);
        home.findViewById(R.id.anytime).performClick();
        Activity form = Host.next(home);
        // The form is usable only after its warehouse has been filled in.
        LiveFix.await(() -> ((TextView) form.findViewById(R.id.warehouse)).getText().length() > 0);
        Host.idle();
        form.findViewById(R.id.productAdd).performClick();
        // The product picker is started for a result, and its intent is captured so the picker can
        // be launched separately.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        Activity cat = Host.launch(pick.intent);
        LiveFix.await(() -> LiveFix.text(cat, "冷冻猪肋排 10kg/箱") != null);
        // Clears the fast-click mark, so the search and the tap that follow are not ignored as
        // repeated taps.
        LiveFix.later();
        ((EditText) cat.findViewById(R.id.searchContent)).setText("白虾");
        cat.findViewById(R.id.searchButton).performClick();
        LiveFix.tap(cat, SHRIMP);
        cat.findViewById(R.id.sure).performClick();
        // The picker's result is handed to the form by hand through receiveResult, using the
        // intent the form started.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cat).getResultIntent());
        while (shadowOf(form).getNextStartedActivity() != null) Host.idle(); // the picker, and what the screens before asked for
        LiveFix.await(() -> LiveFix.text(form, SHRIMP) != null);
        // Starting the live leads to the anchor activity, which then starts the push. The wait
        // ends when the operation panel is shown and lists the coupon.
        LiveFix.tap(form, form.getString(R.string.live_start));
        LiveFix.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        TCCameraAnchorActivity anchor = (TCCameraAnchorActivity) Host.next(form);
        anchor.findViewById(R.id.anchor_start).performClick();
        LiveFix.await(() -> anchor.findViewById(R.id.anchor_ops).getVisibility() == View.VISIBLE && LiveFix.text(anchor, "满1000减50") != null);
        return anchor;
    }

    /** A viewer opens the live of this title from the hub. */
    private static TCAudienceSwipeActivity watchLive(String title) {
        // watchLive waits for the title before tapping, because the anchor's new live may take a
        // moment to appear on the hub.
        LiveActivity hub = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class));
        LiveFix.await(() -> LiveFix.text(hub, title) != null);
        LiveFix.tap(hub, title);
        TCAudienceSwipeActivity room = (TCAudienceSwipeActivity) Host.next(hub);
        LiveFix.await(() -> LiveFix.text(room, "冻品小王") != null);
        return room;
    }

    /** The anchor taps an operation and waits until it is done (RoomManager drops a group notice still under way when the next one starts). */
    private static void operate(TCCameraAnchorActivity anchor, View button) {
        // The toast count taken beforehand lets the wait end on the toast this click produces.
        // That toast must then be the operate-success text.
        int toasts = ShadowToast.shownToastCount();
        button.performClick();
        LiveFix.await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(anchor.getString(R.string.trtcliveroom_operate_success), ShadowToast.getTextOfLatestToast());
    }

    /** The operation button of the row showing name. */
    private static View button(TCCameraAnchorActivity anchor, String name, int button) {
        // Starts at the view showing the name and climbs parents until one contains the button id.
        // If none does, the walk fails with an exception.
        View row = LiveFix.text(anchor, name);
        while (row.findViewById(button) == null) row = (View) row.getParent();
        return row.findViewById(button);
    }

    @Test
    public void anchorsScreenPushesNoticeCardAndRedPacketToViewersExplainsAndReleasesACoupon() {
        TCCameraAnchorActivity anchor = startAnytimeLive();
        // The room title comes from the anchor intent, so the viewer finds this live on the hub by
        // the same text.
        String title = anchor.getIntent().getStringExtra("room_title");
        TCAudienceSwipeActivity room = watchLive(title);

        ((EditText) anchor.findViewById(R.id.anchor_notice)).setText("今晚白虾第二箱半价");
        operate(anchor, anchor.findViewById(R.id.anchor_notice_send));
        TextView notice = room.findViewById(R.id.tv_room_notice);
        LiveFix.await(() -> notice.getVisibility() == View.VISIBLE && notice.getText().toString().equals("今晚白虾第二箱半价"));

        // The second operation on the product row pushes the goods card to the viewer. Closing it
        // lets a later card be seen fresh.
        operate(anchor, button(anchor, SHRIMP, R.id.anchor_op_second));
        LiveFix.await(() -> room.findViewById(R.id.goods).getVisibility() == View.VISIBLE
                && ((TextView) room.findViewById(R.id.goods_name)).getText().toString().equals(SHRIMP));
        room.findViewById(R.id.goods_close).performClick();

        // The second operation on the coupon row shows a red packet in the room. Tapping it opens
        // the sheet already on the coupons.
        operate(anchor, button(anchor, "满1000减50", R.id.anchor_op_second));
        View packet = room.findViewById(R.id.red_packet);
        LiveFix.await(() -> packet.getVisibility() == View.VISIBLE);
        packet.performClick();
        // the sheet opens on the coupons
        LiveFix.await(() -> room.getSupportFragmentManager().findFragmentByTag("bring") != null
                && LiveFix.text(((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("bring")).requireView(), "满1000减50") != null);
        // The viewer leaves before the next steps, and the idle lets the finish complete.
        room.finish();
        Host.idle();

        // The first operation on the coupon row releases it. The server records the coupon id as
        // granted for this live, ["62"].
        operate(anchor, button(anchor, "满1000减50", R.id.anchor_op_first));
        assertEquals("[\"62\"]", Host.server().granted(anchor.getIntent().getStringExtra("id")));
        // The first operation on the product row makes it the explained product. A viewer who
        // joins afterwards is then shown its card.
        operate(anchor, button(anchor, SHRIMP, R.id.anchor_op_first));
        // a viewer entering the room gets the explained product's card
        TCAudienceSwipeActivity later = watchLive(title);
        LiveFix.await(() -> later.findViewById(R.id.goods).getVisibility() == View.VISIBLE);
        assertEquals(SHRIMP, ((TextView) later.findViewById(R.id.goods_name)).getText().toString());
        later.finish();
        Host.idle();

        // once the anchor ends the live, its group is gone and the hub no longer shows it as live
        anchor.findViewById(R.id.anchor_close).performClick();
        // Closing finishes the anchor screen at once. The new hub then labels the same title with
        // the replay status instead of live.
        assertTrue(anchor.isFinishing());
        LiveActivity after = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class));
        LiveFix.await(() -> LiveFix.text(after, title) != null);
        View tile = LiveFix.text(after, title);
        while (tile.findViewById(R.id.status) == null) tile = (View) tile.getParent();
        assertEquals(after.getString(R.string.live_status_replay), ((TextView) tile.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void onlyTheAnchorMayStartAndAnUnknownRoomClosesWithItsMessage() {
        LiveFix.install();
        LiveFix.login(LiveFix.USER);
        // LiveFix.USER, not the anchor, opens the anchor screen with hand-built extras. Starting
        // is refused with a toast, and the start button is enabled again.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TCCameraAnchorActivity.class).putExtra("id", "52")
                .putExtra("room_id", 50002).putExtra("room_title", "年货水产专场").putExtra("data", new UserModel("18000", "冻品老张", null));
        TCCameraAnchorActivity anchor = Host.launch(intent);
        anchor.findViewById(R.id.anchor_start).performClick();
        LiveFix.await(() -> "只有主播可以操作直播间".equals(ShadowToast.getTextOfLatestToast()));
        LiveFix.await(() -> anchor.findViewById(R.id.anchor_start).isEnabled());

        // An unknown id "999" makes the room finish on its own, showing its "does not exist"
        // message.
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
        // Link mic is offered to viewers. After a click the button stays disabled until the
        // request ends, here with the no-answer toast.
        assertEquals(View.VISIBLE, linkMic.getVisibility());
        LiveFix.await(() -> room.findViewById(R.id.tv_anchor_leave).getVisibility() == View.VISIBLE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        linkMic.performClick();
        assertFalse(linkMic.isEnabled());
        LiveFix.await(linkMic::isEnabled);
        LiveFix.await(() -> LiveFix.toasted("申请连麦失败：主播无应答"));

        // back with the overlay permission keeps watching in the small window
        ShadowSettings.setCanDrawOverlays(true);
        // Leaving by back while overlays are allowed finishes the room and starts FloatingService
        // to keep playing in the small window.
        room.onBackPressed();
        assertTrue(room.isFinishing());
        List<String> services = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) services.add(i.getComponent().getClassName());
        assertTrue(services.toString(), services.contains(FloatingService.class.getName()));
    }
}
