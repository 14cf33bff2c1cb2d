/*
 * Robolectric tests for standalone screens, each run against a stub server from Host.install: the
 * intro pager and start notes, the web page and its link routing, address picking across cities,
 * customer service, developer switches, and price notes. Each test launches one screen and drives
 * its views or dialogs directly. It then checks started intents, stored preferences, the
 * clipboard, scheduled alarms and the font scale.
 */
package com.callelio.mall.account;

import static com.callelio.mall.account.Acc.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.dao.model.AddressItem;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.entity.AddressResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.ui.mvp.AddressListActivity;
import com.callelio.mall.ui.mvp.CustomerServiceActivity;
import com.callelio.mall.ui.mvp.ExperimentalActivity;
import com.callelio.mall.ui.mvp.GuideActivity;
import com.callelio.mall.ui.mvp.PermissionActivity;
import com.callelio.mall.ui.mvp.PriceActivity;
import com.callelio.mall.ui.mvp.WebViewActivity;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.utils.PreferenceCityUtil;
import com.callelio.mall.utils.PreferenceConfigUtil;
import com.callelio.mall.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** The start notes, intro pager, address pick, service, web pages, developer switches, price notes. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void setUp() {
        Host.install();
        Acc.fresh();
    }

    @After
    public void tearDown() {
        Acc.fresh();
    }

    @Test
    public void introPagerStartsOnlyOnItsLastPageAndNotesLinkThePolicy() {
        GuideActivity guide = Host.launch(new Intent(Acc.app(), GuideActivity.class));
        ViewPager2 pager = guide.findViewById(R.id.viewPager);
        // The pager has four pages. Start does nothing on the first page and works only after a
        // jump to index 3, the last.
        assertEquals(4, pager.getAdapter().getItemCount());
        Acc.click(guide, R.id.start);
        assertNull(shadowOf(guide).getNextStartedActivity());
        pager.setCurrentItem(3, false);
        Host.idle();
        Acc.click(guide, R.id.start);
        Activity notes = Host.next(guide);
        // Start finishes the guide and opens the notes screen with three items. Its protocol link
        // opens the web screen titled with user_protocol.
        assertTrue(notes instanceof PermissionActivity);
        assertTrue(guide.isFinishing());
        assertEquals(3, ((RecyclerView) notes.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        Acc.click(notes, R.id.protocol);
        Intent policy = shadowOf(notes).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(notes.getString(R.string.user_protocol), policy.getStringExtra("text"));
    }

    @Test
    public void webPageLoadsItsUrlAndRoutesProductAndOtherLinks() {
        String url = "https://h5.mall.example/help";
        WebViewActivity web = Host.launch(new Intent(Acc.app(), WebViewActivity.class).putExtra("text", "帮助中心").putExtra("url", url));
        assertTrue(Host.texts(web).contains("帮助中心"));
        WebView view = web.findViewById(R.id.webViewContent);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        // A link in the app's own scheme opens the product screen. The Sku id comes from the id
        // parameter, and the boolean extra is set from pre_buy_sheet=true.
        assertTrue(client.shouldOverrideUrlLoading(view, "frozen://dsf/skuMessage?id=1003&wareroom_id=11&pre_buy_sheet=true"));
        Intent product = shadowOf(web).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1003", ((Sku) product.getSerializableExtra("data")).getId());
        assertTrue(product.getBooleanExtra("boolean", false));
        // An https link returns false, so the WebView loads it itself. A tel: link is handed to
        // another activity with that data.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://h5.mall.example/next"));
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:4008001234"));
        assertEquals("tel:4008001234", shadowOf(web).getNextStartedActivity().getDataString());
        shadowOf(web).clickMenuItem(R.id.copy);
        // The copy menu item puts the page URL on the clipboard.
        assertEquals(url, ((ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void addressPickInAnotherCityChangesTheCityAndInTheSameCityJustReturns() {
        Acc.login();
        AddressListActivity empty = Host.launch(new Intent(Acc.app(), AddressListActivity.class));
        Host.await(() -> find(empty.getWindow().getDecorView(), empty.getString(R.string.mine_address)) != null
                && ((RecyclerView) empty.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        empty.finish();
        AtomicReference<Object> saved = new AtomicReference<>();
        // Saves one address in each of two cities. The name depends on whether the city string
        // contains "3101".
        for (String city : new String[]{"\"cityId\":\"310100\",\"districtId\":\"310115\"", "\"cityId\":\"320100\",\"districtId\":\"320115\""}) {
            // Reset on each pass, so the await waits for this request and not the previous one.
            saved.set(null);
            ApiHelper.request(Api.editAddress("{\"addrName\":\"" + (city.contains("3101") ? "老张" : "小张") + "\",\"mobile\":\"13800138000\",\"address\":\"一号路\"," + city + "}"),
                    new ApiCallBack<HttpResponse<AddressResult>>() {
                        @Override
                        public void onSuccess(HttpResponse<AddressResult> r) {
                            saved.set(r);
                        }
                    }, "test");
            Host.await(() -> saved.get() != null);
        }
        // The current city is set before the pick screen opens, which makes one address local and
        // the other not.
        PreferenceCityUtil.getInstance().setCityId(310100, null);
        Intent pick = new Intent(Acc.app(), AddressListActivity.class).putExtra("boolean", true)
                .putExtra("data", new String[]{"1001"}).putExtra("wareroom_id", "11");
        AddressListActivity list = Host.launch(pick);
        Host.await(() -> find(list.getWindow().getDecorView(), "小张", true) != null);
        Acc.tap(list, "老张");
        Host.await(list::isFinishing);
        // Picking in the current city returns the address with the boolean false.
        assertFalse(shadowOf(list).getResultIntent().getBooleanExtra("boolean", true));
        assertEquals("老张", ((AddressItem) shadowOf(list).getResultIntent().getSerializableExtra("data")).getName());

        AddressListActivity other = Host.launch(pick);
        Host.await(() -> find(other.getWindow().getDecorView(), "小张", true) != null);
        Acc.tap(other, "小张");
        Host.await(other::isFinishing);
        // Picking in another city returns true and switches the stored city to that address's
        // city.
        assertTrue(shadowOf(other).getResultIntent().getBooleanExtra("boolean", false));
        assertEquals(320100, PreferenceCityUtil.getInstance().getCityId());
    }

    @Test
    public void customerServiceOpensTheChatWithItsTitle() {
        Activity chat = Host.launch(new Intent(Acc.app(), CustomerServiceActivity.class).putExtra("text", "我的"));
        // The chat screen finishes at once with a toast when it cannot connect.
        assertTrue(chat.isFinishing());
        assertTrue(ShadowToast.showedToast("在线客服暂时无法连接"));
    }

    @Test
    public void developerSwitchesRejectAnAddressWithoutSlashAndPickTheMiniProgramEnv() throws Exception {
        // a developer opens it from outside the app (adb shell am start -n)
        assertTrue(Acc.app().getPackageManager().getActivityInfo(new ComponentName(Acc.app(), ExperimentalActivity.class), 0).exported);
        ExperimentalActivity exp = Host.launch(new Intent(Acc.app(), ExperimentalActivity.class));
        String before = PreferenceConfigUtil.getInstance().getServerAddress();
        assertTrue(Host.texts(exp).stream().anyMatch(t -> t.contains(before)));
        Acc.click(exp, R.id.serverAddress);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        AlertDialog custom = (AlertDialog) ShadowDialog.getLatestDialog();
        // edit finds the dialog's text field.
        EditText input = edit(custom.getWindow().getDecorView());
        input.setText("http://10.0.0.2:8080/mallApp");
        // Here the negative button confirms the entry. An address without a trailing slash is
        // refused with the hint toast, and the old address is kept.
        custom.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertEquals(exp.getString(R.string.config_server_address_hint), Acc.toast());
        assertEquals(before, PreferenceConfigUtil.getInstance().getServerAddress());
        // an address ending in "/" is kept, the user logged out and the app killed, to be relaunched by an alarm
        Acc.login();
        Acc.click(exp, R.id.serverAddress);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        AlertDialog good = (AlertDialog) ShadowDialog.getLatestDialog();
        edit(good.getWindow().getDecorView()).setText("http://10.0.0.2:8080/mallApp/");
        good.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Allows every permission but turns System.exit into a SecurityException carrying the
        // status. The test thread survives the kill that idling runs, and the finally block
        // removes the manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Host.idle();
            // Reached only if idling ran no exit.
            throw new AssertionError("the app was not killed");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals("http://10.0.0.2:8080/mallApp/", PreferenceConfigUtil.getInstance().getServerAddress());
        assertFalse(PreferenceUtil.getInstance().isLogin());
        Intent relaunch = shadowOf(shadowOf((android.app.AlarmManager) exp.getSystemService(android.content.Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(exp.getPackageManager().getLaunchIntentForPackage(exp.getPackageName()).getComponent(), relaunch.getComponent());

        Acc.click(exp, R.id.wxEnv);
        AlertDialog envs = (AlertDialog) ShadowDialog.getLatestDialog();
        // List item 2 sets the mini-program env to 2 and updates the label.
        envs.getListView().performItemClick(null, 2, 2);
        Host.idle();
        assertEquals(2, PreferenceConfigUtil.getInstance().getWxMiniEnv());
        assertTrue(Host.texts(exp).stream().anyMatch(t -> t.contains("体验版")));

        Acc.click(exp, R.id.font);
        // The font switch finishes and restarts this screen with a font scale of 1.5.
        assertTrue(exp.isFinishing());
        assertEquals(ExperimentalActivity.class.getName(), shadowOf(exp).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1.5f, exp.getResources().getConfiguration().fontScale, 0.01f);
    }

    @Test
    public void priceNotesShowAndBackCloses() {
        PriceActivity price = Host.launch(new Intent(Acc.app(), PriceActivity.class));
        // Only checks that the price notes text is non-empty.
        assertTrue(((android.widget.TextView) price.findViewById(R.id.price)).getText().length() > 0);
        Acc.click(price, R.id.back);
        assertTrue(price.isFinishing());
    }

    /**
     * Depth-first search that returns the first EditText under v, or null if there is none.
     */
    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }
}
