/*
 * Exercises the home tab of MainActivity with the seeded server: a logged-out start, the location
 * permission flow and its default-city fallback, the round trip through the app settings, located
 * cities and the offer to switch, the taps that start other screens, and the banner and live
 * entries. Location is faked in three steps: permissions are granted, LocationManager's network
 * provider gets a last known fix, and Geocoder is shadowed by CityGeocoder, whose static city
 * names the locality. Every test starts and ends with Acc.fresh. Most checks poll with
 * Acc.awaitTicking, which advances the main looper's clock 50 ms between polls, so delayed posts
 * and refresh animations get to run.
 */
package com.callelio.mall.account;

import static com.callelio.mall.account.Acc.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.ui.mvp.DialogActivity;
import com.callelio.mall.ui.mvp.MainActivity;
import com.callelio.mall.ui.mvp.MallActivity;
import com.callelio.mall.ui.mvp.WebViewActivity;
import com.callelio.mall.ui.mvp.live.LiveActivity;
import com.tencent.liteav.liveroom.ui.audience.TCAudienceSwipeActivity;
import com.callelio.mall.ui.mvp.home.HomeFragment;
import com.callelio.mall.ui.mvp.pcategory.PCategoryActivity;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.ui.mvp.search.SearchActivity;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.PreferenceCityUtil;
import com.callelio.mall.utils.PreferenceUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The home tab's city, feed, taps and notices. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() {
        Host.install();
        Acc.fresh();
    }

    @After
    public void tearDown() {
        Acc.fresh();
    }

    /**
     * The tests need the home fragment's child fragment manager, because the home tab shows its
     * dialog fragments there. The method fails the test when MainActivity holds no HomeFragment.
     */
    private static HomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) return (HomeFragment) f;
        throw new AssertionError("no home");
    }

    /**
     * Reads the delivery label at the top of the screen. The tests compare it with the label's
     * prefix followed by a city name.
     */
    private static String label(MainActivity main) {
        return ((TextView) main.findViewById(R.id.location)).getText().toString();
    }

    /**
     * Removes and returns the next recorded activity start, failing the test if none happened, so
     * each tap is checked against the start it caused.
     */
    private static Intent started() {
        Intent i = shadowOf(Acc.app()).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    @Test
    public void loggedOutHomeLoadsNothingAndStopsRefreshing() {
        MainActivity main = Host.launch(new Intent(Acc.app(), MainActivity.class));
        // Two seconds of main-looper time let any refresh timeout or delayed post run. The
        // assertion therefore sees the state after a refresh would have ended, and finds none
        // running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).getState());
        // The search hint from the home data is absent, which shows that no feed response filled
        // the screen.
        assertFalse(Host.texts(main).contains("搜索冻品、品牌"));
    }

    @Test
    public void deniedLocationFallsBackToTheDefaultCityThenFeedAndNoticesShow() {
        Acc.login();
        // The flag is set here so the test can later see the app clear it once the home flow has
        // run.
        PreferenceUtil.getInstance().setNeedSyncDeviceInfo(true);
        MainActivity main = Host.launch(new Intent(Acc.app(), MainActivity.class));
        Acc.awaitTicking(() -> shadowOf(main).getLastRequestedPermission() != null);
        // MainActivity asks for location with request code 1. Robolectric shows no system prompt,
        // so the reply is fed back by hand with both entries denied.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(1, shadowOf(main).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Host.idle();
        // Denial shows an AlertDialog. Its negative button declines going to the settings, after
        // which the label and stored id must fall back to 上海市 and 310100.
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        ((AlertDialog) asked).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Acc.awaitTicking(() -> "送至：上海市".equals(label(main)));
        assertEquals(310100, PreferenceCityUtil.getInstance().getCityId());
        Acc.awaitTicking(() -> !PreferenceUtil.getInstance().getNeedSyncDeviceInfo());
        Acc.awaitTicking(() -> "搜索冻品、品牌".equals(((TextView) main.findViewById(R.id.searchHint)).getText().toString())
                && Acc.find(main.getWindow().getDecorView(), "牛羊肉") != null && Acc.find(main.getWindow().getDecorView(), "本周爆款") != null);

        // notices: real-name first, then the popups, then the coupons
        Acc.awaitTicking(() -> home(main).getChildFragmentManager().findFragmentByTag("confirm") != null);
        // The first notice is the dialog fragment tagged confirm. Its first button moves on, and
        // the next notice arrives as a DialogActivity started from main.
        DialogFragment auth = (DialogFragment) home(main).getChildFragmentManager().findFragmentByTag("confirm");
        auth.getDialog().findViewById(R.id.btn1).performClick();
        Host.idle();
        Activity dialog = Host.next(main);
        assertTrue(dialog instanceof DialogActivity);
        // The DialogActivity first shows the popup list with the coupon panel gone. Closing the
        // list reveals the coupon panel in the same activity, and the coupon button then finishes
        // the activity.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.list).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.coupon).getVisibility());
        dialog.findViewById(R.id.close).performClick();
        Host.idle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.coupon).getVisibility());
        assertTrue(Host.texts(dialog).contains("订单满500元可用"));
        dialog.findViewById(R.id.getNow).performClick();
        Host.idle();
        assertTrue(dialog.isFinishing());
    }

    /** The device's geocoder names this city for any fix (Robolectric's own shadow answers only instances a test holds). */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * The field is static so a test can change the named city between launches without holding
         * the Geocoder instance that the app creates.
         */
        static String city;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Latitude, longitude and max are ignored. Every fix yields one address with only its
            // locality set.
            Address a = new Address(Locale.CHINA);
            a.setLocality(city);
            return Collections.singletonList(a);
        }
    }

    /**
     * Scans every dialog shown so far for a showing AlertDialog whose message asks about
     * switching. It returns null when there is none, which the first launch asserts.
     */
    private static AlertDialog switchOffer() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.isShowing() ? d.findViewById(android.R.id.message) : null;
            if (d instanceof AlertDialog && m != null && m.getText().toString().contains("是否切换")) return (AlertDialog) d;
        }
        return null;
    }

    /** Location is allowed and the device finds itself in city. */
    private static void locatedIn(String city) {
        // Granting both location permissions, enabling the network provider and giving it a last
        // known fix lets a location read find this fix. CityGeocoder then names the city for it.
        shadowOf(Acc.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) Acc.app().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(32.06);
        fix.setLongitude(118.80);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        CityGeocoder.city = city;
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void locationAllowedInTheSettingsIsRetriedOnReturn() {
        Acc.login();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent(Acc.app(), MainActivity.class)).setup();
        MainActivity main = screen.get();
        Acc.awaitTicking(() -> shadowOf(main).getLastRequestedPermission() != null);
        main.onRequestPermissionsResult(1, shadowOf(main).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Host.idle();
        // Earlier starts are cleared so the next read returns the start caused by the positive
        // button.
        shadowOf(main).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The positive button opens this app's details page in the system settings, addressed by a
        // package: URI.
        assertEquals("package:" + Acc.app().getPackageName(), settings.getDataString());
        // Going to the settings stores no city, unlike the negative button's fallback, so the
        // stored id is still zero.
        assertEquals(0, PreferenceCityUtil.getInstance().getCityId());
        // the user allows location there and comes back
        locatedIn("南京市");
        // Drives the activity through the lifecycle steps of returning from the settings. On
        // resume the app tries location again and now finds the fix placed in 南京市.
        screen.pause().stop().restart().start().resume();
        Acc.awaitTicking(() -> "送至：南京市".equals(label(main)) && PreferenceCityUtil.getInstance().getCityId() == 320100);
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void locatedCityIsDeliveredToAndAChangedOneOffersTheSwitch() {
        Acc.login();
        locatedIn("南京市");
        MainActivity main = Host.launch(new Intent(Acc.app(), MainActivity.class));
        Acc.awaitTicking(() -> "送至：南京市".equals(label(main)) && PreferenceCityUtil.getInstance().getCityId() == 320100);
        // On a first launch with no city stored, the located city is taken as it is, so no switch
        // dialog appears.
        assertNull(switchOffer());

        // a later start with no city chosen, located elsewhere
        PreferenceCityUtil.getInstance().clear();
        // Clearing the stored city and resetting the broadcast singleton make the second launch
        // behave like a new start. The geocoder now names a different city, and the label, stored
        // id and a switch dialog naming that city are all expected.
        Acc.fresh();
        CityGeocoder.city = "苏州市";
        MainActivity again = Host.launch(new Intent(Acc.app(), MainActivity.class));
        Acc.awaitTicking(() -> "送至：苏州市".equals(label(again)) && PreferenceCityUtil.getInstance().getCityId() == 320500);
        AlertDialog offer = switchOffer();
        assertNotNull(offer);
        assertTrue(((TextView) offer.findViewById(android.R.id.message)).getText().toString().contains("苏州市"));
    }

    @Test
    public void homeTapsOpenModulesProductsSearchCartAndCity() {
        Acc.login();
        // Storing the city id and name before launch gives the home feed a city to load for.
        PreferenceCityUtil.getInstance().setCityId(320100, null);
        PreferenceCityUtil.getInstance().setCity("南京市");
        MainActivity main = Host.launch(new Intent(Acc.app(), MainActivity.class));
        Acc.awaitTicking(() -> Acc.find(main.getWindow().getDecorView(), "冷冻猪肋排 10kg/箱") != null && Acc.find(main.getWindow().getDecorView(), "猪肉") != null);
        shadowOf(Acc.app()).clearNextStartedActivities();

        tap(main, "冷冻猪肋排 10kg/箱");
        Intent product = started();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        // pre_class tells the product screen where it was opened from. The category list sends a
        // different value for the same screen.
        assertEquals("首页-供应大厅", product.getStringExtra("pre_class"));
        Acc.click(main, R.id.more);
        Intent more = started();
        assertEquals(PCategoryActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("86", more.getStringExtra("id"));

        View row = Acc.find(main.getWindow().getDecorView(), "冷冻猪肋排 10kg/箱");
        while (row.findViewById(R.id.cart) == null) row = (View) row.getParent();
        // The cart button is looked up inside the SKU's row, found by climbing from the title, so
        // the cart count of one belongs to this SKU.
        row.findViewById(R.id.cart).performClick();
        Acc.awaitTicking(() -> Acc.cartCount() == 1);

        Acc.click(main, R.id.search);
        Intent search = started();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search box sends the hint keyword with the boolean extra false, while the search
        // button sends true.
        assertEquals("牛腩", search.getStringExtra("text"));
        assertFalse(search.getBooleanExtra("boolean", true));
        Acc.click(main, R.id.searchButton);
        assertTrue(started().getBooleanExtra("boolean", false));

        Acc.click(main, R.id.location);
        assertEquals(MallActivity.class.getName(), started().getComponent().getClassName());
        // The city change broadcast is sent directly, as the city screen would send it on
        // returning. Afterwards the label and stored id must read 上海市 and 310100.
        LocalBroadcastUtil.sendBroadcast("android.intent.action.city_change");
        Acc.awaitTicking(() -> "送至：上海市".equals(label(main)) && PreferenceCityUtil.getInstance().getCityId() == 310100);

        Acc.click(main, R.id.service);
        Host.idle();
        // The service button shows a dialog fragment tagged dial in the home tab's child fragment
        // manager.
        assertNotNull(home(main).getChildFragmentManager().findFragmentByTag("dial"));

        tap(main, "水产");
        // Tapping a tab title turns the pager to page 1, and that page then loads its own SKUs.
        Acc.awaitTicking(() -> ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem() == 1);
        Acc.awaitTicking(() -> Acc.find(main.getWindow().getDecorView(), "南美白虾 40/50 规格 10kg/箱") != null);
    }

    @Test
    public void bannerLiveButtonAndLiveModuleOpenTheirScreens() {
        Acc.login();
        PreferenceCityUtil.getInstance().setCityId(310100, null);
        MainActivity main = Host.launch(new Intent(Acc.app(), MainActivity.class));
        // The test waits for the banner adapter and the feed heading so the banner image exists
        // before it is tapped.
        Acc.awaitTicking(() -> ((com.callelio.mall.ui.view.Banner) main.findViewById(R.id.banner)).getAdapter() != null
                && Acc.find(main.getWindow().getDecorView(), "本周爆款") != null);
        shadowOf(Acc.app()).clearNextStartedActivities();
        View page = main.findViewById(R.id.banner).findViewById(R.id.iv);
        while (!page.isClickable()) page = (View) page.getParent();
        page.performClick();
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("https://h5.mall.example/"));

        Acc.click(main, R.id.live);
        Intent watch = started();
        assertEquals(TCAudienceSwipeActivity.class.getName(), watch.getComponent().getClassName());
        // The live button starts the audience screen with the id extra that the seeded data
        // supplies.
        assertEquals("51", watch.getStringExtra("id"));
        // The search is limited to the feed's recycler view, so the tap reaches the live module
        // there and not another view showing the same text.
        tap(main.findViewById(R.id.recyclerView), "直播");
        Acc.awaitTicking(() -> shadowOf(Acc.app()).peekNextStartedActivity() != null);
        assertEquals(LiveActivity.class.getName(), started().getComponent().getClassName());
    }
}
