package com.callelio.mall.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.callelio.mall.Host;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.entity.HttpResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Shared steps of the start/home/account tests. */
final class Acc {
    static final String PHONE = "13800138000";

    private Acc() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the seeded user in by password as the login screen does, then picks city partner 21 as MallActivity does. */
    static void login() {
        Host.login(PHONE);
    }

    /** The cart badge count as the server now has it. */
    static int cartCount() {
        AtomicReference<Integer> got = new AtomicReference<>();
        ApiHelper.request(Api.cartBadge(), new ApiCallBack<HttpResponse<Integer>>() {
            @Override
            public void onSuccess(HttpResponse<Integer> r) {
                got.set(r.getData());
            }
        }, "test");
        Host.await(() -> got.get() != null);
        return got.get();
    }

    /** A test starts and ends as a fresh process would: no tap just happened, no screen of another test gets broadcasts. */
    static void fresh() {
        Host.later();
        try {
            java.lang.reflect.Field f = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toast() {
        return Host.toast();
    }

    static void type(Activity a, int id, String text) {
        Host.type(a, id, text);
    }

    static void click(Activity a, int id) {
        Host.click(a, id);
    }

    static String text(Activity a, int id) {
        return Host.text(a, id);
    }

    /** The service started last must be of the given class; Android runs it (an IntentService handles it on its own thread). */
    static Intent runService(Class<? extends android.app.IntentService> type) {
        Intent intent = shadowOf(app()).getNextStartedService();
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName()))
            intent = shadowOf(app()).getNextStartedService();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        Robolectric.buildIntentService(type, intent).create().startCommand(0, 1);
        return intent;
    }

    /** The shown view with exactly this text, or null. */
    static TextView find(android.view.View v, String text) {
        return find(v, text, false);
    }

    /** The shown view with this text (or, with part, holding it), or null. */
    static TextView find(android.view.View v, String text, boolean part) {
        if (v.getVisibility() != android.view.View.VISIBLE) return null;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            if (part ? t.contains(text) : text.equals(t)) return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((android.view.ViewGroup) v).getChildAt(i), text, part);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the shown text as a user does: the nearest clickable view holding it takes the tap. */
    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    static void tap(android.view.View root, String text) {
        android.view.View v = find(root, text);
        if (v == null) v = find(root, text, true);
        if (v == null) throw new AssertionError("not shown: " + text);
        while (!v.isClickable()) v = (android.view.View) v.getParent();
        v.performClick();
        Host.idle();
    }

    /** Like Host.await, but the main looper's clock moves on too (refresh animations, delayed posts). */
    static void awaitTicking(java.util.function.BooleanSupplier condition) {
        Host.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Waits for the next activity started by anyone and launches it. */
    static Activity awaitNext() {
        Host.await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return Host.next(null);
    }
}
