/*
 * Robolectric test driven through Host. It installs a fresh app and server, taps the icon and
 * launches each activity started in turn, and taps agree on the permission screen. It then checks
 * that MainActivity opens on page 0 with HomeFragment resumed, and taps the icon again without
 * reinstalling.
 */
package com.callelio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.callelio.mall.ui.mvp.MainActivity;
import com.callelio.mall.ui.mvp.PermissionActivity;
import com.callelio.mall.ui.mvp.WelcomeActivity;
import com.callelio.mall.ui.mvp.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher entry routes a first start through the permission notes, later ones straight to the shell. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void firstStartAgreesThenOpensHomeAndSecondStartGoesStraightThere() {
        // Resets the server and the app's static singletons so the run starts as a first install.
        Host.install();
        Activity welcome = Host.tapIcon();
        assertTrue(welcome instanceof WelcomeActivity);
        Activity permission = Host.next(welcome);
        assertTrue(permission instanceof PermissionActivity);
        permission.findViewById(R.id.agree).performClick();
        // Host.next launches what the agree tap started; the cast fails the test unless it is
        // MainActivity.
        MainActivity main = (MainActivity) Host.next(permission);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment && f.isResumed()));
        // Finishing MainActivity makes the second tap a fresh launch, while the stored state of
        // the first run is kept.
        main.finish();

        Activity again = Host.tapIcon();
        // Only the activity started after the launcher entry is checked; the entry activity itself
        // is not.
        assertEquals(MainActivity.class, Host.next(again).getClass());
    }
}
