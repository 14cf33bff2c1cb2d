/*
 * Finds the current city once and reports it through a callback. location picks a provider and
 * uses its last known fix if there is one; otherwise it asks for a single update. geocode then
 * turns the position into a city on a worker thread and posts the result back to the main thread.
 * Failures come back as an AMapLocation with error code ERROR_FAILED instead of an exception.
 */
package com.callelio.mall.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import java.util.List;
import java.util.Locale;

/**
 * One-shot city location. The platform LocationManager gives the position and Geocoder the city;
 * the result is handed over as an AMapLocation (error code 0 on success).
 */
public class LocationUtil {
    /**
     * Error code given to every failure result, whether the lookup threw or found no address.
     */
    private static final int ERROR_FAILED = 12;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnLocationCallback {
        void onLocation(AMapLocation location);
    }

    private LocationUtil(Context context) {
        // Keeps the application context, so the background geocoding thread does not hold on to
        // the Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns a new instance on every call; nothing is cached or shared.
     */
    public static LocationUtil getInstance(Activity activity) {
        return new LocationUtil(activity);
    }

    @SuppressLint("MissingPermission")
    public void location(OnLocationCallback callback) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Prefers the network provider and falls back to GPS only when network is off.
            String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            // A cached fix is geocoded straight away and no new update is requested.
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                geocode(last, callback);
                return;
            }
            // This can only fail when the fallback GPS provider is also off, because an enabled
            // network provider was chosen above.
            if (!manager.isProviderEnabled(provider)) {
                callback.onLocation(failed("location provider disabled"));
                return;
            }
            // The listener runs on the main looper and fires once, then it is unregistered.
            manager.requestSingleUpdate(provider, location -> geocode(location, callback), Looper.getMainLooper());
        } catch (Exception e) {
            callback.onLocation(failed(e.getMessage()));
        }
    }

    private void geocode(Location location, OnLocationCallback callback) {
        // Geocoder.getFromLocation blocks, so it runs on a new thread.
        new Thread(() -> {
            AMapLocation result;
            try {
                List<Address> list = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                // Copies the provider and coordinates of the fix. The city is filled in only when
                // an address is found.
                result = new AMapLocation(location);
                if (list != null && !list.isEmpty()) {
                    result.setCity(list.get(0).getLocality());
                    result.setErrorCode(AMapLocation.LOCATION_SUCCESS);
                } else {
                    result.setErrorCode(ERROR_FAILED);
                }
            } catch (Exception e) {
                result = failed(e.getMessage());
            }
            AMapLocation finalResult = result;
            // Results from geocode always reach the callback on the main thread.
            handler.post(() -> callback.onLocation(finalResult));
        }).start();
    }

    private static AMapLocation failed(String reason) {
        AMapLocation location = new AMapLocation(LocationManager.NETWORK_PROVIDER);
        location.setErrorCode(ERROR_FAILED);
        Utils.logE("location failed: " + reason);
        return location;
    }
}
