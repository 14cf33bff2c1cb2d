/*
 * Robolectric tests cover the anchor's live screens against fixture data that LiveFix.install sets
 * up, or that installWith edits before install, with LiveFix.login picking the ANCHOR or USER
 * account. The class runs on a 360dp by 3000dp screen. Tests launch a screen, wait with
 * LiveFix.await for fetched text and tap through to the next screen, and they feed activity
 * results back by hand. Helpers build explicit intents, grant camera and microphone, simulate a
 * vertical drag, and answer the photo picker and crop requests the way the platform would.
 */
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
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The anchor's home, anytime and reserved lives, products, own list, avatar prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class AnchorTest {
    /**
     * Explicit intent on the application context for the given activity class.
     */
    private static Intent open(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /**
     * Grants CAMERA and RECORD_AUDIO. Tests that expect the live room to open call this before
     * tapping start.
     */
    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * The anytime and reserve buttons on the anchor home each open their own activity, with the
     * queue idled between the two taps.
     */
    @Test
    public void anchorHomeOpensBothModes() {
        LiveFix.install();
        LiveFix.login(LiveFix.ANCHOR);
        AnchorHomeActivity home = Host.launch(open(AnchorHomeActivity.class));
        home.findViewById(R.id.anytime).performClick();
        assertTrue(Host.next(home) instanceof AnchorAnytimeActivity);
        Host.idle();
        home.findViewById(R.id.reserve).performClick();
        assertTrue(Host.next(home) instanceof AnchorReserveActivity);
    }

    /**
     * A plain user sees the live hub entry but no anchor entry. The anchor account gets the anchor
     * entry, which opens AnchorHomeActivity. The pager jumps to page 4 without animation before
     * each tap.
     */
    @Test
    public void mineOffersTheLiveHubToAllAndTheAnchorEntryOnlyWithLiveRights() {
        LiveFix.install();
        LiveFix.login(LiveFix.USER);
        com.callelio.mall.ui.mvp.MainActivity main = Host.launch(open(com.callelio.mall.ui.mvp.MainActivity.class));
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp)).setCurrentItem(4, false);
        LiveFix.tap(main, main.getString(R.string.mine_live));
        assertEquals(com.callelio.mall.ui.mvp.live.LiveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(LiveFix.text(main, main.getString(R.string.mine_live_anchor)));
        main.finish();

        LiveFix.login(LiveFix.ANCHOR);
        com.callelio.mall.ui.mvp.MainActivity anchor = Host.launch(open(com.callelio.mall.ui.mvp.MainActivity.class));
        ((androidx.viewpager.widget.ViewPager) anchor.findViewById(R.id.vp)).setCurrentItem(4, false);
        LiveFix.tap(anchor, anchor.getString(R.string.mine_live_anchor));
        assertEquals(AnchorHomeActivity.class.getName(), shadowOf(anchor).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The anchor's partner has two warehouses, so the label lists both joined by a comma, and the
     * avatar banner stays hidden.
     */
    @Test
    public void anytimeLiveWithChosenWarehouseAndProductsIsCreatedOnceAndStarts() {
        LiveFix.install();
        LiveFix.login(LiveFix.ANCHOR);
        AnchorAnytimeActivity a = Host.launch(open(AnchorAnytimeActivity.class));
        TextView warehouse = a.findViewById(R.id.warehouse);
        LiveFix.await(() -> "上海浦东冷库,南京江宁冷库".equals(warehouse.getText().toString()));
        assertEquals("冻品小王的直播间", ((EditText) a.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.avatarNick).getVisibility());

        warehouse.performClick();
        LiveFix.frame();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // Toggling item 1 and cancelling leaves the label as it was. The same toggle confirmed
        // with the positive button drops the second warehouse.
        shadowOf(choose.getListView()).performItemClick(1);
        choose.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertEquals("上海浦东冷库,南京江宁冷库", warehouse.getText().toString());
        Host.idle();
        warehouse.performClick();
        LiveFix.frame();
        choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose.getListView()).performItemClick(1);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("上海浦东冷库", warehouse.getText().toString());

        // products: browse a category and search, pick two, drop one
        Host.idle();
        a.findViewById(R.id.productAdd).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The product picker is started for result with request code 3, and its result is passed
        // back by hand below.
        assertEquals(3, pick.requestCode);
        LiveCategoryActivity cat = Host.launch(pick.intent);
        LiveFix.tap(cat, "冷冻猪肋排 10kg/箱");
        ((EditText) cat.findViewById(R.id.searchContent)).setText("白虾");
        cat.findViewById(R.id.searchButton).performClick();
        LiveFix.tap(cat, "南美白虾 40/50 规格 10kg/箱");
        // One product is picked from the category list and one from the search results, so the
        // summary counts 2.
        assertEquals("已选择2件商品", ((TextView) cat.findViewById(R.id.summary)).getText().toString());
        cat.findViewById(R.id.sure).performClick();
        assertTrue(cat.isFinishing());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cat).getResultIntent());
        LiveFix.await(() -> LiveFix.text(a, "南美白虾 40/50 规格 10kg/箱") != null);
        // The row is the ancestor that is a direct child of productList. Climbing to it finds that
        // row's own delete button.
        View row = LiveFix.text(a, "冷冻猪肋排 10kg/箱");
        while (((View) row.getParent()).getId() != R.id.productList) row = (View) row.getParent();
        row.findViewById(R.id.delete).performClick();
        LiveFix.await(() -> LiveFix.text(a, "冷冻猪肋排 10kg/箱") == null);

        // start without camera: the live is made, only a toast shows; the next tap reuses it
        ((EditText) a.findViewById(R.id.name)).setText("白虾现场开箱");
        // Without permission the start tap gives only the camera/audio toast and a
        // REQUEST_PERMISSIONS activity. After the grant, the room opens with the chosen title and
        // the form finishes.
        LiveFix.tap(a, a.getString(R.string.live_start));
        LiveFix.await(() -> LiveFix.toasted(a.getString(R.string.trtcliveroom_tips_start_camera_audio)));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        grantCamera();
        LiveFix.tap(a, a.getString(R.string.live_start));
        Intent room = shadowOf(a).getNextStartedActivity();
        assertEquals(TCCameraAnchorActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("白虾现场开箱", room.getStringExtra("room_title"));
        assertTrue(a.isFinishing());

        // the anchor's own list has it once; its detail lists the kept product
        AnchorReserveActivity reserve = Host.launch(open(AnchorReserveActivity.class));
        // The anchor's list holds the new live next to three fixture lives, and the adapter's size
        // of 4 shows the new one appears once.
        LiveFix.tap(reserve, a.getString(R.string.live_list));
        Activity list = Host.next(reserve);
        assertTrue(list instanceof LiveAnchorListActivity);
        LiveFix.await(() -> LiveFix.text(list, "白虾现场开箱") != null);
        for (String t : new String[]{"牛羊肉源头直供", "年货水产专场", "猪肉分割讲解"}) assertNotNull(t, LiveFix.text(list, t));
        assertEquals(4, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter()).getData().size());
        LiveFix.tap(list, "白虾现场开箱");
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the same id that the room intent carried, and shows only the
        // product that was kept.
        assertEquals(room.getStringExtra("id"), detail.getStringExtra("id"));
        Activity d = Host.launch(detail);
        LiveFix.await(() -> LiveFix.text(d, "南美白虾 40/50 规格 10kg/箱") != null);
        assertNull(LiveFix.text(d, "冷冻猪肋排 10kg/箱"));
    }

    /**
     * Dragging up by 800 pixels replaces the current sub-category's products with the next one's,
     * and dragging back down restores the previous one.
     */
    @Test
    public void pullingUpAndDownOpensTheNextAndPreviousSubCategory() {
        LiveFix.install();
        LiveFix.login(LiveFix.ANCHOR);
        LiveCategoryActivity cat = Host.launch(open(LiveCategoryActivity.class));
        LiveFix.await(() -> LiveFix.text(cat, "冷冻猪肋排 10kg/箱") != null);
        assertNotNull(LiveFix.text(cat, "冷冻猪肉"));
        View list = cat.findViewById(R.id.refreshLayout);
        drag(list, -800);
        LiveFix.await(() -> LiveFix.text(cat, "冷冻带皮五花肉 10kg/箱") != null && LiveFix.text(cat, "冷冻猪肋排 10kg/箱") == null);
        drag(list, 800);
        LiveFix.await(() -> LiveFix.text(cat, "冷冻猪肋排 10kg/箱") != null && LiveFix.text(cat, "冷冻带皮五花肉 10kg/箱") == null);
    }

    /** A finger drags over the view by dy pixels and lets go. */
    private static void drag(View v, int dy) {
        // All event times share one uptime base, so the moves and the release are 16 ms steps and
        // 180 ms after the press.
        long t = android.os.SystemClock.uptimeMillis();
        // The gesture is centred on the view. For a height of 1000 and a dy of -800, y starts at
        // 500 + 400 = 900 and ends at 100.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f - dy / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each covering a further tenth of dy, so the last move reaches y + dy before
        // ACTION_UP is sent there.
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 180, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        LiveFix.frame();
    }

    @Test
    public void tappingAnEmptyWarehouseLabelFetchesTheWarehousesAgain() {
        // Adds partner "23" with no warehouses and gives it to the user at index 1 of the fixture.
        LiveFix.installWith(d -> {
            d.getAsJsonArray("partners").add(com.google.gson.JsonParser.parseString("{\"id\": \"23\", \"name\": \"空仓合伙人\", \"warehouses\": []}"));
            d.getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("partners").add("23");
        });
        LiveFix.login(LiveFix.ANCHOR);
        com.callelio.mall.utils.PreferenceUtil.getInstance().setCPid("23");
        AnchorAnytimeActivity a = Host.launch(open(AnchorAnytimeActivity.class));
        TextView warehouse = a.findViewById(R.id.warehouse);
        // The private warehouses field is read by reflection to know the fetch has finished, even
        // though it produced an empty label.
        LiveFix.await(() -> org.robolectric.util.ReflectionHelpers.getField(a, "warehouses") != null);
        assertEquals("", warehouse.getText().toString());
        com.callelio.mall.utils.PreferenceUtil.getInstance().setCPid("21");
        // After switching to partner "21", tapping the empty label fetches again and fills it, and
        // no choice dialog is shown.
        LiveFix.click(warehouse);
        LiveFix.await(() -> "上海浦东冷库,南京江宁冷库".equals(warehouse.getText().toString()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * A USER without an avatar is stopped first by an empty name and then by the avatar hint, and
     * no activity is started.
     */
    @Test
    public void startNeedsANameAndAnAvatarAndTheBannerLeadsToUserInfo() {
        LiveFix.install();
        LiveFix.login(LiveFix.USER);
        AnchorAnytimeActivity a = Host.launch(open(AnchorAnytimeActivity.class));
        LiveFix.await(() -> ((TextView) a.findViewById(R.id.warehouse)).length() > 0);
        ((EditText) a.findViewById(R.id.name)).setText("");
        LiveFix.tap(a, a.getString(R.string.live_start));
        assertTrue(LiveFix.toasted(a.getString(R.string.live_name_require)));
        ((EditText) a.findViewById(R.id.name)).setText("老张的直播间");
        LiveFix.tap(a, a.getString(R.string.live_start));
        assertTrue(LiveFix.toasted(a.getString(R.string.live_user_avatar_hint)));
        assertNull(shadowOf(a).getNextStartedActivity());

        // The avatar banner is visible for this user, and tapping it opens UserInfoActivity.
        View banner = a.findViewById(R.id.avatarNick);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reservedLiveShowsGoodsAndCouponsAndStartsHalfAnHourBefore() {
        long start = System.currentTimeMillis() + 40 * 60000L;
        // The start time is formatted in the default time zone. It is 40 minutes after the clock
        // read above.
        LiveFix.installWith(d -> LiveFix.live(d, 1).addProperty("start", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(start))));
        LiveFix.login(LiveFix.ANCHOR);
        AnchorReserveActivity a = Host.launch(open(AnchorReserveActivity.class));
        LiveFix.await(() -> LiveFix.text(a, "年货水产专场") != null);
        assertNotNull(LiveFix.text(a, "订单满1000元可用"));
        TextView button = a.findViewById(R.id.start);
        assertEquals(a.getString(R.string.live_start_hint), button.getText().toString());

        LiveFix.tap(a, "订单满1000元可用");
        // Tapping the coupon shows the fragment tagged "tip", and tapping a product opens
        // ProductActivity with pre_class set.
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("tip"));
        LiveFix.tap(a, "南美白虾 40/50 规格 10kg/箱");
        Intent product = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("主播预告详情", product.getStringExtra("pre_class"));

        // Idling 11 minutes leaves 40 - 11 = 29 minutes to the start, inside the half-hour window,
        // so the button switches to live_start.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(11));
        assertEquals(a.getString(R.string.live_start), button.getText().toString());
        grantCamera();
        a.findViewById(R.id.done).performClick();
        Intent room = shadowOf(a).getNextStartedActivity();
        assertEquals(TCCameraAnchorActivity.class.getName(), room.getComponent().getClassName());
        // The room intent carries the reserved live's id "52" and room id 50002.
        assertEquals("52", room.getStringExtra("id"));
        assertEquals(50002, room.getIntExtra("room_id", 0));
    }

    /**
     * Without any reservation the screen shows the customer-service text, and the button dials the
     * number taken from it.
     */
    @Test
    public void withoutAReservationTheButtonDialsCustomerService() {
        LiveFix.install();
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

    @Test
    public void coverIsPickedCroppedAndUploadedAndAFailedUploadIsTold() throws Exception {
        LiveFix.install();
        // The test is skipped when Host.oss() gives no object store.
        org.junit.Assume.assumeNotNull(Host.oss());
        LiveFix.login(LiveFix.ANCHOR);
        AnchorAnytimeActivity a = Host.launch(open(AnchorAnytimeActivity.class));
        LiveFix.await(() -> ((TextView) a.findViewById(R.id.warehouse)).length() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only a byte-for-byte comparison with the uploaded object matters, so any content works.
        byte[] cropped = "702x356 cover".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        pickAndCrop(a, cropped);
        LiveFix.await(() -> a.findViewById(R.id.coverChoose).getVisibility() == View.GONE);
        // A successful upload stores exactly one object under a dsfimgs/dsf/ key ending in .jpg,
        // and the cover chooser is hidden.
        assertEquals(1, Host.oss().objects.size());
        String key = Host.oss().objects.keySet().iterator().next();
        assertTrue(key, key.startsWith("dsfimgs/dsf/") && key.endsWith(".jpg"));
        assertTrue(java.util.Arrays.equals(cropped, Host.oss().objects.get(key)));

        // With the store answering 403, the second upload only shows upload_failed, and the object
        // count stays at 1.
        Host.oss().failWith = 403;
        pickAndCrop(a, cropped);
        LiveFix.await(() -> LiveFix.toasted(a.getString(R.string.upload_failed)));
        assertEquals(1, Host.oss().objects.size());
    }

    /** The platform picker returns a photo, the crop app writes its output, as Android would answer them. */
    private static void pickAndCrop(AnchorAnytimeActivity a, byte[] cropped) throws Exception {
        // Clicking the cover must start a GET_CONTENT picker. The picker is answered with a
        // three-byte file in the cache dir, as a file Uri.
        LiveFix.later();
        a.findViewById(R.id.cover).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        java.io.File photo = new java.io.File(a.getCacheDir(), "photo.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // The crop request must ask for a width of 702 and supply a content Uri as its output.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(702, crop.intent.getIntExtra("outputX", 0));
        android.net.Uri out = crop.intent.getParcelableExtra("output");
        assertEquals("content", out.getScheme());
        // The cropped bytes go to the DCIM external files dir under the output Uri's last segment.
        // The crop is then answered with null data, so the app must read the file it named in its
        // request.
        java.nio.file.Files.write(new java.io.File(a.getExternalFilesDir(android.os.Environment.DIRECTORY_DCIM), out.getLastPathSegment()).toPath(), cropped);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }
}
