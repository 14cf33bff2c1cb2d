/*
 * Robolectric test of the mine tab in MainActivity, against the stub server Host.install sets up.
 * After a login and a city are set, the test waits for the header, offers and server entries. It
 * then taps each one and checks the started activity and its extras. Local broadcasts update the
 * order counts and the unread badge, and the service and consult buttons open chat and a tagged
 * fragment.
 */
package com.callelio.mall.account;

import static com.callelio.mall.account.Acc.find;
import static com.callelio.mall.account.Acc.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.ui.mvp.CustomerServiceActivity;
import com.callelio.mall.ui.mvp.MainActivity;
import com.callelio.mall.ui.mvp.SettingActivity;
import com.callelio.mall.ui.mvp.WebViewActivity;
import com.callelio.mall.ui.mvp.mine.MineFragment;
import com.callelio.mall.ui.mvp.order.OrderActivity;
import com.callelio.mall.ui.mvp.recharge.PayActivity;
import com.callelio.mall.ui.mvp.wallet.WalletActivity;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.PreferenceCityUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mine tab's header, offers, entries, order counts and its links. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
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
     * Takes and consumes the next activity started from the application context, and fails if none
     * was started. Each call checks one tap.
     */
    private static String next() {
        Intent i = shadowOf(Acc.app()).getNextStartedActivity();
        assertNotNull(i);
        return i.getComponent().getClassName();
    }

    @Test
    public void mineShowsUserOffersAndEntriesThatOpenTheirScreens() {
        Acc.login();
        // The login and city are set before MainActivity launches.
        PreferenceCityUtil.getInstance().setCityId(310100, null);
        MainActivity main = Host.launch(new Intent(Acc.app(), MainActivity.class));
        Acc.click(main, R.id.mine);
        View root = main.getWindow().getDecorView();
        Acc.awaitTicking(() -> find(root, "冻品老张") != null && find(root, "充1000送30") != null && find(root, "帮助中心") != null);
        assertTrue(Host.texts(main).stream().anyMatch(t -> t.contains("500.00")));
        // the server's entries are web pages only; quarantine has its own entry in the fixed grid
        assertNull(find(root, "检疫报告"));
        shadowOf(Acc.app()).clearNextStartedActivities();

        tap(main, "帮助中心");
        Intent web = shadowOf(Acc.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the prefix of the help URL is checked.
        assertTrue(web.getStringExtra("url").startsWith("https://h5.mall.example/help"));
        tap(main, main.getString(R.string.wallet));
        assertEquals(WalletActivity.class.getName(), next());
        tap(main, "充1000送30");
        assertEquals(PayActivity.class.getName(), next());
        tap(main, main.getString(R.string.order_wait_pay));
        Intent orders = shadowOf(Acc.app()).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        // The wait-pay entry opens OrderActivity at tab position 1.
        assertEquals(1, orders.getIntExtra("position", -1));
        Acc.click(main, R.id.setting);
        assertEquals(SettingActivity.class.getName(), next());

        // The order_notify broadcast carries per-state counts, and the non-zero ones appear in the
        // order view.
        LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.order_notify").putExtra("data", new int[]{2, 1, 0}));
        Host.idle();
        View orderView = main.findViewById(R.id.orderView);
        assertNotNull(find(orderView, "2"));
        assertNotNull(find(orderView, "1"));

        // A message count of 3 shows the unread badge. Opening service chat passes the tab title
        // and hides the badge.
        LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.message_notify").putExtra("data", 3));
        Host.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.serviceUnReadCount).getVisibility());
        MineFragment mine = null;
        // Finds the MineFragment among the activity's fragments; if there were more than one, the
        // last would win.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) mine = (MineFragment) f;
        mine.getView().findViewById(R.id.service).performClick();
        Host.idle();
        Intent chat = shadowOf(Acc.app()).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(main.getString(R.string.mine), chat.getStringExtra("text"));
        assertEquals(View.GONE, main.findViewById(R.id.serviceUnReadCount).getVisibility());

        mine.getView().findViewById(R.id.consult).performClick();
        Host.idle();
        // Consult adds a child fragment tagged "dial".
        assertNotNull(mine.getChildFragmentManager().findFragmentByTag("dial"));
    }
}
