/*
 * Robolectric tests drive the cart screen and check both what it shows and what the server's cart
 * holds afterwards. setUp logs in, creates a default address and puts two skus, one box each, into
 * the cart before any screen opens. It then registers a receiver that records the count carried by
 * each add_cart broadcast. The helpers reach into CartFragment's fields for the outer group list
 * and each group's inner list, laying both out so view holders exist before a test clicks rows.
 * After each UI action the cart is read back through the API, and Host.await waits until the
 * expected state appears.
 */
package com.callelio.mall.shop;

import static com.callelio.mall.shop.Shop.click;
import static com.callelio.mall.shop.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.entity.CartResult;
import com.callelio.mall.http.entity.CollectionList;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.SkuResult;
import com.callelio.mall.ui.mvp.AddressListActivity;
import com.callelio.mall.ui.mvp.cart.CartActivity;
import com.callelio.mall.ui.mvp.cart.CartFragment;
import com.callelio.mall.ui.mvp.preorder.PreOrderActivity;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.ui.view.SettleDetailPopupView;
import com.callelio.mall.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The cart (进货单), its operations and its broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    /**
     * Each add_cart broadcast appends its int extra "data" here, or -1 when the extra is absent;
     * tests look for 2 after a full cart loads and 0 after an empty one.
     */
    private final List<Integer> counts = new ArrayList<>();
    private String home;

    @Before
    public void setUp() {
        Shop.install();
        Shop.login();
        home = Shop.address("张三");
        // Both lines go to warehouse 11 with quantity 1; serverSkus() indexes them in server
        // order, and the tests treat index 0 as 1001 and index 1 as 1003.
        Shop.addCart("1001", "11", 1);
        Shop.addCart("1003", "11", 1);
        // The receiver is registered only after the cart is filled, so counts holds just the
        // broadcasts that arrive later.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                counts.add(i.getIntExtra("data", -1));
            }
        }, new IntentFilter("android.intent.action.add_cart"));
    }

    private static CartActivity cart() {
        // Launches the cart and returns only once the outer list has at least one group, so
        // callers can index group 0 at once.
        CartActivity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        Host.await(() -> rows(a).getAdapter().getItemCount() > 0);
        return a;
    }

    private static CartFragment fragment(androidx.fragment.app.FragmentActivity a) {
        // The cast assumes R.id.container holds a CartFragment; any other fragment there throws
        // ClassCastException.
        return (CartFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static RecyclerView rows(androidx.fragment.app.FragmentActivity a) {
        return Shop.field(fragment(a), "recyclerView");
    }

    /** A button of the manage-mode bar (the rows have buttons of the same ids). */
    private static void edit(androidx.fragment.app.FragmentActivity a, int id) {
        // The id is looked up inside the cartEdit bar, not the whole activity, so the click cannot
        // hit a row button with the same id; Host.idle lets the click's work run before the caller
        // checks.
        Shop.<View>field(fragment(a), "cartEdit").findViewById(id).performClick();
        Host.idle();
    }

    /** The inner list of group g, laid out. */
    private static RecyclerView group(androidx.fragment.app.FragmentActivity a, int g) {
        RecyclerView outer = rows(a);
        // The outer list must be laid out first, otherwise findViewHolderForAdapterPosition
        // returns null and the next line throws.
        Shop.layout(outer);
        RecyclerView in = outer.findViewHolderForAdapterPosition(g).itemView.findViewById(R.id.recyclerView);
        // The inner list needs its own layout pass for the same reason, so that child() can find
        // its holders.
        Shop.layout(in);
        return in;
    }

    private static View child(androidx.fragment.app.FragmentActivity a, int g, int c) {
        return group(a, g).findViewHolderForAdapterPosition(c).itemView;
    }

    private static CartResult server() {
        // Reads the cart from the server, not the screen, so assertions see what was saved rather
        // than what is drawn.
        return Shop.call(Api.cartList(null), new Shop.Got<HttpResponse<CartResult>>() {});
    }

    private static List<Sku> serverSkus() {
        List<Sku> all = new ArrayList<>();
        // Flattens every group into one list, keeping server order.
        for (SkuResult r : server().getCartList()) all.addAll(r.getList());
        return all;
    }

    @Test
    public void viewCartShowsGroupsTotalsAddressAndNonFixedWarningThenDismissesTheHint() {
        CartActivity a = cart();
        // Both setUp lines appear as one group with two rows.
        assertEquals(1, rows(a).getAdapter().getItemCount());
        assertEquals(2, group(a, 0).getAdapter().getItemCount());
        assertEquals("张江路1号", Shop.<TextView>field(fragment(a), "title").getText().toString());
        // 268 + 880 + freight 2 x 2 - coupon 50
        assertTrue(text(a, R.id.gather), text(a, R.id.gather).contains("1102.00"));
        assertEquals(a.getString(R.string.cart_gather_total_discount, "50.00"), text(a, R.id.gatherDiscount));
        // The cart reports its line count, 2, through the add_cart broadcast.
        assertTrue(counts.contains(2));
        // the non-fixed-weight warning, confirmed for good
        assertEquals(View.VISIBLE, a.findViewById(R.id.warning).getVisibility());
        click(a, R.id.warning);
        ((DialogFragment) fragment(a).getChildFragmentManager().findFragmentByTag("confirm")).requireDialog().findViewById(R.id.btn1).performClick();
        Host.idle();
        assertEquals(View.GONE, a.findViewById(R.id.warning).getVisibility());
        assertTrue(PreferenceUtil.getInstance().getCartHint());
    }

    @Test
    public void emptyCartShowsRecommendationsAndCountZero() {
        // Both lines are removed through the API before the screen opens, so it loads an empty
        // cart.
        Shop.call(Api.delCart("[{\"skuId\":\"1001\",\"wareroomId\":\"11\"},{\"skuId\":\"1003\",\"wareroomId\":\"11\"}]"),
                new Shop.Got<HttpResponse<String>>() {});
        CartActivity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        // The wait is for more than one item because an empty cart still fills the outer list,
        // with the empty notice and recommendations.
        Host.await(() -> rows(a).getAdapter().getItemCount() > 1);
        assertTrue(Host.texts(a).contains(a.getString(R.string.cart_empty)));
        assertEquals(View.GONE, a.findViewById(R.id.manager).getVisibility());
        assertTrue(counts.contains(0));
    }

    @Test
    public void chooseCartAddressReloadsWithItAndCheckoutCarriesIt() {
        // A second address, so that picking it is a real change from the default one made in
        // setUp.
        String shop = Shop.address("李四店", "310000", "上海", "310100", "上海市", "310112", "闵行区", -1);
        CartActivity a = cart();
        click(a, R.id.titleLayout);
        Shop.pickAddress(a, shop);
        // The chosen address id is kept in the fragment and is later forwarded to the pre-order.
        assertEquals(shop, Shop.field(fragment(a), "userAddressId"));
        // settle opens the pre-order with the selected skus and that address
        click(a, R.id.summary);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PreOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("进货单-结算", next.getStringExtra("pre_class"));
        assertEquals(shop, next.getStringExtra("id"));
        // Both lines are selected on load, so both skus are carried to the pre-order.
        assertEquals(2, ((List<?>) next.getSerializableExtra("data")).size());
    }

    @Test
    public void stepperSelectionAndBreakdownUpdateTotals() {
        CartActivity a = cart();
        // plus on 猪肋排 (268) -> 2 boxes
        child(a, 0, 0).findViewById(R.id.ic_plus).performClick();
        // The quantity change is saved to the server; sku 0 is 1001.
        Host.await(() -> serverSkus().get(0).getQuantity() == 2);
        Host.await(() -> text(a, R.id.gather).contains("1372.00"));
        // deselect 牛腩 -> 536 + 4 - 20
        child(a, 0, 1).findViewById(R.id.check).performClick();
        Host.await(() -> text(a, R.id.gather).contains("520.00"));
        // Deselecting is saved as selectedStatus 0 on the second line, 1003.
        assertEquals(0, serverSkus().get(1).getSelectedStatus());
        // select all, then the group box off
        click(a, R.id.checkboxAll);
        Host.await(() -> serverSkus().stream().allMatch(s -> s.getSelectedStatus() == 1));
        // The group checkbox at outer position 0 switches every line of that group off, which here
        // means all of them.
        Shop.clickIn(rows(a), 0, R.id.check);
        Host.await(() -> serverSkus().stream().allMatch(s -> s.getSelectedStatus() == 0));
        click(a, R.id.gatherLayout);
        // With nothing selected, the breakdown and settle both refuse with the same toast.
        assertEquals(a.getString(R.string.summary_none_hint), Shop.toast());
        click(a, R.id.summary);
        assertEquals(a.getString(R.string.summary_none_hint), Shop.toast());
        Shop.clickIn(rows(a), 0, R.id.check);
        Host.await(() -> serverSkus().stream().allMatch(s -> s.getSelectedStatus() == 1));
        // the breakdown popup
        click(a, R.id.gatherLayout);
        // The breakdown is a dialog; find() walks its window's views until it meets a
        // SettleDetailPopupView.
        Host.await(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
    }

    @Test
    public void manageModeMovesToFavouritesAndDeletesAndLongPressDeletes() {
        CartActivity a = cart();
        click(a, R.id.manager);
        assertEquals(View.VISIBLE, a.findViewById(R.id.cart_edit).getVisibility());
        // everything is selected: move to favourites
        edit(a, R.id.collect);
        Host.await(() -> a.getString(R.string.collect_success).equals(Shop.toast()));
        CollectionList favs = Shop.call(Api.favoriteList(2, 1, 10), new Shop.Got<HttpResponse<CollectionList>>() {});
        // Favourites are read back from the server; the first record holds both skus.
        assertEquals(2, favs.getRecords().get(0).getList().size());
        // deselect 牛腩 in edit mode, delete the rest
        child(a, 0, 1).findViewById(R.id.check).performClick();
        edit(a, R.id.delete);
        Host.await(() -> serverSkus().size() == 1);
        Host.await(() -> group(a, 0).getAdapter().getItemCount() == 1);
        assertEquals("1003", serverSkus().get(0).getId());
        // long-press -> delete
        click(a, R.id.manager);
        child(a, 0, 0).performLongClick();
        // Menu item 1 of the long-press menu deletes the line; after that the server's cart list
        // may be null or empty.
        Shop.menuItem(1);
        Host.await(() -> server().getCartList() == null || server().getCartList().isEmpty());
    }

    @Test
    public void openProductFromCartAndSoldOutShowsToast() {
        CartActivity a = cart();
        child(a, 0, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        // The product screen receives the whole Sku as the serializable extra "data".
        assertEquals("1001", ((Sku) next.getSerializableExtra("data")).getId());
        // another order takes all 120 boxes: the line shows sold out
        Shop.order(home, "1001", 120);
        // pull reloads the cart so the stock change shows.
        Shop.pull(a);
        Host.await(() -> a.getString(R.string.sold_out).equals(((TextView) child(a, 0, 0).findViewById(R.id.status)).getText().toString()));
        child(a, 0, 0).performClick();
        assertEquals(a.getString(R.string.sold_out_click_hint), Shop.toast());
        // its stepper refuses with no stock left
        child(a, 0, 0).findViewById(R.id.ic_plus).performClick();
        assertEquals("库存不足！", Shop.toast());
    }

    @Test
    public void aSoldOutLineSelectedInManageModeStaysOutOfTheSettlement() {
        CartActivity a = cart();
        // Buying all 120 boxes of 1001 through another order leaves its line sold out.
        Shop.order(home, "1001", 120);
        Shop.pull(a);
        Host.await(() -> a.getString(R.string.sold_out).equals(((TextView) child(a, 0, 0).findViewById(R.id.status)).getText().toString()));
        click(a, R.id.manager);
        // select-all in manage mode marks the sold-out line too
        click(a, R.id.checkboxAll);
        // The first click may have cleared a select-all that was already on; a second click makes
        // sure it ends checked.
        if (!((android.widget.Checkable) a.findViewById(R.id.checkboxAll)).isChecked()) click(a, R.id.checkboxAll);
        // Leaving manage mode saves the selection: the server keeps the sold-out line at 0 and
        // 1003 at 1, so only 1003 is settled.
        click(a, R.id.manager);
        Host.await(() -> serverSkus().get(0).getSelectedStatus() == 0 && serverSkus().get(1).getSelectedStatus() == 1);
        click(a, R.id.summary);
        List<?> settled = (List<?>) shadowOf(a).getNextStartedActivity().getSerializableExtra("data");
        assertEquals(1, settled.size());
        assertEquals("1003", ((Sku) settled.get(0)).getId());
    }

    @Test
    public void addToCartFromTheCategoryList() {
        com.callelio.mall.ui.mvp.MainActivity m = Host.launch(new Intent(RuntimeEnvironment.getApplication(), com.callelio.mall.ui.mvp.MainActivity.class));
        ((androidx.viewpager.widget.ViewPager) m.findViewById(R.id.vp)).setCurrentItem(1);
        Host.idle();
        androidx.fragment.app.Fragment f = m.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof com.callelio.mall.ui.mvp.category.CategoryFragment).findFirst().get();
        com.callelio.mall.ui.adapter.CategoryAdapter list = Shop.field(f, "adapter");
        Host.await(() -> list.getData().size() > 0);
        // Summing quantities rather than counting lines also catches an add that raises an
        // existing line.
        int before = serverSkus().stream().mapToInt(Sku::getQuantity).sum();
        // The position is offset by the header count so the click lands on the first data row.
        Shop.clickIn(Shop.field(f, "recyclerView"), list.getHeaderLayoutCount(), R.id.cart);
        Host.await(() -> serverSkus().stream().mapToInt(Sku::getQuantity).sum() == before + 1);
    }

    /**
     * Depth-first search that returns the first SettleDetailPopupView in v's subtree, or null if
     * there is none.
     */
    private static View find(View v) {
        if (v instanceof SettleDetailPopupView) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }
}
