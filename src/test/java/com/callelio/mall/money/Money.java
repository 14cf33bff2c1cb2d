package com.callelio.mall.money;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.callelio.mall.Host;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.User;
import com.callelio.mall.http.entity.WalletResult;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Shared steps of the money/profile tests. */
final class Money {
    static final String PHONE = "13800138000";

    private Money() {
    }

    /** Logs the seeded user in as the password login does, then picks city partner 21 as MallActivity does. */
    static void login() {
        Host.login(PHONE);
    }

    /** The wallet as the server now has it. */
    static WalletResult wallet() {
        AtomicReference<WalletResult> got = new AtomicReference<>();
        ApiHelper.request(Api.wallet(), new ApiCallBack<HttpResponse<WalletResult>>() {
            @Override
            public void onSuccess(HttpResponse<WalletResult> r) {
                got.set(r.getData());
            }
        }, "test");
        Host.await(() -> got.get() != null);
        return got.get();
    }

    /** The user as the server now has it. */
    static User user() {
        AtomicReference<User> got = new AtomicReference<>();
        ApiHelper.request(Api.userMessage(), new ApiCallBack<HttpResponse<User>>() {
            @Override
            public void onSuccess(HttpResponse<User> r) {
                got.set(r.getData());
            }
        }, "test");
        Host.await(() -> got.get() != null);
        return got.get();
    }

    /** Runs the main looper until a field of the screen (e.g. the upload token it fetched) is set. */
    static void awaitField(Object screen, String name) {
        Host.await(() -> {
            try {
                java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
                f.setAccessible(true);
                return f.get(screen) != null;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Text of the latest toast (the app's toasts carry their own view). */
    static String toast() {
        return Host.toast();
    }

    static void type(Activity a, int id, String text) {
        Host.type(a, id, text);
    }

    static void click(Activity a, int id) {
        Host.click(a, id);
    }

    /** Answers the activity's last startActivityForResult as the picked/cropped/photo app would, with a PNG. */
    static Intent answer(Activity a, Intent result) {
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, result);
        Host.idle();
        return asked;
    }

    private static int photos;

    /** A small photo as the platform picker hands it back: a content Uri of the media store. */
    static Uri photo() {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc + ++photos);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + (1000 + photos));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new java.io.ByteArrayInputStream(png.toByteArray()));
        return uri;
    }
}
