/*
 * Adapts Volley's network layer to OkHttp. Each Volley request becomes an OkHttp call that runs
 * synchronously, and the OkHttp reply is repackaged as a Volley HttpResponse. When
 * Utils.isFrozenProgram() is true, executeRequest checks isWhiteUrl and the stored login state,
 * and for URLs not in the set it can answer with a locally built JSON body without touching the
 * network. Requests that go out carry Volley's headers, then Volley's additional headers, then a
 * fixed set of session and client headers. A fresh client, dispatcher and connection pool are
 * built on every call, so only the static URL set is shared between calls.
 */
package com.callelio.mall.http;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.callelio.mall.base.App;
import com.callelio.mall.base.Constant;
import com.callelio.mall.utils.PreferenceCityUtil;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStack extends BaseHttpStack {

    /**
     * Media type for every POST body and for the locally built responses in executeRequest,
     * whatever content type the Volley request declares.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Filled once by the static block and only read afterwards. Entries are full URLs without a
     * query string, so matching depends on request URLs being built from the same
     * Constant.SERVER_ADDRESS prefix.
     */
    private static Set<String> whiteUrlSet = new HashSet<>();

    static {
        // Server entries are the prefix plus a path. The last two entries are absolute external
        // URLs and match only when a request uses exactly that address.
        whiteUrlSet.add(Constant.SERVER_ADDRESS + "app/signIn");
        whiteUrlSet.add(Constant.SERVER_ADDRESS + "app/quickSignIn");
        whiteUrlSet.add(Constant.SERVER_ADDRESS + "app/wechatSignIn");
        whiteUrlSet.add(Constant.SERVER_ADDRESS + "app/registered");
        whiteUrlSet.add(Constant.SERVER_ADDRESS + "app/sendSms");
        whiteUrlSet.add(Constant.SERVER_ADDRESS + "user/editPwd");
        whiteUrlSet.add(Constant.SERVER_ADDRESS + "user/bindCityPartner");
        whiteUrlSet.add(Constant.SERVER_ADDRESS + "app/category/selectAttention");
        whiteUrlSet.add(Constant.SERVER_ADDRESS + "app/version/newest");
        whiteUrlSet.add("https://api.weixin.qq.com/sns/oauth2/access_token");
        whiteUrlSet.add("https://api.weixin.qq.com/sns/userinfo");
    }

    /**
     * Matches an exact URL or, when a query string is present, the part before the first "?". For
     * example, Constant.SERVER_ADDRESS + "app/sendSms?phone=1" splits to Constant.SERVER_ADDRESS +
     * "app/sendSms", which is in the set. An empty set always yields false.
     */
    static boolean isWhiteUrl(String url) {
        return !whiteUrlSet.isEmpty() &&
                (whiteUrlSet.contains(url) ||
                        !TextUtils.isEmpty(url) && url.contains("?") && whiteUrlSet.contains(url.split("\\?")[0]));
    }

    /**
     * Package-private, so only classes in com.callelio.mall.http can create the stack.
     */
    OkHttpStack() {

    }

    /**
     * Maps Volley's method constant onto the OkHttp builder. POST always gets the JSON media type,
     * while PUT, PATCH and the deprecated GET-or-POST reuse the request's own body content type.
     * OPTIONS and TRACE are sent with no body, and any other constant throws.
     */
    private static void setConnectionParametersForRequest(Request.Builder builder,
                                                          com.android.volley.Request<?> request)
            throws AuthFailureError {

        switch (request.getMethod()) {
            case com.android.volley.Request.Method.DEPRECATED_GET_OR_POST:
                builder.post(createGetBody(request));
                break;
            case com.android.volley.Request.Method.GET:
                builder.get();
                break;
            case com.android.volley.Request.Method.DELETE:
                builder.delete();
                break;
            case com.android.volley.Request.Method.POST:
                builder.post(createPostBody(request));
                break;
            case com.android.volley.Request.Method.PUT:
                builder.put(createGetBody(request));
                break;
            case com.android.volley.Request.Method.HEAD:
                builder.head();
                break;
            case com.android.volley.Request.Method.OPTIONS:
                builder.method("OPTIONS", null);
                break;
            case com.android.volley.Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case com.android.volley.Request.Method.PATCH:
                builder.patch(createGetBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * Wraps the raw body bytes with the media type parsed from getBodyContentType(). Used for
     * every method with a body except POST.
     */
    private static RequestBody createGetBody(com.android.volley.Request request) throws AuthFailureError {
        byte[] body = request.getBody();
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }


    /**
     * Sends the same bytes as createGetBody but always labels them application/json, so a request
     * declaring another content type still goes out as JSON.
     */
    private static RequestBody createPostBody(com.android.volley.Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        return RequestBody.create(JSON, body);
    }

    @Override
    public HttpResponse executeRequest(com.android.volley.Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {

        // A new builder per call means timeouts can differ per request, but no client, pool or
        // dispatcher is reused across requests.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        int timeoutMs = request.getTimeoutMs();

        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(128);
        dispatcher.setMaxRequestsPerHost(32);
        builder.dispatcher(dispatcher);

        // Keeps up to 32 idle connections, each for only 20 milliseconds after it goes idle.
        ConnectionPool connectPool = new ConnectionPool(32, 20L, TimeUnit.MILLISECONDS);
        builder.connectionPool(connectPool);

        // The one Volley timeout applies separately to connect, read and write. A 2500 ms request
        // may therefore spend up to 2500 ms in each phase.
        builder.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        // If building the TLS context failed, the null is skipped and OkHttp keeps its default
        // socket factory.
        SSLContext sllContextDefault = getSLLContextDefault();
        if (sllContextDefault != null) {
            builder.sslSocketFactory(sllContextDefault.getSocketFactory());
        }

        Request.Builder okHttpRequestBuilder = new Request.Builder();
        okHttpRequestBuilder.url(request.getUrl());

        // addHeader appends rather than replaces, so a name present in both maps is sent twice. A
        // null value in either map makes requireNonNull throw before anything is sent.
        Map<String, String> headers = request.getHeaders();
        for (final String name : headers.keySet()) {
            okHttpRequestBuilder.addHeader(name, Objects.requireNonNull(headers.get(name)));
        }
        for (final String name : additionalHeaders.keySet()) {
            okHttpRequestBuilder.addHeader(name, Objects.requireNonNull(additionalHeaders.get(name)));
        }
        // The same preference instance serves the login gate below and the token and cpId headers.
        PreferenceUtil instance = PreferenceUtil.getInstance();

        // Outside the white list, answer locally when not logged in (125) or without a cpId (499)
        if (Utils.isFrozenProgram() && !isWhiteUrl(request.getUrl())) {

            // A logged-in user with a non-empty cpId falls through and the request goes out
            // normally.
            if (instance.isLogin()) {
                if (TextUtils.isEmpty(instance.getCPid())) {
                    ResponseBody body = ResponseBody.create(JSON, new Gson().toJson(new com.callelio.mall.http.entity.HttpResponse(499, "", "")));
                    // The synthetic reply has status 200, no headers, and a body holding the
                    // JSON-serialized entity with code 499. Volley therefore treats it as a
                    // successful exchange, and the code must be checked in the body.
                    return new HttpResponse(200, new ArrayList<>(), (int) body.contentLength(), body.byteStream());
                }
            } else {
                ResponseBody body = ResponseBody.create(JSON, new Gson().toJson(new com.callelio.mall.http.entity.HttpResponse(125, "", "")));
                return new HttpResponse(200, new ArrayList<>(), (int) body.contentLength(), body.byteStream());
            }
        }
        // These headers are added to every request that reaches the network, white-listed or not.
        // OkHttp rejects a null header value, so the token and cpId read here must not be null.
        okHttpRequestBuilder.addHeader("token", instance.getToken());
        okHttpRequestBuilder.addHeader("cpId", instance.getCPid());
        okHttpRequestBuilder.addHeader("Connection", "keep-alive");
        okHttpRequestBuilder.addHeader("channel", "frozen");
        okHttpRequestBuilder.addHeader("cityId", String.valueOf(PreferenceCityUtil.getInstance().getCityId()));
        // Both values are fixed literals sent as strings, independent of the request.
        okHttpRequestBuilder.addHeader("versionCode", String.valueOf(53));
        okHttpRequestBuilder.addHeader("sourceType", String.valueOf(1));
        setConnectionParametersForRequest(okHttpRequestBuilder, request);

        // NO_PROXY makes the call connect directly, ignoring any proxy configured on the device.
        builder.proxy(Proxy.NO_PROXY);

        OkHttpClient client = builder.build();
        Request okHttpRequest = okHttpRequestBuilder.build();
        Call okHttpCall = client.newCall(okHttpRequest);
        // Runs on the calling thread and blocks until headers arrive. Network failures surface as
        // IOException. HTTP error codes are not thrown and are passed through in responseCode.
        Response okHttpResponse = okHttpCall.execute();
        int responseCode = okHttpResponse.code();
        ResponseBody responseBody = okHttpResponse.body();
        InputStream responseContent = responseBody == null ? null : responseBody.byteStream();
        // OkHttp reports -1 when the length is unknown, and that value is passed on as is. A
        // missing body gives a null stream and length 0.
        int contentLength = responseBody == null ? 0 : (int) responseBody.contentLength();
        List<Header> headerList = mapHeaders(okHttpResponse.headers());
        // The returned response holds the open body stream. It is not closed here, so reading and
        // closing it fall to whoever consumes the response.
        HttpResponse response = new HttpResponse(responseCode, headerList,
                contentLength, responseContent);

        return response;
    }

    /**
     * Debug-level log under the "network" tag.
     */
    private static void logNetwork(String txt) {
        Log.d("network", txt);
    }

    /**
     * Builds a TLS context backed by the platform's default trust managers. Any failure is printed
     * and yields null, which executeRequest treats as "keep OkHttp's default".
     */
    private SSLContext getSLLContextDefault() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, getTrustManager(), new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    /**
     * Builds a TLS context whose only trust anchor is one X.509 certificate read from the app's
     * assets and stored under alias "0". Any failure, including a missing asset, is printed and
     * returns null.
     */
    private SSLContext getSLLContext() {
        SSLContext sslContext = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            InputStream ca = App.getContext().getAssets().open(".crt");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            keyStore.setCertificateEntry(Integer.toString(0),
                    certificateFactory.generateCertificate(ca));
            sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext.init(null,
                    trustManagerFactory.getTrustManagers(), new SecureRandom());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    // Trust managers backed by the system's trusted certificate authorities
    private TrustManager[] getTrustManager() throws GeneralSecurityException {
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        return trustManagerFactory.getTrustManagers();
    }

    /**
     * Copies OkHttp headers in their original order and keeps repeated names as separate entries.
     * Only entries with an empty name are dropped.
     */
    private List<Header> mapHeaders(Headers responseHeaders) {
        List<Header> headers = new ArrayList<>();
        for (int i = 0, len = responseHeaders.size(); i < len; i++) {
            final String name = responseHeaders.name(i), value = responseHeaders.value(i);
            if (!TextUtils.isEmpty(name)) {
                headers.add(new Header(name, value));
            }
        }
        return headers;
    }
}
