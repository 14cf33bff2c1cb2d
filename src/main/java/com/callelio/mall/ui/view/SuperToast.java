/*
 * Builds toasts from one inflated layout using the application context from App, so no activity is
 * needed. The public pairs either resolve a string resource or take text, and all of them funnel
 * into make. make only configures the toast; callers must call show() on the returned instance.
 */
package com.callelio.mall.ui.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.callelio.mall.R;
import com.callelio.mall.base.App;

/**
 * Toasts with the app's own look: centred (short or long) or at the default bottom position.
 */
public class SuperToast {

    public static Toast customCenter(int resId) {
        return customCenter(App.getContext().getString(resId));
    }

    public static Toast customCenter(String message) {
        return make(message, Toast.LENGTH_SHORT, true);
    }

    public static Toast customCenterLong(int resId) {
        return customCenterLong(App.getContext().getString(resId));
    }

    public static Toast customCenterLong(String message) {
        return make(message, Toast.LENGTH_LONG, true);
    }

    public static Toast custom(int resId) {
        return custom(App.getContext().getString(resId));
    }

    public static Toast custom(String message) {
        return make(message, Toast.LENGTH_SHORT, false);
    }

    private static Toast make(String message, int duration, boolean center) {
        // Inflated without a parent, because a toast's view belongs to no layout.
        View view = LayoutInflater.from(App.getContext()).inflate(R.layout.layout_super_toast, null);
        ((TextView) view.findViewById(R.id.text)).setText(message);
        Toast toast = new Toast(App.getContext());
        toast.setView(view);
        toast.setDuration(duration);
        // Without this call, the toast keeps the system's default position.
        if (center) toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
