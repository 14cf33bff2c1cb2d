package com.callelio.mall;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resource APK made by aapt is what Robolectric reads, on SDK 35. */
@RunWith(RobolectricTestRunner.class)
public class BuildFrameTest {
    @Test
    public void resourcesComeFromTheAaptApk() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(35, Build.VERSION.SDK_INT);
        assertEquals(app.getString(R.string.app_name), app.getResources().getString(R.string.app_name));
        assertEquals("com.callelio.mall", app.getResources().getResourcePackageName(R.string.app_name));
    }
}
