package com.callelio.mall.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.callelio.mall.R;
import com.callelio.mall.base.App;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * A Volley request whose reply is parsed with Gson into T. Replies of type HttpResponse count as
 * success only with code 200; 125 (not logged in; a stored login is dropped) and 499 (no city partner) are also broadcast.
 */
public class ApiRequest<T> extends Request<T> {
    private static final Gson GSON = new Gson();
    private final String body;
    private final long cacheTime;
    private Type type;
    private ApiCallBack<T> callBack;

    ApiRequest(int method, String url, String body, boolean shouldCache, long cacheTime) {
        super(method, url, null);
        this.body = body;
        this.cacheTime = cacheTime;
        setShouldCache(shouldCache);
    }

    void setType(Type type) {
        this.type = type;
    }

    void setCallBack(ApiCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // a reply that names no charset is read as Volley reads it by default (ISO-8859-1)
            JsonElement json = JsonParser.parseString(new String(response.data, HttpHeaderParser.parseCharset(response.headers)));
            Type replyType = type != null ? type : HttpResponse.class;
            // the code is read before the data is typed: a refusal's data (OkHttpStack's own 125/499 answers carry "") need not fit the type
            HttpResponse<?> head = TypeToken.get(replyType).getRawType() == HttpResponse.class ? GSON.fromJson(json, HttpResponse.class) : null;
            T result = head != null && head.getCode() != 200 ? (T) new HttpResponse<>(head.getCode(), head.getMsg(), null)
                    : GSON.<T>fromJson(json, replyType);
            com.android.volley.Cache.Entry entry = null;
            if (shouldCache() && (head == null || head.getCode() == 200)) {
                entry = HttpHeaderParser.parseCacheHeaders(response);
                if (entry == null) {
                    entry = new com.android.volley.Cache.Entry();
                    entry.data = response.data;
                }
                entry.softTtl = entry.ttl = System.currentTimeMillis() + cacheTime;
            }
            return Response.success(result, entry);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (response instanceof HttpResponse) {
            HttpResponse<?> reply = (HttpResponse<?>) response;
            if (reply.getCode() != 200) {
                if (reply.getCode() == 125) {
                    // the server no longer knows the token: the user is logged out before being asked to log in
                    if (PreferenceUtil.getInstance().isLogin()) PreferenceUtil.getInstance().quit(true);
                    LocalBroadcastUtil.sendBroadcast("android.intent.action.user_need_login");
                } else if (reply.getCode() == 499) {
                    LocalBroadcastUtil.sendBroadcast("android.intent.action.user_need_select_mall");
                }
                fail(new Exception(reply.getMsg()), reply.getMsg());
                return;
            }
        }
        if (callBack != null) {
            try {
                callBack.onSuccess(response);
            } finally {
                callBack.onFinish();
            }
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        fail(error, App.getContext().getString(R.string.network_error));
    }

    private void fail(Throwable t, String msg) {
        if (callBack != null) {
            try {
                callBack.onFailure(t, msg);
            } finally {
                callBack.onFinish();
            }
        }
    }
}
