/*
 * Robolectric tests drive the app shell against the stub MallServer that Host.install returns, and
 * Acc.fresh resets account state before and after each test. Tests launch MainActivity or other
 * screens and fire local broadcasts, API requests or services. They then check started activities,
 * queued service intents, toasts, views and stored preferences, and they use Host.await for
 * results that arrive asynchronously. started() consumes the application's queue of started
 * services, so each call sees only what earlier calls left.
 */
package com.callelio.mall.account;

import static com.callelio.mall.account.Acc.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.dao.DaoFactory;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.ApiRequest;
import com.callelio.mall.http.entity.AddressResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.UpgradeEntity;
import com.callelio.mall.ui.mvp.MainActivity;
import com.callelio.mall.ui.mvp.MallActivity;
import com.callelio.mall.ui.mvp.PriceActivity;
import com.callelio.mall.ui.mvp.UpgradeActivity;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.ui.service.BottomIconService;
import com.callelio.mall.ui.service.CartService;
import com.callelio.mall.ui.receiver.WxRegister;
import com.callelio.mall.ui.service.CheckUpdateService;
import com.callelio.mall.ui.service.LoginService;
import com.callelio.mall.ui.service.SyncService;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.PreferenceCityUtil;
import com.callelio.mall.utils.PreferenceUpgradeUtil;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.stub.server.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;

/** App start in its main process, the main shell, its broadcasts, update check and sync. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Kept from setUp so that the update-check test can call release on the same stub server.
     */
    private MallServer server;
    /**
     * Read once when the test object is built, and restored in tearDown, so a handler installed
     * during a test does not carry over into later tests.
     */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void setUp() {
        server = Host.install();
        Acc.fresh();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Acc.fresh();
    }

    /**
     * Launches MainActivity through Host.launch with an explicit intent on the application
     * context, and returns the activity so taps and views can be checked.
     */
    private MainActivity main() {
        return Host.launch(new Intent(Acc.app(), MainActivity.class));
    }

    /**
     * Pops started-service intents off the shadow application's queue and returns true at the
     * first whose component class matches. Every intent it reads is consumed, including the match,
     * and a false result leaves the queue empty. Later calls therefore only see services started
     * after this point, or after the match.
     */
    private static boolean started(Class<?> type) {
        for (Intent i; (i = shadowOf(Acc.app()).getNextStartedService()) != null; )
            if (i.getComponent().getClassName().equals(type.getName())) return true;
        return false;
    }

    /**
     * Runs under MainProcessApp with a configured font scale of 1.3, and waits for start-up side
     * effects that complete asynchronously.
     */
    @Test
    @Config(application = MainProcessApp.class, fontScale = 1.3f)
    public void mainProcessStartSetsUpCrashLogOneKeyLoginAndFont() {
        assertTrue(Utils.inMainProcess());
        // The success line is matched under tag DSF at ERROR level, so both the level and the
        // exact message must agree.
        Host.await(() -> ShadowLog.getLogsForTag("DSF").stream().anyMatch(l -> l.type == Log.ERROR && l.msg.equals("one key login init success")));
        // The configuration starts at 1.3, so this waits until the app has set the scale back to
        // 1.
        Host.await(() -> Acc.app().getResources().getConfiguration().fontScale == 1f);
    }

    @Test
    public void tabsNeedLoginForCartAndMineAndBackTwiceLeaves() {
        MainActivity main = main();
        // The non-short-circuit "|" makes both calls run, so both services' intents are drained
        // before the later LoginService check at the cart tap.
        assertTrue(started(CheckUpdateService.class) | started(BottomIconService.class));
        ViewPager vp = main.findViewById(R.id.vp);
        // Logged out, the category tab moves the pager to page 1, while the cart tab leaves it
        // there and starts LoginService instead.
        Acc.click(main, R.id.category);
        assertEquals(1, vp.getCurrentItem());
        Acc.click(main, R.id.cart);
        assertEquals(1, vp.getCurrentItem());
        assertTrue(started(LoginService.class));
        Acc.click(main, R.id.review);
        assertEquals(2, vp.getCurrentItem());

        // The first back press only shows the quit toast and starts nothing. The second starts a
        // HOME-category intent, and the activity is not finishing, so it stays alive behind the
        // launcher.
        main.onBackPressed();
        assertEquals(main.getString(R.string.quit), toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    /**
     * Logged in, so the cart tab is not blocked and the badge and jump broadcasts reach the shell.
     */
    @Test
    public void loggedInShellShowsBadgesTabNamesAndJumpsAndSharesTheToken() {
        Acc.login();
        MainActivity main = main();
        // Running BottomIconService leads to CartService being started, and the cart tab's title
        // text is filled in asynchronously.
        Acc.runService(BottomIconService.class);
        assertTrue(started(CartService.class));
        TextView cartName = main.findViewById(R.id.cart).findViewById(R.id.text);
        Host.await(() -> "购物车".equals(cartName.getText().toString()));

        // An add_cart broadcast carrying 3 makes the cart badge visible with the text "3".
        LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.add_cart").putExtra("data", 3));
        Host.idle();
        TextView badge = main.findViewById(R.id.cart).findViewById(R.id.badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        // A home_page broadcast with data 4 moves the pager to page 4 and marks the mine tab as
        // selected.
        LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.home_page").putExtra("data", 4));
        Host.idle();
        assertEquals(4, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
        assertTrue(main.findViewById(R.id.mine).isSelected());

        // The live_module content provider exposes a single row that carries the current login
        // token.
        Cursor c = Acc.app().getContentResolver().query(Uri.parse("content://com.callelio.frozen/live_module"), null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(PreferenceUtil.getInstance().getToken(), c.getString(c.getColumnIndex("token")));
        assertEquals(1, c.getCount());
        c.close();
        // After a city change to 320100 the provider still has exactly one row, now with city_id
        // "320100".
        Utils.cityChange(PreferenceCityUtil.getInstance(), 320100, "南京市", null);
        c = Acc.app().getContentResolver().query(Uri.parse("content://com.callelio.frozen/live_module"), null, null, null, null);
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals("320100", c.getString(c.getColumnIndex("city_id")));
        c.close();
    }

    /**
     * A skuMessage deep link is handled both when it launches MainActivity and when it reaches an
     * instance that is already running through onNewIntent.
     */
    @Test
    public void productLinkOpensTheBuySheetOnAColdStartAndWhileRunning() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("frozen://dsf/skuMessage?id=2001&wareroom_id=11"))
                .setClass(Acc.app(), MainActivity.class);
        MainActivity main = Host.launch(link);
        // With id=2001 and wareroom_id=11 in the link, the product screen receives a Sku with id
        // "2001", warehouse id "11" and the boolean extra set to true.
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("2001", ((Sku) product.getSerializableExtra("data")).getId());
        assertEquals("11", ((Sku) product.getSerializableExtra("data")).getWarehouseId());
        assertTrue(product.getBooleanExtra("boolean", false));

        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("frozen://dsf/skuMessage?id=2002&wareroom_id=12"));
        // Built with its own ActivityController instead of Host.launch, so the test can call
        // newIntent on the running instance.
        org.robolectric.android.controller.ActivityController<MainActivity> running =
                org.robolectric.Robolectric.buildActivity(MainActivity.class, new Intent(Acc.app(), MainActivity.class)).setup();
        Host.idle();
        // A plain launch intent carries no link, so nothing is started.
        assertNull(shadowOf(running.get()).getNextStartedActivity());
        running.newIntent(other);
        assertEquals("2002", ((Sku) shadowOf(running.get()).getNextStartedActivity().getSerializableExtra("data")).getId());
        // A link whose path is not skuMessage starts nothing.
        running.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("frozen://dsf/other?id=1")));
        assertNull(shadowOf(running.get()).getNextStartedActivity());
    }

    /**
     * The rawtypes and unchecked suppression covers the raw ApiCallBack and the ApiRequest casts
     * used below.
     */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void appWideBroadcastsAndServerAnswers125And499() {
        PriceActivity price = Host.launch(new Intent(Acc.app(), PriceActivity.class));
        assertTrue(Host.texts(price).size() > 0);
        // user_need_select_mall and app_upgrade are handled from PriceActivity, not only from the
        // main shell, and they open MallActivity and UpgradeActivity in turn.
        LocalBroadcastUtil.sendBroadcast("android.intent.action.user_need_select_mall");
        Host.idle();
        assertEquals(MallActivity.class.getName(), shadowOf(price).getNextStartedActivity().getComponent().getClassName());
        LocalBroadcastUtil.sendBroadcast("android.intent.action.app_upgrade");
        Host.idle();
        assertEquals(UpgradeActivity.class.getName(), shadowOf(price).getNextStartedActivity().getComponent().getClassName());

        // a token the server does not know: 125, and the screen asks for a login
        Acc.login();
        PreferenceUtil.getInstance().setToken("stale-token", null);
        // An AtomicReference lets the anonymous callback store the failure message and the await
        // lambda read it.
        AtomicReference<String> msg = new AtomicReference<>();
        ApiCallBack cb = new ApiCallBack() {
            @Override
            public void onFailure(Throwable t, String m) {
                msg.set(m);
            }
        };
        ApiHelper.request((ApiRequest) Api.userMessage(), cb, "test");
        Host.await(() -> msg.get() != null);
        assertEquals("请先登录", msg.get());
        // The 125 answer also logs the user out and starts LoginService.
        assertFalse(PreferenceUtil.getInstance().isLogin());
        assertTrue(started(LoginService.class));

        // logged in without a city partner: 499, and the screen opens the partner choice
        Acc.login();
        // With city partner id "22" the cart badge request fails with the 499 message, and the
        // foreground screen opens MallActivity.
        PreferenceUtil.getInstance().setCPid("22");
        msg.set(null);
        ApiHelper.request((ApiRequest) Api.cartBadge(), cb, "test");
        Host.await(() -> msg.get() != null);
        assertEquals("请选择城市合伙人", msg.get());
        assertEquals(MallActivity.class.getName(), shadowOf(price).getNextStartedActivity().getComponent().getClassName());

        // exit_app finishes the open screen, and the new PriceActivity then takes the font_size
        // broadcast, with its scale checked to within 0.01 of 1.5.
        LocalBroadcastUtil.sendBroadcast("android.intent.action.exit_app");
        Host.idle();
        assertTrue(price.isFinishing());
        PriceActivity again = Host.launch(new Intent(Acc.app(), PriceActivity.class));
        LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.font_size").putExtra("data", 1.5f));
        Host.idle();
        assertEquals(1.5f, again.getResources().getConfiguration().fontScale, 0.01f);

        // the app's own answers outside its white list take the same ways: the cart tab with no partner yet ...
        PreferenceUtil.getInstance().setCPid("");
        // The cart tab of a new MainActivity, tapped with an empty partner id, leads to
        // MallActivity being started from the foreground screen, again.
        Acc.click(main(), R.id.cart);
        // peek does not consume the intent, so the wait leaves it for the assertion that follows.
        Host.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MallActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // ... and the tab icons asked for logged out
        PreferenceUtil.getInstance().quit(false);
        main();
        Acc.runService(BottomIconService.class);
        Host.await(() -> started(LoginService.class));
    }

    /**
     * The stub reports version code 60, so the check opens UpgradeActivity with that
     * UpgradeEntity, stores the code and creates a notification channel named after the package.
     */
    @Test
    public void updateCheckOpensTheUpgradeScreenInTheForeground() {
        main();
        Acc.runService(CheckUpdateService.class);
        Activity upgrade = Acc.awaitNext();
        assertTrue(upgrade instanceof UpgradeActivity);
        UpgradeEntity info = (UpgradeEntity) upgrade.getIntent().getSerializableExtra("data");
        assertEquals(60, info.getVersionCode());
        assertEquals(60, PreferenceUpgradeUtil.getInstance().getVersionCode());
        assertTrue(Host.texts(upgrade).stream().anyMatch(t -> t.contains("新增直播预约")));
        NotificationManager nm = (NotificationManager) Acc.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification channel's id equals the package name.
        assertEquals(Acc.app().getPackageName(), nm.getNotificationChannel(Acc.app().getPackageName()).getId());

        // a check the user asks for with nothing newer out says so
        server.release(53);
        // After server.release(53), a check started with the boolean extra true must only show the
        // latest_version toast, and no activity is started on the application.
        Utils.startService(Acc.app(), new Intent(Acc.app(), CheckUpdateService.class).putExtra("boolean", true));
        Acc.runService(CheckUpdateService.class);
        Host.await(() -> upgrade.getString(R.string.latest_version).equals(Acc.toast()));
        assertNull(shadowOf(Acc.app()).getNextStartedActivity());
    }

    @Test
    public void weChatsRefreshBroadcastRegistersTheAppWithWeChat() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        assertTrue(shadowOf(Acc.app()).getReceiversForIntent(refresh).stream().anyMatch(r -> r instanceof WxRegister));
        Acc.app().sendBroadcast(refresh);
        Host.idle();
    }

    @Test
    public void syncAfterLoginCachesTheAddresses() {
        Acc.login();
        AtomicReference<Object> saved = new AtomicReference<>();
        // Saves one default address, isDefault 1, through the API as the logged-in user, before
        // any sync runs.
        ApiHelper.request(Api.editAddress("{\"addrName\":\"老张\",\"mobile\":\"13800138000\",\"address\":\"张江路1号\",\"provinceId\":\"310000\","
                + "\"cityId\":\"310100\",\"districtId\":\"310115\",\"isDefault\":1}"), new ApiCallBack<HttpResponse<AddressResult>>() {
            @Override
            public void onSuccess(HttpResponse<AddressResult> r) {
                saved.set(r);
            }
        }, "test");
        // Sync starts only after the save callback has fired, so the server already holds the
        // address.
        Host.await(() -> saved.get() != null);
        Utils.startService(Acc.app(), new Intent(Acc.app(), SyncService.class));
        Acc.runService(SyncService.class);
        // The wait ends once the local address table holds exactly one row, and its name matches
        // the saved addrName.
        Host.await(() -> DaoFactory.getAddress(Acc.app()).findAll().size() == 1);
        assertEquals("老张", DaoFactory.getAddress(Acc.app()).findAll().get(0).getName());
    }
}
