/*
 * Collects a URL, method code, query parameters, body and cache settings through chained setters,
 * then build() turns them into an ApiRequest. Any stored parameters are appended to the URL as a
 * query string whatever the method is, and the body goes to ApiRequest as given.
 */
package com.callelio.mall.http;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request.Method.GET sends the putParameter values as query; Request.Method.POST sends the
 * putRequestBody JSON. Null parameter values are left out.
 */
public class RequestBuilder<T> {
    private String url;
    private int method;
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private String body;
    private boolean shouldCache;
    private long cacheTime;

    public RequestBuilder<T> url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder<T> method(int method) {
        this.method = method;
        return this;
    }

    /**
     * The value is stored as String.valueOf(value), so 2 becomes "2". A null value is skipped and
     * leaves any earlier value for that key in place.
     */
    public RequestBuilder<T> putParameter(String key, Object value) {
        if (value != null) {
            parameters.put(key, String.valueOf(value));
        }
        return this;
    }

    public RequestBuilder<T> putRequestBody(String body) {
        this.body = body;
        return this;
    }

    public RequestBuilder<T> shouldCache() {
        this.shouldCache = true;
        return this;
    }

    public RequestBuilder<T> cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    /**
     * With page 2 and size 20 put, "/list" becomes "/list?page=2&size=20", encoded by Uri.Builder.
     * With no parameters the url passes through untouched, even when it is null.
     */
    public ApiRequest<T> build() {
        String full = url;
        if (!parameters.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            full = builder.build().toString();
        }
        return new ApiRequest<>(method, full, body, shouldCache, cacheTime);
    }
}
