/*
 * Drives the category tab of MainActivity against the seeded server data with a logged-in user.
 * The default level shows its SKUs, and tapping a second-level name replaces that list. Tapping a
 * SKU starts the product screen, the row's cart button raises the server's cart count to one, and
 * the banner starts the web screen. A global variable set beforehand picks the category shown when
 * the tab is next opened. Each test starts and ends with Acc.fresh, so no screen from one test
 * receives another test's broadcasts.
 */
package com.callelio.mall.account;

import static com.callelio.mall.account.Acc.find;
import static com.callelio.mall.account.Acc.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.base.App;
import com.callelio.mall.ui.mvp.MainActivity;
import com.callelio.mall.ui.mvp.WebViewActivity;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.utils.PreferenceCityUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The category tab's levels and SKUs, opening one and adding one to the cart. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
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
    public void categoryLevelsListSkusThatOpenAndGoToTheCart() {
        Acc.login();
        PreferenceCityUtil.getInstance().setCityId(310100, null);
        MainActivity main = Host.launch(new Intent(Acc.app(), MainActivity.class));
        View root = main.getWindow().getDecorView();
        Acc.click(main, R.id.category);
        // The lists load asynchronously, so the test polls until a first-level name, a
        // second-level name and a SKU of the default level are all shown.
        Host.await(() -> find(root, "牛羊肉") != null && find(root, "五花肉") != null && find(root, "冷冻猪肋排 10kg/箱") != null);
        tap(main, "五花肉");
        // The old SKU must be gone as well as the new one shown, which proves the list was
        // replaced rather than appended to.
        Host.await(() -> find(root, "冷冻带皮五花肉 10kg/箱") != null && find(root, "冷冻猪肋排 10kg/箱") == null);
        // Clearing earlier starts makes getNextStartedActivity below return only the start caused
        // by the SKU tap.
        shadowOf(Acc.app()).clearNextStartedActivities();
        tap(main, "冷冻带皮五花肉 10kg/箱");
        Intent product = shadowOf(Acc.app()).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("分类-商品列表", product.getStringExtra("pre_class"));

        // The loop climbs from the title to the first ancestor that holds a cart button, which is
        // this SKU's row, so the tap reaches this SKU's cart and no other.
        View row = find(root, "冷冻带皮五花肉 10kg/箱");
        while (row.findViewById(R.id.cart) == null) row = (View) row.getParent();
        row.findViewById(R.id.cart).performClick();
        Host.await(() -> Acc.cartCount() == 1);

        shadowOf(Acc.app()).clearNextStartedActivities();
        View page = null;
        // The banner is looked up inside the category fragment's view. The image may not take
        // clicks itself, so the loop climbs to its nearest clickable parent.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof com.callelio.mall.ui.mvp.category.CategoryFragment) page = f.getView().findViewById(R.id.banner).findViewById(R.id.iv);
        while (!page.isClickable()) page = (View) page.getParent();
        page.performClick();
        Host.await(() -> shadowOf(Acc.app()).peekNextStartedActivity() != null);
        Intent web = shadowOf(Acc.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("https://h5.mall.example/festival"));

        // a home nav module (rule 61) presets the category shown when the tab is next opened
        Acc.click(main, R.id.home);
        App.getInstance().setGlobalVariable("3", "302");
        Acc.click(main, R.id.category);
        Host.await(() -> find(root, "冷冻带鱼段 10kg/箱") != null);
    }
}
