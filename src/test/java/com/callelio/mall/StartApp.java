package com.callelio.mall;

import android.app.Activity;
import android.view.View;

import com.callelio.mall.ui.mvp.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): Robolectric is the Android host. The server stand-in starts, the
 * app is installed, its icon is tapped, and the app goes on by its own code; the user agrees on
 * the permission screen. Each screen reached is printed with its text and saved as
 * target/screens/N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.install();
        int n = 0;
        Activity screen = Host.tapIcon();
        while (screen != null) {
            Host.idle();
            String name = screen.getClass().getSimpleName();
            System.out.println("== screen " + (++n) + ": " + name);
            System.out.println("   " + String.join(" | ", Host.texts(screen)));
            Host.screenshot(screen, new File("target/screens/" + n + "-" + name + ".png"));
            if (screen instanceof PermissionActivity) {
                screen.findViewById(R.id.agree).performClick();
            }
            Activity next = Host.next(screen);
            if (next == null && !screen.isFinishing()) break;
            screen = next;
        }
    }
}
