/*
 * Robolectric tests drive the preview detail screen of live "52" against a server that is freshly
 * installed before each test, with LiveFix.USER logged in. Every test opens the screen through
 * detail(), which returns only once the title text is shown. Button presses that need confirming
 * go through confirm(), which clicks the button and then presses "sure" in the dialog. The booking
 * test opens a second, separate detail screen, so its checks read the state back from the server.
 */
package com.callelio.mall.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.ui.mvp.live.LiveDetailActivity;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.ui.view.CheckableTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The preview detail, booking there, following the anchor, opening a product. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class LiveDetailTest {
    /**
     * Runs before each test, so each one starts from the seeded server data with a logged-in user.
     */
    @Before
    public void setUp() {
        LiveFix.install();
        LiveFix.login(LiveFix.USER);
    }

    private static LiveDetailActivity detail() {
        // The "id" extra picks which live the detail screen loads.
        LiveDetailActivity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class).putExtra("id", "52"));
        // Seeing the title means the detail request has returned and been bound, so callers can
        // read the page without waiting again.
        LiveFix.await(() -> LiveFix.text(a, "年货水产专场") != null);
        return a;
    }

    /**
     * The first idle lets the dialog fragment tagged "confirm" be committed before it is looked
     * up. The second idle lets the confirmed request and its UI update run. If no dialog appears,
     * d is null and the test fails with an exception.
     */
    private static void confirm(LiveDetailActivity a, int button) {
        a.findViewById(button).performClick();
        Host.idle();
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("confirm");
        d.requireDialog().findViewById(R.id.sure).performClick();
        Host.idle();
    }

    @Test
    public void detailShowsThePreviewAndAProductTapOpensTheProduct() {
        LiveDetailActivity a = detail();
        for (String t : new String[]{"冻品小王", "白虾带鱼限时价", "0人已预约", "冷冻带鱼段 10kg/箱"})
            assertNotNull(t, LiveFix.text(a, t));
        // The expected start line is built from the same string resource and Utils.getDisplayTime
        // call, so the check follows whatever format they produce.
        assertNotNull(LiveFix.text(a, String.format(a.getString(R.string.live_start_timestamp), com.callelio.mall.utils.Utils.getDisplayTime("2026-12-24 19:00:00"))));
        LiveFix.tap(a, "冷冻带鱼段 10kg/箱");
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), open.getComponent().getClassName());
        // The product travels as a serialized Sku under "data", and "pre_class" names the page it
        // came from.
        assertEquals("1006", ((Sku) open.getSerializableExtra("data")).getId());
        assertEquals("直播预告详情", open.getStringExtra("pre_class"));
        // Launching the captured intent also checks that the product screen loads that same
        // product.
        Activity product = Host.launch(open);
        LiveFix.await(() -> LiveFix.text(product, "冷冻带鱼段 10kg/箱") != null);
    }

    @Test
    public void bookingAndFollowingFlipTheStateAndTheServerKeepsIt() {
        LiveDetailActivity a = detail();
        CheckableTextView book = a.findViewById(R.id.appointment), follow = a.findViewById(R.id.follow);
        // A fresh server starts with both controls unchecked, which is the baseline for the flip.
        assertFalse(book.isChecked());
        assertFalse(follow.isChecked());
        confirm(a, R.id.appointment);
        LiveFix.await(book::isChecked);
        confirm(a, R.id.follow);
        LiveFix.await(follow::isChecked);

        // A new launch rereads the server. The booking count text rising from 0 to 1 confirms the
        // booking was stored, not only toggled on screen.
        LiveDetailActivity again = detail();
        assertTrue(((CheckableTextView) again.findViewById(R.id.appointment)).isChecked());
        assertTrue(((CheckableTextView) again.findViewById(R.id.follow)).isChecked());
        assertNotNull(LiveFix.text(again, "1人已预约"));
        // A second confirmed follow unfollows, so the same control works in both directions.
        confirm(again, R.id.follow);
        LiveFix.await(() -> !((CheckableTextView) again.findViewById(R.id.follow)).isChecked());
    }
}
