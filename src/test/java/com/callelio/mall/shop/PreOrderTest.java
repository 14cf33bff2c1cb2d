/*
 * Robolectric tests of the pre-order screen build server state through Shop helpers: an address,
 * cart lines and competing orders. Each then launches PreOrderActivity the way the cart does, with
 * the selected cart skus and an address id, and follows what submit does. A successful submit is
 * recognised by the CheckoutActivity intent it starts; that intent's id extra is fetched back with
 * order to check totals, remarks, address and quantities on the server. Refusals are checked
 * through the remind dialog, the latest toast, or the absence of any started activity. The static
 * helpers are package-visible, so other tests here can reuse them.
 */
package com.callelio.mall.shop;

import static com.callelio.mall.shop.Shop.click;
import static com.callelio.mall.shop.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.entity.CartResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.OrderInfo;
import com.callelio.mall.http.entity.PreOrderResult;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.SkuResult;
import com.callelio.mall.ui.mvp.AddressListActivity;
import com.callelio.mall.ui.mvp.address.AddressActivity;
import com.callelio.mall.ui.mvp.address.AvailableAddressActivity;
import com.callelio.mall.ui.mvp.checkout.CheckoutActivity;
import com.callelio.mall.ui.mvp.preorder.PreOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Review and submit a pre-order, its address, and the stock/price/range checks before it. */
@RunWith(RobolectricTestRunner.class)
public class PreOrderTest {
    @Before
    public void setUp() {
        Shop.install();
        Shop.login();
    }

    /** The cart's selected skus, as CartFragment hands them to the pre-order. */
    static ArrayList<Sku> cartSkus() {
        CartResult c = Shop.call(Api.cartList(null), new Shop.Got<HttpResponse<CartResult>>() {});
        ArrayList<Sku> out = new ArrayList<>();
        // Only lines with selectedStatus 1 are kept; lines with any other status never reach the
        // pre-order.
        for (SkuResult r : c.getCartList()) for (Sku s : r.getList()) if (s.getSelectedStatus() == 1) out.add(s);
        return out;
    }

    static PreOrderActivity open(ArrayList<Sku> skus, String addrId) {
        PreOrderActivity p = Host.launch(new Intent(RuntimeEnvironment.getApplication(), PreOrderActivity.class)
                .putExtra("data", skus).putExtra("id", addrId).putExtra("pre_class", "进货单-结算"));
        // gather is the total label, and a non-empty label marks the screen as loaded.
        Host.await(() -> ((TextView) p.findViewById(R.id.gather)).length() > 0);
        return p;
    }

    /** Submits and returns the order id of the CheckoutActivity the screen opens. */
    static String submit(PreOrderActivity p) {
        while (shadowOf(p).getNextStartedActivity() != null) ;
        // The loop above drains intents started earlier, so the first intent found after the click
        // is the one submit starts.
        click(p, R.id.submit);
        // A one-element array lets the lambda store the intent it finds, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        Host.await(() -> (next[0] = shadowOf(p).getNextStartedActivity()) != null);
        assertEquals(CheckoutActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0].getStringExtra("id");
    }

    static OrderInfo order(String id) {
        return Shop.call(Api.orderDetail(id), new Shop.Got<HttpResponse<OrderInfo>>() {});
    }

    @Test
    public void reviewAndSubmitFromCartOpensCheckoutAndEmptiesCart() {
        String addr = Shop.address("张三");
        Shop.addCart("1001", "11", 1);
        Shop.addCart("1005", "11", 1);
        // cartSkus keeps only selected lines; the total below assumes both new lines are among
        // them.
        PreOrderActivity p = open(cartSkus(), addr);
        Host.await(() -> p.findViewById(R.id.namePhone) != null);
        assertEquals(p.getString(R.string.name_phone, "张三", "13911112222"), text(p, R.id.namePhone));
        // 268 + 420 + freight 2 x 2 - coupon 20
        assertTrue(text(p, R.id.gather), text(p, R.id.gather).contains("672.00"));
        assertEquals(p.getString(R.string.cart_gather_total_discount, "20.00"), text(p, R.id.gatherDiscount));
        ((TextView) p.findViewById(R.id.leaveMsg)).setText("请下午送");
        String id = submit(p);
        OrderInfo o = order(id);
        // The server total leaves out the coupon: 268 + 420 + 2 x 2 freight = 692, while the
        // screen shows 692 - 20 = 672.
        assertEquals("692.00", o.getTotalAmount());
        assertEquals("请下午送", o.getRemarks());
        // The wait ends once no selected line is left in the server cart.
        Host.await(() -> cartSkus().isEmpty());
    }

    @Test
    public void withoutAddressSubmitAsksForOneThenAddedAddressIsUsed() {
        Shop.addCart("1002", "11", 2);
        PreOrderActivity p = open(cartSkus(), null);
        // With a null address id the screen offers to add an address, and submit is refused with a
        // hint.
        assertTrue(Host.texts(p).toString(), Host.texts(p).contains(p.getString(R.string.add_address)));
        click(p, R.id.submit);
        assertEquals(p.getString(R.string.add_address_hint), Shop.toast());
        // pick -> add new in the list -> save -> choose it
        click(p, R.id.addAddress);
        // Walks from the address list to the new address form and on to the unloading point
        // screen; each is opened for a result and left with Shop.back.
        AddressListActivity l = (AddressListActivity) Shop.forResult(p);
        Host.await(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) l.findViewById(R.id.refreshLayout)).isRefreshing());
        click(l, R.id.menu);
        AddressActivity a = (AddressActivity) Shop.forResult(l);
        // Waits for the area data the district picker uses; the picker's sure button is then
        // pressed without changing its selection.
        Host.await(() -> !((ArrayList<?>) Shop.field(a, "areas")).isEmpty());
        ((TextView) a.findViewById(R.id.receiver)).setText("钱七");
        ((TextView) a.findViewById(R.id.mobile)).setText("13911114444");
        click(a, R.id.district);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Host.idle();
        click(a, R.id.districtDetail);
        AvailableAddressActivity u = (AvailableAddressActivity) Shop.forResult(a);
        ((TextView) u.findViewById(R.id.unloadAddress)).setText("张江路5号");
        click(u, R.id.save);
        Shop.back(a, u);
        click(a, R.id.save);
        // The form closes itself after saving; the list then shows the one new address, and
        // tapping its row picks it and closes the list.
        Host.await(a::isFinishing);
        Shop.back(l, a);
        RecyclerView rows = l.findViewById(R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        Shop.clickIn(rows, 0, 0);
        Host.await(l::isFinishing);
        Shop.back(p, l);
        // Back on the pre-order, the picked address replaces the prompt, and it is the address
        // stored on the order.
        assertEquals(p.getString(R.string.name_phone, "钱七", "13911114444"), text(p, R.id.namePhone));
        String id = submit(p);
        assertEquals("钱七", order(id).getAddressName());
    }

    @Test
    public void stockShortPriceChangeAndSoldOutAreConfirmedBeforeOrdering() {
        String addr = Shop.address("张三");
        Shop.addCart("1001", "11", 5);
        ArrayList<Sku> skus = cartSkus();
        PreOrderActivity p = open(skus, addr);
        // another order leaves 3 boxes
        Shop.order(addr, "1001", 117);
        click(p, R.id.submit);
        Host.await(() -> p.getSupportFragmentManager().findFragmentByTag("remind") != null);
        Dialog d = ((DialogFragment) p.getSupportFragmentManager().findFragmentByTag("remind")).requireDialog();
        // With stock short, the right button offers to order with changed quantities, and row 0 is
        // marked as stock short.
        assertEquals(p.getString(R.string.submit_auto_change), ((TextView) d.findViewById(R.id.right)).getText().toString());
        RecyclerView rv = d.findViewById(R.id.recyclerView);
        Shop.layout(rv);
        assertEquals(p.getString(R.string.sku_stock_short),
                ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.state)).getText().toString());
        while (shadowOf(p).getNextStartedActivity() != null) ;
        d.findViewById(R.id.right).performClick();
        Intent[] next = new Intent[1];
        // If no activity starts, the failure message carries the last toast, which shows why the
        // order was refused.
        try {
            Host.await(() -> (next[0] = shadowOf(p).getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            throw new AssertionError(Shop.toast(), e);
        }
        // The order was placed with the 3 remaining boxes instead of 5.
        assertEquals(3, order(next[0].getStringExtra("id")).getSkuList().get(0).getQuantity());

        // the rest is gone: sold out closes the screen without an order
        PreOrderActivity q = open(skus, addr);
        while (shadowOf(q).getNextStartedActivity() != null) ;
        // The same 5-box skus now meet no stock, so the dialog's right button only confirms; the
        // screen closes and no order starts.
        click(q, R.id.submit);
        Host.await(() -> q.getSupportFragmentManager().findFragmentByTag("remind") != null);
        Dialog e = ((DialogFragment) q.getSupportFragmentManager().findFragmentByTag("remind")).requireDialog();
        assertEquals(q.getString(R.string.sure), ((TextView) e.findViewById(R.id.right)).getText().toString());
        e.findViewById(R.id.right).performClick();
        Host.idle();
        assertTrue(q.isFinishing());
        assertNull(shadowOf(q).getNextStartedActivity());
    }

    @Test
    public void addressOutsideTheDeliveryRangeIsRefused() {
        // 五花肉 ships only from Shanghai's warehouse 11, which has no route to 苏州
        String far = Shop.address("孙八", "320000", "江苏省", "320500", "苏州市", "320505", "虎丘区", 1);
        // Sku 1002 of warehouse 11, paired with the far address.
        Shop.addCart("1002", "11", 1);
        PreOrderActivity p = open(cartSkus(), far);
        click(p, R.id.submit);
        Host.await(() -> Shop.toast() != null);
        // The refusal shows only as a toast: no checkout starts and the submit button stays
        // visible.
        assertEquals("收货地址不在配送范围内", Shop.toast());
        assertNull(shadowOf(p).getNextStartedActivity());
        assertEquals(View.VISIBLE, p.findViewById(R.id.submit).getVisibility());
    }
}
