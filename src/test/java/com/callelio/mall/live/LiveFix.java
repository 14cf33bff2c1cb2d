package com.callelio.mall.live;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callelio.mall.Host;
import com.callelio.mall.utils.Utils;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the live tests: log in as the app does, and find what the user sees. */
final class LiveFix {
    static final String USER = "13800138000", ANCHOR = "13700000001";

    private LiveFix() {
    }

    /** Password login as LoginActivity sends it, Utils.loginSuccess, then partner 21 picked as in MallActivity. */
    static void login(String phone) {
        Host.login(phone);
    }

    static com.callelio.stub.server.MallServer install() {
        return Host.install();
    }

    /** A fresh server whose seed data the edit changed first (through the server's -Dmall.data file). */
    static void installWith(java.util.function.Consumer<com.google.gson.JsonObject> edit) {
        try {
            java.io.File seed = new java.io.File("stubs/mall-data.json"), f = java.io.File.createTempFile("mall-data", ".json");
            com.google.gson.JsonObject d = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(seed.toPath()),
                    java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            edit.accept(d);
            f.deleteOnExit();
            java.nio.file.Files.write(f.toPath(), d.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            System.setProperty("mall.data", f.getPath());
            install();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        } finally {
            System.clearProperty("mall.data");
        }
    }

    static com.google.gson.JsonObject live(com.google.gson.JsonObject d, int index) {
        return d.getAsJsonArray("lives").get(index).getAsJsonObject();
    }

    /** Lets a frame pass (layout of lists) while waiting. */
    static void await(BooleanSupplier cond) {
        Host.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return cond.getAsBoolean();
        });
    }

    /** The shown view whose text is exactly text, or null. */
    static View text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = text(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** Whether a toast with this text was shown (system toasts and those with a view of their own). */
    static boolean toasted(String t) {
        if (org.robolectric.shadows.ShadowToast.showedToast(t)) return true;
        for (android.widget.Toast x : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            if (x.getView() != null && text(x.getView(), t) != null) return true;
        return false;
    }

    static View text(android.app.Activity a, String text) {
        return text(a.getWindow().getDecorView(), text);
    }

    /** Waits until the text is shown, then taps it (or the clickable row around it), as a user would a while after the last tap. */
    static void tap(android.app.Activity a, String text) {
        await(() -> text(a, text) != null);
        later();
        click(text(a, text));
    }

    /** Taps the view, or the clickable row around it. */
    static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Host.idle();
    }

    /** Time passes since the last tap (Utils.isFastClick reads the wall clock, so its mark is cleared). */
    static void later() {
        Host.later();
    }

    /** Lets one frame pass, so new windows and lists are laid out. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
