package com.callelio.mall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.callelio.mall.base.App;

/**
 * In-app broadcasts. A receiver registered for an Activity or Fragment owner is unregistered when
 * the owner is destroyed; any other owner (e.g. a Service) calls unregisterReceiver itself.
 */
public class LocalBroadcastUtil {
    private static LocalBroadcastManager manager;

    public static void init(Context context) {
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    private static LocalBroadcastManager manager() {
        if (manager == null) {
            init(App.getContext());
        }
        return manager;
    }

    public static void registerReceiver(Object owner, BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // A second registration of the same receiver (e.g. a fragment view built again) replaces
        // the first, so it is not called twice.
        manager().unregisterReceiver(receiver);
        manager().registerReceiver(receiver, filter);
        if (owner instanceof LifecycleOwner) {
            ((LifecycleOwner) owner).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    manager().unregisterReceiver(receiver);
                }
            });
        }
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        manager().unregisterReceiver(receiver);
    }

    public static void sendBroadcast(String action) {
        sendBroadcast(new Intent(action));
    }

    public static void sendBroadcast(Intent intent) {
        manager().sendBroadcast(intent);
    }
}
