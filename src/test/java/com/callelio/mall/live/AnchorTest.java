package com.callelio.mall.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.ui.mvp.live.AnchorAnytimeActivity;
import com.callelio.mall.ui.mvp.live.AnchorHomeActivity;
import com.callelio.mall.ui.mvp.live.AnchorReserveActivity;
import com.callelio.mall.ui.mvp.live.LiveAnchorListActivity;
import com.callelio.mall.ui.mvp.live.LiveCategoryActivity;
import com.callelio.mall.ui.mvp.live.LiveDetailActivity;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.ui.mvp.profile.UserInfoActivity;
import com.tencent.liteav.liveroom.ui.anchor.TCCameraAnchorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Gaps 3, jobs 11, 12, 14-18: the anchor's home, anytime and reserved lives, products, own list, avatar prompt. */
@RunWith(RobolectricTestRunner.class)
public class AnchorTest {
    private static Intent open(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void anchorHomeOpensBothModes() {
        Host.install();
        LiveFix.login(LiveFix.ANCHOR);
        AnchorHomeActivity home = Host.launch(open(AnchorHomeActivity.class));
        home.findViewById(R.id.anytime).performClick();
        assertTrue(Host.next(home) instanceof AnchorAnytimeActivity);
        Host.idle();
        home.findViewById(R.id.reserve).performClick();
        assertTrue(Host.next(home) instanceof AnchorReserveActivity);
    }

    @Test
    public void anytimeLiveWithChosenWarehouseAndProductsIsCreatedOnceAndStarts() {
        Host.install();
        LiveFix.login(LiveFix.ANCHOR);
        AnchorAnytimeActivity a = Host.launch(open(AnchorAnytimeActivity.class));
        TextView warehouse = a.findViewById(R.id.warehouse);
        LiveFix.await(() -> "上海浦东冷库,南京江宁冷库".equals(warehouse.getText().toString()));
        assertEquals("冻品小王的直播间", ((EditText) a.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.avatarNick).getVisibility());

        warehouse.performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose.getListView()).performItemClick(1);
        choose.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("上海浦东冷库,南京江宁冷库", warehouse.getText().toString());
        Host.idle();
        warehouse.performClick();
        choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose.getListView()).performItemClick(1);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("上海浦东冷库", warehouse.getText().toString());

        // products: browse a category and search, pick two, drop one
        Host.idle();
        a.findViewById(R.id.productAdd).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(3, pick.requestCode);
        LiveCategoryActivity cat = Host.launch(pick.intent);
        LiveFix.tap(cat, "冷冻猪肋排 10kg/箱");
        ((EditText) cat.findViewById(R.id.searchContent)).setText("白虾");
        cat.findViewById(R.id.searchButton).performClick();
        LiveFix.tap(cat, "南美白虾 40/50 规格 10kg/箱");
        assertEquals("已选择2件商品", ((TextView) cat.findViewById(R.id.summary)).getText().toString());
        cat.findViewById(R.id.sure).performClick();
        assertTrue(cat.isFinishing());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cat).getResultIntent());
        LiveFix.await(() -> LiveFix.text(a, "南美白虾 40/50 规格 10kg/箱") != null);
        View row = LiveFix.text(a, "冷冻猪肋排 10kg/箱");
        while (((View) row.getParent()).getId() != R.id.productList) row = (View) row.getParent();
        row.findViewById(R.id.delete).performClick();
        LiveFix.await(() -> LiveFix.text(a, "冷冻猪肋排 10kg/箱") == null);

        // start without camera: the live is made, only a toast shows; the next tap reuses it
        ((EditText) a.findViewById(R.id.name)).setText("白虾现场开箱");
        LiveFix.tap(a, a.getString(R.string.live_start));
        LiveFix.await(() -> a.getString(R.string.trtcliveroom_tips_start_camera_audio).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        grantCamera();
        LiveFix.tap(a, a.getString(R.string.live_start));
        Intent room = shadowOf(a).getNextStartedActivity();
        assertEquals(TCCameraAnchorActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("白虾现场开箱", room.getStringExtra("room_title"));
        assertTrue(a.isFinishing());

        // job 17: the anchor's own list has it once; its detail lists the kept product
        AnchorReserveActivity reserve = Host.launch(open(AnchorReserveActivity.class));
        LiveFix.tap(reserve, a.getString(R.string.live_list));
        Activity list = Host.next(reserve);
        assertTrue(list instanceof LiveAnchorListActivity);
        LiveFix.await(() -> LiveFix.text(list, "白虾现场开箱") != null);
        for (String t : new String[]{"牛羊肉源头直供", "年货水产专场", "猪肉分割讲解"}) assertNotNull(t, LiveFix.text(list, t));
        LiveFix.tap(list, "白虾现场开箱");
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(room.getStringExtra("id"), detail.getStringExtra("id"));
        Activity d = Host.launch(detail);
        LiveFix.await(() -> LiveFix.text(d, "南美白虾 40/50 规格 10kg/箱") != null);
        assertNull(LiveFix.text(d, "冷冻猪肋排 10kg/箱"));
    }

    @Test
    public void startNeedsANameAndAnAvatarAndTheBannerLeadsToUserInfo() {
        Host.install();
        LiveFix.login(LiveFix.USER);
        AnchorAnytimeActivity a = Host.launch(open(AnchorAnytimeActivity.class));
        LiveFix.await(() -> ((TextView) a.findViewById(R.id.warehouse)).length() > 0);
        ((EditText) a.findViewById(R.id.name)).setText("");
        LiveFix.tap(a, a.getString(R.string.live_start));
        assertEquals(a.getString(R.string.live_name_require), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.name)).setText("老张的直播间");
        LiveFix.tap(a, a.getString(R.string.live_start));
        assertEquals(a.getString(R.string.live_user_avatar_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        View banner = a.findViewById(R.id.avatarNick);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reservedLiveShowsGoodsAndCouponsAndStartsHalfAnHourBefore() {
        long start = System.currentTimeMillis() + 40 * 60000L;
        LiveFix.installWith(d -> LiveFix.live(d, 1).addProperty("start", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(start))));
        LiveFix.login(LiveFix.ANCHOR);
        AnchorReserveActivity a = Host.launch(open(AnchorReserveActivity.class));
        LiveFix.await(() -> LiveFix.text(a, "年货水产专场") != null);
        assertNotNull(LiveFix.text(a, "订单满1000元可用"));
        TextView button = a.findViewById(R.id.start);
        assertEquals(a.getString(R.string.live_start_hint), button.getText().toString());

        LiveFix.tap(a, "订单满1000元可用");
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("tip"));
        LiveFix.tap(a, "南美白虾 40/50 规格 10kg/箱");
        Intent product = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("主播预告详情", product.getStringExtra("pre_class"));

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(11));
        assertEquals(a.getString(R.string.live_start), button.getText().toString());
        grantCamera();
        a.findViewById(R.id.done).performClick();
        Intent room = shadowOf(a).getNextStartedActivity();
        assertEquals(TCCameraAnchorActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("52", room.getStringExtra("id"));
        assertEquals(50002, room.getIntExtra("room_id", 0));
    }

    @Test
    public void withoutAReservationTheButtonDialsCustomerService() {
        Host.install();
        LiveFix.login(LiveFix.USER);
        AnchorReserveActivity a = Host.launch(open(AnchorReserveActivity.class));
        LiveFix.await(() -> LiveFix.text(a, "暂无预约的直播，请联系客服预约400-000-0000") != null);
        assertEquals(a.getString(R.string.live_start_booking), ((TextView) a.findViewById(R.id.start)).getText().toString());
        a.findViewById(R.id.done).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.avatarNick).getVisibility());
    }
}
