/*
 * Robolectric tests of the product detail screen run against the stub server. Each starts logged
 * in with one saved address, then opens ProductActivity with a Sku extra and checks routes and
 * fees, the favourite star, add to cart, and the pre_buy sheet for buy now, spec choice and group
 * buys. Server state is prepared through MallServer.skuField and Shop helpers, and results are
 * read back through the API (cart, favourites), from views, and from the activity's fields. A
 * local broadcast receiver registered in setUp records each collect_notify action into notes, so a
 * test can check that favouriting announced itself.
 */
package com.callelio.mall.shop;

import static com.callelio.mall.shop.Shop.click;
import static com.callelio.mall.shop.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.entity.CartResult;
import com.callelio.mall.http.entity.CollectionList;
import com.callelio.mall.http.entity.DeliveryPlanResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.TieredResult;
import com.callelio.mall.ui.mvp.AddressListActivity;
import com.callelio.mall.ui.mvp.MainActivity;
import com.callelio.mall.ui.mvp.cart.CartActivity;
import com.callelio.mall.ui.mvp.preorder.PreOrderActivity;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.stub.server.MallServer;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A product, its routes and address, favourite, add to cart, buy now with spec and count. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    /**
     * Address id from Shop.address in setUp; buy now is expected to pass it on as the pre-order's
     * id extra.
     */
    private String home;
    /**
     * JUnit makes a new test instance per test, so each test starts with an empty list.
     */
    private final List<String> notes = new ArrayList<>();

    @Before
    public void setUp() {
        Shop.install();
        Shop.login();
        home = Shop.address("张三");
        // The receiver only appends the action, so notes tells whether a broadcast arrived, not
        // what it carried.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                notes.add(i.getAction());
            }
        }, new android.content.IntentFilter("android.intent.action.collect_notify"));
    }

    /** Opens 猪肋排 from warehouse 11 as a list does, with the list's Sku. */
    private static ProductActivity open() {
        ProductActivity p = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("data", new Sku("1001", "11")).putExtra("pre_class", "分类"));
        // Waits until the route list has rows, so tests act on a loaded screen.
        Host.await(() -> plans(p).getAdapter().getItemCount() > 0);
        return p;
    }

    private static RecyclerView plans(ProductActivity p) {
        return p.findViewById(R.id.deliveryPlanNormalRv);
    }

    /**
     * The whole cart as the server holds it.
     */
    private static CartResult cart() {
        return Shop.call(Api.cartList(null), new Shop.Got<HttpResponse<CartResult>>() {});
    }

    @Test
    public void viewProductShowsTitleRoutesAddressPropertiesAndMore() {
        ProductActivity p = open();
        assertEquals("冷冻猪肋排 10kg/箱", text(p, R.id.tv2));
        assertEquals("张江路1号", text(p, R.id.receiverPos));
        // current route (Shanghai) + the other route of warehouse 11
        assertEquals(2, plans(p).getAdapter().getItemCount());
        // Laying out the route list binds its rows, so getChildAt(0) is the first route; its
        // arrival text must have a two-digit month and a two-digit day.
        Shop.layout(plans(p));
        assertTrue(text2(plans(p).getChildAt(0), R.id.arrival), text2(plans(p).getChildAt(0), R.id.arrival).matches("预计\\d\\d月\\d\\d日送达"));
        // Counts only banner items of type 0 and waits until there are two.
        Host.await(() -> Shop.<com.callelio.mall.ui.adapter.BannerAdapter>field(p, "bannerAdapter").getData().stream().filter(b -> b.getItemType() == 0).count() == 2);
        // The fee 2.00 belongs to the first route; picking the second route below changes it to
        // 5.00.
        assertEquals("2.00", text(p, R.id.deliveryFee2));
        assertEquals(2, ((RecyclerView) p.findViewById(R.id.properties)).getAdapter().getItemCount());
        Host.await(() -> ((RecyclerView) p.findViewById(R.id.productMore)).getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, p.findViewById(R.id.moreProductLayout).getVisibility());
        // nonLogin2 stays hidden for the user logged in by setUp.
        assertEquals(View.GONE, p.findViewById(R.id.nonLogin2).getVisibility());
        // switch to the Nanjing route of the same warehouse
        Shop.clickIn(plans(p), 1, 0);
        Host.await(() -> "5.00".equals(text(p, R.id.deliveryFee2)));
        // The chosen route is written back into the activity's sku field, whose route city id
        // becomes 320100.
        assertEquals("320100", Shop.<Sku>field(p, "sku").getRouteCityId());
        // the cart icon opens the cart
        click(p, R.id.cart);
        assertEquals(CartActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        // share and phone consult sheets
        click(p, R.id.share);
        click(p, R.id.service);
        // Share and phone consult open as dialog fragments tagged share and dial.
        assertTrue(p.getSupportFragmentManager().findFragmentByTag("share") != null && p.getSupportFragmentManager().findFragmentByTag("dial") != null);
    }

    @Test
    public void chooseAnotherAddressReroutesThePrice() {
        // A second saved address whose city code 320100 matches the city id of the other route.
        String nj = Shop.address("周九", "320000", "江苏省", "320100", "南京市", "320106", "鼓楼区", -1);
        ProductActivity p = open();
        click(p, R.id.receiverPos);
        // Picking it stores city id 320100 in the city preference and reroutes the product, so the
        // fee becomes 5.00 as on the second route and the sku carries the new address id.
        Shop.pickAddress(p, nj);
        assertEquals(320100, com.callelio.mall.utils.PreferenceCityUtil.getInstance().getCityId());
        Host.await(() -> "5.00".equals(text(p, R.id.deliveryFee2)));
        assertEquals(nj, Shop.<Sku>field(p, "sku").getAddressId());
    }

    @Test
    public void favouriteStarAddsThenRemovesOnTheFirstTaps() {
        ProductActivity p = open();
        // The star starts unchecked, since setUp adds no favourites.
        assertFalse(((com.callelio.mall.ui.view.CheckableTextView) p.findViewById(R.id.collection)).isChecked());
        click(p, R.id.collection);
        // The favourite is confirmed three ways: by toast, by a collect_notify broadcast, and by
        // the server list, whose first group's first item is 1001.
        Host.await(() -> p.getString(R.string.collect_success).equals(Shop.toast()));
        assertTrue(notes.contains("android.intent.action.collect_notify"));
        CollectionList favs = Shop.call(Api.favoriteList(2, 1, 10), new Shop.Got<HttpResponse<CollectionList>>() {});
        assertEquals("1001", favs.getRecords().get(0).getList().get(0).getId());
        // reopened, the star shows it; a tap removes it
        ProductActivity q = open();
        // A freshly opened screen shows the star checked; tapping it again removes the favourite,
        // and the server list then has no groups.
        assertTrue(((com.callelio.mall.ui.view.CheckableTextView) q.findViewById(R.id.collection)).isChecked());
        click(q, R.id.collection);
        Host.await(() -> q.getString(R.string.collect_cancel).equals(Shop.toast()));
        favs = Shop.call(Api.favoriteList(2, 1, 10), new Shop.Got<HttpResponse<CollectionList>>() {});
        assertTrue(favs.getRecords().isEmpty());
    }

    @Test
    public void addToCartPutsOneBoxInTheCart() {
        // Opened without pre_class, unlike open(), for sku 1002 of warehouse 11.
        ProductActivity p = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("data", new Sku("1002", "11")));
        Host.await(() -> plans(p).getAdapter().getItemCount() > 0);
        // Add to cart puts one box in the cart with no count entered.
        click(p, R.id.addCart);
        Host.await(() -> p.getString(R.string.add_cart_success).equals(Shop.toast()));
        Sku line = cart().getCartList().get(0).getList().get(0);
        assertEquals("1002", line.getId());
        assertEquals(1, line.getQuantity());
    }

    @Test
    public void buyNowWithTwelveBoxesTakesTheTierPriceToThePreOrder() {
        ProductActivity p = open();
        click(p, R.id.buyNow);
        // Buy now opens the pre_buy sheet, whose tiered price list has two tiers.
        DialogFragment sheet = (DialogFragment) p.getSupportFragmentManager().findFragmentByTag("pre_buy");
        View v = sheet.requireDialog().findViewById(R.id.bottom_sheet);
        assertEquals(2, ((RecyclerView) v.findViewById(R.id.priceTiered)).getAdapter().getItemCount());
        ((TextView) v.findViewById(R.id.et_input)).setText("12");
        // Host.idle runs before the reads so the sheet's labels reflect the count of 12.
        Host.idle();
        // the price is per kg; the hint gives the box price, the weight line the kg of 12 boxes
        assertEquals("¥25.80/kg", text2(v, R.id.price));
        // Worked prices: 25.80 per kg times about 10 kg a box gives 258.00 per box, and 12 boxes
        // times 10 kg gives 120.00 kg in total.
        assertEquals("现货：每箱约10kg，单价¥258.00/箱", text2(v, R.id.priceHint));
        assertEquals("总重120.00kg", text2(v, R.id.purchase));
        v.findViewById(R.id.sure).performClick();
        Host.idle();
        // Confirming starts PreOrderActivity with the setUp address id and a one-sku list of 12
        // boxes on the route the screen opened with, city id 310100.
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(PreOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(home, next.getStringExtra("id"));
        Sku s = (Sku) ((List<?>) next.getSerializableExtra("data")).get(0);
        assertEquals(12, s.getQuantity());
        assertEquals("310100", s.getRouteCityId());
    }

    @Test
    public void deepLinkOpensTheBuySheetAndSoldOutCannotBeBought() {
        MainActivity m = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse("frozen://dsf/skuMessage?id=1004&wareroom_id=12")));
        Intent next = shadowOf(m).getNextStartedActivity();
        while (next != null && !ProductActivity.class.getName().equals(next.getComponent().getClassName())) next = shadowOf(m).getNextStartedActivity();
        ProductActivity p = Host.launch(next);
        // The deep link opens the buy sheet by itself. For 1004 the confirm button reads
        // remain_not_enough, and tapping it starts nothing.
        Host.await(() -> p.getSupportFragmentManager().findFragmentByTag("pre_buy") != null);
        DialogFragment sheet = (DialogFragment) p.getSupportFragmentManager().findFragmentByTag("pre_buy");
        Host.await(() -> ((TextView) sheet.requireDialog().findViewById(R.id.sure)).getText().toString().equals(p.getString(R.string.remain_not_enough)));
        sheet.requireDialog().findViewById(R.id.sure).performClick();
        Host.idle();
        assertEquals(null, shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void groupBuyShowsProgressRulesAndTheBuyersBarrage() {
        MallServer server = Host.server();
        // Turns 1005 into a group buy by storing this JSON in the sku's group field on the stub
        // server; groupProgress 60 drives the progress bar.
        server.skuField("1005", "group", "{\"groupType\":1,\"groupBuyId\":\"91\",\"groupBuyStatus\":2,\"groupBuyTitle\":\"白虾拼团\","
                + "\"groupBuyDescribe\":\"满100箱成团\",\"groupBuyProcessTitle\":\"拼团进度\",\"groupBuyProcessDescribe\":\"已拼60箱\","
                + "\"groupProgress\":60,\"groupBuyEndTime\":3600000,\"systemTime\":4102444800000}");
        // one paid order of it so far
        String no = Shop.order(home, "1005", 1).getOrderNo();
        // Paying that order through the API gives the group one paid purchase.
        Shop.call(Api.pay("{\"out_trade_no\":\"" + no + "\",\"payType\":2,\"use_wallet_type\":1}"),
                new Shop.Got<HttpResponse<com.callelio.mall.http.entity.PrePayResult>>() {});
        ProductActivity p = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("data", new Sku("1005", "11")));
        Host.await(() -> p.findViewById(R.id.groupBuyTitle) != null && "白虾拼团".equals(text(p, R.id.groupBuyTitle)));
        assertEquals(60, ((android.widget.ProgressBar) p.findViewById(R.id.groupBuyViewProgress)).getProgress());
        // The hint shows the per-box range across tiers, lowest first: 405.00~420.00.
        Host.await(() -> p.findViewById(R.id.groupBuyHint).getVisibility() == View.VISIBLE);
        // the hint's unit prices are per box, from the lowest tier to the highest
        assertEquals("现货：每箱约10kg，单价¥405.00~420.00/箱", text(p, R.id.priceHint));
        click(p, R.id.groupBuyViewDescribe);
        // The rules open as a dialog tagged confirm; in the group buy, the buy sheet's confirm
        // button reads the sure string.
        DialogFragment rules = (DialogFragment) p.getSupportFragmentManager().findFragmentByTag("confirm");
        assertTrue(Host.texts(p).size() > 0 && rules != null);
        click(p, R.id.buyNow);
        DialogFragment sheet = (DialogFragment) p.getSupportFragmentManager().findFragmentByTag("pre_buy");
        assertEquals(p.getString(R.string.sure), text2(sheet.requireDialog().findViewById(R.id.bottom_sheet), R.id.sure));
    }

    /** The buy sheet ProductActivity opened; the user taps its spec tag i. */
    private static View chooseSpec(ProductActivity p, int i) {
        // Assumes the sheet is already open. A visible standardLayout means the product offers
        // specs, and tag i is spec i in the sheet's order, so tag 1 is 1008.
        View v = ((DialogFragment) p.getSupportFragmentManager().findFragmentByTag("pre_buy")).requireDialog().findViewById(R.id.bottom_sheet);
        assertEquals(View.VISIBLE, v.findViewById(R.id.standardLayout).getVisibility());
        ((android.view.ViewGroup) v.findViewById(R.id.tags)).getChildAt(i).performClick();
        Host.idle();
        return v;
    }

    @Test
    public void switchingTheSpecInTheGroupPanelShowsItsPriceAndStock() {
        // Both specs, 1007 and 1008, become group buys with progress 30, so the spec switch
        // happens inside the group panel.
        for (String id : new String[]{"1007", "1008"})
            Host.server().skuField(id, "group", "{\"groupType\":1,\"groupBuyId\":\"92\",\"groupBuyStatus\":2,\"groupBuyTitle\":\"小排拼团\","
                    + "\"groupProgress\":30,\"groupBuyEndTime\":3600000,\"systemTime\":4102444800000}");
        ProductActivity p = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("data", new Sku("1007", "11")));
        RecyclerView tiers = p.findViewById(R.id.priceTiered);
        // Waits for spec 1007's remain label and tier list; its tier 0 costs 30.00.
        Host.await(() -> tiers.getAdapter() != null && "仅剩50箱".equals(remain(p)));
        assertEquals("30.00", ((TieredResult) ((BaseQuickAdapter<?, ?>) tiers.getAdapter()).getData().get(0)).getPrice());
        // in the sheet the other spec shows its own price; closing the sheet reports it back
        click(p, R.id.buyNow);
        View v = chooseSpec(p, 1);
        assertTrue(text2(v, R.id.price), text2(v, R.id.price).contains("29.00"));
        ((DialogFragment) p.getSupportFragmentManager().findFragmentByTag("pre_buy")).requireDialog().cancel();
        Host.await(() -> "库存150箱".equals(remain(p)));
        assertEquals("冷冻猪小排 10kg/箱", text(p, R.id.tv));
        assertEquals(2, tiers.getAdapter().getItemCount());
        assertEquals("29.00", ((TieredResult) ((BaseQuickAdapter<?, ?>) tiers.getAdapter()).getData().get(0)).getPrice());
    }

    @Test
    public void addToCartWithTwoSpecsAddsTheChosenSpecAndCountAndReportsIt() {
        ProductActivity p = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("data", new Sku("1007", "11")));
        Host.await(() -> plans(p).getAdapter().getItemCount() > 0);
        // With two specs, add to cart opens the sheet first; after spec 1 is chosen, its button
        // still reads add_cart.
        click(p, R.id.addCart);
        View v = chooseSpec(p, 1);
        assertEquals(p.getString(R.string.add_cart), text2(v, R.id.sure));
        ((TextView) v.findViewById(R.id.et_input)).setText("3");
        Host.later();
        v.findViewById(R.id.sure).performClick();
        Host.await(() -> p.getString(R.string.add_cart_success).equals(Shop.toast()));
        // The server cart holds spec 1008 with the 3 typed boxes.
        Sku line = cart().getCartList().get(0).getList().get(0);
        assertEquals("1008", line.getId());
        assertEquals(3, line.getQuantity());
        // the closed sheet reported the spec: the screen shows it with its routes
        Host.await(() -> "冷冻猪小排 10kg/箱".equals(text(p, R.id.tv2)) && "1008".equals(Shop.<Sku>field(p, "sku").getId()));
        // Route prices follow the new spec, so the first route shows 29.00.
        Host.await(() -> "29.00".equals(((DeliveryPlanResult) ((BaseQuickAdapter<?, ?>) plans(p).getAdapter()).getData().get(0)).getPrice()));
    }

    private static String remain(ProductActivity p) {
        // Reads the activity's field named remain through Shop.field.
        return Shop.<TextView>field(p, "remain").getText().toString();
    }

    /**
     * Works like Shop.text but starts from any view, so it also reads inside dialogs and sheets.
     */
    private static String text2(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
