/*
 * Robolectric tests drive the favourites screen against the shop's stub server. Each test starts
 * from four favourites added through the API in setUp, two for warehouse id 11 and two for 12. It
 * then launches CollectionActivity and checks the grouped list, edit mode, deletes and reload on
 * broadcast. Screen state is read from the activity's adapter field and from nested RecyclerViews,
 * while serverCount asks the server directly, so each change is checked on both sides. Every check
 * that follows a load waits through Host.await.
 */
package com.callelio.mall.shop;

import static com.callelio.mall.shop.Shop.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.entity.CollectionList;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.SkuResult;
import com.callelio.mall.ui.adapter.ChooseAdapter;
import com.callelio.mall.ui.adapter.ListProductGridAdapter;
import com.callelio.mall.ui.mvp.collection.CollectionActivity;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The favourites list, its tabs, deletes and opening a favourite. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    @Before
    public void setUp() {
        Shop.install();
        Shop.login();
        // Order matters: 1003 is added before 1004, and the first group later lists 1004 ahead of
        // 1003.
        fav("1001", "11");
        fav("1005", "11");
        fav("1003", "12");
        fav("1004", "12");
    }

    private static void fav(String sku, String w) {
        // Adds one favourite; the request body is a one-element JSON array built by concatenation
        // from the sku id and the warehouse id.
        Shop.call(Api.addFavorite("[{\"skuId\":\"" + sku + "\",\"wareroomId\":\"" + w + "\"}]"), new Shop.Got<HttpResponse<String>>() {});
    }

    private static int serverCount() {
        // Sums the item counts of every group in the single favourites response, so the four
        // favourites from setUp, split two and two, give 4.
        CollectionList l = Shop.call(Api.favoriteList(2, 1, 10), new Shop.Got<HttpResponse<CollectionList>>() {});
        int n = 0;
        for (SkuResult r : l.getRecords()) n += r.getList().size();
        return n;
    }

    private static CollectionActivity open() {
        CollectionActivity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
        // Waits for the first load so callers can read groups at once; an empty favourites list
        // would never satisfy this wait.
        Host.await(() -> adapter(a).getData().size() > 0);
        return a;
    }

    private static ChooseAdapter adapter(Activity a) {
        return Shop.field(a, "adapter");
    }

    private static List<String> groups(Activity a) {
        List<String> t = new ArrayList<>();
        for (SkuResult r : adapter(a).getData()) t.add(r.getWarehouseName());
        return t;
    }

    /**
     * Returns the item view of favourite c inside group g. findViewHolderForAdapterPosition finds
     * only bound rows, so the outer list is laid out first and then the group's inner list.
     */
    private static View child(Activity a, int g, int c) {
        RecyclerView outer = a.findViewById(R.id.recyclerView);
        Shop.layout(outer);
        RecyclerView in = outer.findViewHolderForAdapterPosition(g).itemView.findViewById(R.id.recyclerView);
        Shop.layout(in);
        return in.findViewHolderForAdapterPosition(c).itemView;
    }

    @Test
    public void viewFavouritesByDateAndByCategoryAndOpenThem() {
        CollectionActivity a = open();
        // Group 0 holds the warehouse 12 favourites, newest first, so 1004 comes before 1003.
        assertEquals(java.util.Arrays.asList("南京江宁冷库", "上海浦东冷库"), groups(a));
        assertEquals("1004", adapter(a).getData().get(0).getList().get(0).getId());
        // a sold-out favourite shows a toast, an available one opens the product
        assertEquals(a.getString(R.string.sold_out), ((TextView) child(a, 0, 0).findViewById(R.id.status)).getText().toString());
        // Item (0,0) is 1004 and shows as sold out, so tapping it only raises the hint toast.
        child(a, 0, 0).performClick();
        assertEquals(a.getString(R.string.sold_out_click_hint), Shop.toast());
        // Item (0,1) is 1003; its Sku reaches ProductActivity as the serializable extra named
        // data.
        child(a, 0, 1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", ((Sku) next.getSerializableExtra("data")).getId());
        // the category tab
        TabLayout tabs = a.findViewById(R.id.tab);
        tabs.getTabAt(1).select();
        // Tab 1 regroups the same four favourites by category into three groups.
        Host.await(() -> adapter(a).getData().size() == 3);
        assertTrue(groups(a).containsAll(java.util.Arrays.asList("猪肉", "牛羊肉", "水产")));
    }

    @Test
    public void selectAllAndDeleteEmptiesListAndShowsRecommendations() {
        CollectionActivity a = open();
        // The menu toggles edit mode, which shows the bar holding select-all and delete.
        click(a, R.id.menu);
        assertEquals(View.VISIBLE, a.findViewById(R.id.collection_edit).getVisibility());
        // Delete with nothing selected is refused with a hint toast.
        click(a, R.id.delete);
        assertEquals(a.getString(R.string.summary_none_hint), Shop.toast());
        click(a, R.id.checkboxAll);
        click(a, R.id.delete);
        // Once every favourite is deleted, the list swaps its adapter for the recommendation grid,
        // which marks the end of the delete.
        Host.await(() -> ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter() instanceof ListProductGridAdapter);
        assertEquals(0, serverCount());
        assertEquals(View.GONE, a.findViewById(R.id.menu).getVisibility());
    }

    @Test
    public void longPressDeletesOneAndCollectNotifyReloads() {
        CollectionActivity a = open();
        // Group 1 holds the two warehouse 11 favourites; a long press opens a menu whose first
        // item deletes this one.
        child(a, 1, 0).performLongClick();
        Shop.menuItem(0);
        // The server count drops from 4 to 3 and group 1 drops from 2 items to 1.
        Host.await(() -> serverCount() == 3);
        Host.await(() -> adapter(a).getData().get(1).getList().size() == 1);
        // After 1006 is added to warehouse 12, the collect_notify broadcast makes the screen
        // reload, and group 0 grows from 2 items to 3.
        fav("1006", "12");
        LocalBroadcastUtil.sendBroadcast("android.intent.action.collect_notify");
        Host.await(() -> adapter(a).getData().get(0).getList().size() == 3);
    }
}
