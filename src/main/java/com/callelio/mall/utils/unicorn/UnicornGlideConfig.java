/*
 * Supplies the customer-service SDK with images through Glide, either synchronously from Glide's
 * cache alone or asynchronously through the SDK's listener. Both paths ask for the requested size,
 * and Glide loads the source size when a dimension is zero or negative.
 */
package com.callelio.mall.utils.unicorn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Image loading for customer service through Glide.
 */
public class UnicornGlideConfig implements UnicornImageLoader {
    private final Context context;

    public UnicornGlideConfig(Context context) {
        // The application context outlives any screen, so Glide requests made with it follow the
        // application lifecycle rather than an activity's.
        this.context = context.getApplicationContext();
    }

    /**
     * Only what Glide has cached; null otherwise (the SDK then calls loadImage).
     */
    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        try {
            // get() blocks the calling thread until the cache answers; a cache miss or any other
            // failure comes out as an exception and turns into null.
            return Glide.with(context).asBitmap().load(uri).onlyRetrieveFromCache(true)
                    .submit(width > 0 ? width : Integer.MIN_VALUE, height > 0 ? height : Integer.MIN_VALUE).get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void loadImage(String uri, int width, int height, ImageLoaderListener listener) {
        // Integer.MIN_VALUE is Glide's value for the original size, used here for each dimension
        // that is not positive.
        Glide.with(context).asBitmap().load(uri).into(new CustomTarget<Bitmap>(
                width > 0 ? width : Integer.MIN_VALUE, height > 0 ? height : Integer.MIN_VALUE) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onLoadComplete(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    // The URI goes into the exception text so the listener can tell which load
                    // failed.
                    listener.onLoadFailed(new Exception("load failed: " + uri));
                }
            }

            // The bitmap is handed straight to the listener and not kept here, so nothing needs
            // releasing when Glide clears the target.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
