/*
 * Robolectric tests cover the city picker and the invoice request flow. The city tests register a
 * receiver for the city_change broadcast, open CityActivity, tap a hot or located city and accept
 * the AlertDialog. They then check the stored city id and name, the broadcast and the recent-city
 * list. The invoice test places an order and uploads a transfer proof for it, which puts it on the
 * list waiting for an invoice. It then requests the invoice through InvoicingActivity and checks
 * that the waiting list empties while the invoice list gains a record.
 */
package com.callelio.mall.shop;

import static com.callelio.mall.shop.Shop.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.InvoiceList;
import com.callelio.mall.http.entity.PreOrderResult;
import com.callelio.mall.ui.mvp.city.CityActivity;
import com.callelio.mall.ui.mvp.invoice.InvoiceActivity;
import com.callelio.mall.ui.mvp.invoice.InvoicingActivity;
import com.callelio.mall.utils.PreferenceCityUtil;
import com.callelio.mall.utils.PreferenceLocationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Switching the city, and requesting an invoice for a confirmed transfer. */
@RunWith(RobolectricTestRunner.class)
public class CityInvoiceTest {
    /**
     * Actions of the city_change broadcasts received, filled by the receiver that city()
     * registers.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        Shop.install();
        Shop.login();
    }

    private CityActivity city() {
        // Each call registers one more receiver, so in a test that opens the picker twice a later
        // broadcast is recorded twice.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(new android.content.BroadcastReceiver() {
                    @Override
                    public void onReceive(android.content.Context c, Intent i) {
                        broadcasts.add(i.getAction());
                    }
                }, new android.content.IntentFilter("android.intent.action.city_change"));
        CityActivity c = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CityActivity.class));
        // Waits until the hot-city row holds its two entries, which shows the city data has
        // loaded.
        Host.await(() -> ((ViewGroup) c.findViewById(R.id.hot)).getChildCount() == 2);
        return c;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    @Test
    public void hotCitySwitchAsksThenStoresItAndTellsTheApp() {
        CityActivity c = city();
        assertEquals("上海市", ((TextView) c.findViewById(R.id.city)).getText().toString());
        // A-Z list: N (南京市), S (上海市, 苏州市)
        RecyclerView az = c.findViewById(R.id.recyclerView);
        // Two letter headers plus three cities: 2 + 3 = 5 rows.
        assertEquals(5, az.getAdapter().getItemCount());
        ((ViewGroup) c.findViewById(R.id.hot)).getChildAt(1).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        confirm();
        // Confirming finishes the picker with RESULT_OK.
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertEquals(320100, PreferenceCityUtil.getInstance().getCityId());
        assertEquals("南京市", PreferenceCityUtil.getInstance().getCity());
        assertTrue(broadcasts.contains("android.intent.action.city_change"));
        // the old city is now a recent one
        assertTrue(PreferenceLocationUtil.getInstance().getRecentCity().contains("310100,上海市"));
    }

    @Test
    public void locatedCityIsSwitchedToOnlyWhereTheMallDelivers() {
        // The mall does not deliver to 北京市, so tapping it only shows a toast and the city stays
        // 310100.
        PreferenceLocationUtil.getInstance().setLocationCity("北京市");
        CityActivity c = city();
        ((ViewGroup) c.findViewById(R.id.latest)).getChildAt(0).performClick();
        Host.await(() -> "当前城市暂未开通".equals(Shop.toast()));
        assertEquals(310100, PreferenceCityUtil.getInstance().getCityId());
        PreferenceLocationUtil.getInstance().setLocationCity("苏州市");
        // A new picker is opened so it reads the new located city, 苏州市.
        CityActivity d = city();
        Host.later();
        ((ViewGroup) d.findViewById(R.id.latest)).getChildAt(0).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        // Accepting 苏州市 stores 320500.
        assertEquals(320500, PreferenceCityUtil.getInstance().getCityId());
    }

    @Test
    public void invoiceForAConfirmedTransferIsRequested() {
        String addr = Shop.address("张三");
        PreOrderResult o = Shop.order(addr, "1001", 1);
        // A transfer proof of 270.00 (268 + 2 freight) for the order puts it on the list waiting
        // for an invoice.
        Shop.call(Api.uploadTransferInfo("{\"category\":1,\"clazzId\":\"" + o.getOrderId() + "\",\"money\":\"270.00\",\"bankCategory\":1,\"images\":[\"http://img.mall.example/v.png\"]}"),
                new Shop.Got<HttpResponse<String>>() {});
        assertEquals(1, Shop.call(Api.waitInvoiceList(1, 10), new Shop.Got<HttpResponse<InvoiceList>>() {}).getRecords().size());
        InvoiceActivity list = Host.launch(new Intent(RuntimeEnvironment.getApplication(), InvoiceActivity.class));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        Host.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        Shop.clickIn(rows, 0, 0);
        // Clicking the first row starts InvoicingActivity for a result.
        InvoicingActivity inv = (InvoicingActivity) Shop.forResult(list);
        assertEquals(inv.getString(R.string.price2, "270.00"), ((TextView) inv.findViewById(R.id.amount)).getText().toString());
        ((TextView) inv.findViewById(R.id.title)).setText("老张餐馆");
        // A title alone is refused, because an email address is also required.
        click(inv, R.id.submit);
        assertEquals(inv.getString(R.string.invoice_receive_email_hint), Shop.toast());
        ((TextView) inv.findViewById(R.id.email)).setText("laozhang@example.com");
        click(inv, R.id.submit);
        Host.await(inv::isFinishing);
        assertEquals(inv.getString(R.string.invoicing_success), Shop.toast());
        // Handing the result back makes the list reload, and the invoiced order leaves it.
        Shop.back(list, inv);
        Host.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty());
        InvoiceList done = Shop.call(Api.invoiceList(1, 10), new Shop.Got<HttpResponse<InvoiceList>>() {});
        // The request now shows on the invoice list.
        assertEquals(1, done.getRecords().size());
    }
}
