/*
 * Static entry point for every request. request sets the reply type taken from the callback's
 * class, the callback, the tag and a retry policy, calls onStart, and adds the request to a queue
 * created on first use. cancel removes all requests carrying a tag and does nothing before the
 * queue exists.
 */
package com.callelio.mall.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.callelio.mall.base.App;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * The app's one Volley queue, sending through OkHttpStack. The tag (Activity, Fragment, Service,
 * Context...) lets cancel drop the requests of a closing screen.
 */
public class ApiHelper {
    private static RequestQueue queue;

    private static synchronized RequestQueue getQueue() {
        if (queue == null) {
            // Replies are cached on disk in a "volley" folder under the cache directory; the queue
            // is started once and then reused.
            queue = new RequestQueue(new DiskBasedCache(new File(App.getContext().getCacheDir(), "volley")),
                    new BasicNetwork(new OkHttpStack()));
            queue.start();
        }
        return queue;
    }

    public static <T> void request(ApiRequest<T> request, ApiCallBack<T> callBack, Object tag) {
        if (callBack != null) {
            // Without a callback no type is set, and ApiRequest falls back to parsing an
            // HttpResponse.
            request.setType(typeOf(callBack.getClass()));
            request.setCallBack(callBack);
        }
        request.setTag(tag);
        // A 15-second timeout, zero retries and a backoff of 1, so each request is sent only once.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        if (callBack != null) {
            // onStart runs on the calling thread before the request is queued.
            callBack.onStart();
        }
        getQueue().add(request);
    }

    public static <T> void request(ApiRequest<T> request, Object tag) {
        request(request, null, tag);
    }

    public static void cancel(Object tag) {
        if (queue != null && tag != null) {
            queue.cancelAll(tag);
        }
    }

    /**
     * The reply type is the type argument the callback's class gives ApiCallBack, e.g.
     * HttpResponse<ArrayList<Address>> for new ApiCallBack<HttpResponse<ArrayList<Address>>>() {}.
     */
    private static Type typeOf(Class<?> clazz) {
        // Walks up the class chain, so a subclass of an anonymous callback still finds the
        // argument; a type variable, such as a generic subclass's own T, is skipped, and the
        // result is null when no concrete argument is found.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] arguments = ((ParameterizedType) superType).getActualTypeArguments();
                if (arguments.length == 1 && !(arguments[0] instanceof TypeVariable)) {
                    return arguments[0];
                }
            }
        }
        return null;
    }
}
