/*
 * Wraps the live-streaming backend's HTTP endpoints and one IM group REST call behind
 * callback-style methods. getInstance reads host, city id and token from a content provider into
 * static fields, then builds a new instance whose Retrofit client targets that host; every later
 * request reads the token and city id from those statics when it is sent. Each request method
 * builds a JSON body or query map, stores its Call in a per-kind field so a repeat call cancels
 * the one before it, enqueues it, and maps the response envelope onto onSuccess or onFailed. In
 * dealResult, getLiveInfo and getSkuCoupon, errno 125 or 168 opens a login deep link instead of
 * calling back.
 */
package com.tencent.liteav.liveroom.user;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.liteav.liveroom.GenerateUserSig;

import java.net.Proxy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class RoomManager {

    /**
     * Result of a request whose only outcome is success or failure; errorCode is the server's
     * errno or ErrorCode, or ERROR_CODE_UNKNOWN when there was no usable response.
     */
    public interface ActionCallback {
        void onSuccess();

        void onFailed(int errorCode, String errorMsg);
    }

    /**
     * Receives only the roomId of each RoomInfo returned by getRoomList, in the server's order.
     */
    public interface GetRoomListCallback {
        void onSuccess(List<String> roomIds);

        void onFailed(int errorCode, String errorMsg);
    }

    public interface GetLiveInfoCallback {
        void onSuccess(LiveInfoModel model);

        void onFailed(int errorCode, String errorMsg);
    }
    public interface GetSkuCouponCallback {
        void onSuccess(SkuCouponModel model);

        void onFailed(int errorCode, String errorMsg);
    }

    /**
     * Reported when the transport fails, the call is cancelled, or the body could not be read into
     * an envelope, so it never comes from the server itself.
     */
    public static final int ERROR_CODE_UNKNOWN = -1;

    private final Retrofit mRetrofit;
    private final Api mApi;
    /**
     * Static and overwritten on every getInstance call, so all instances start login intents from
     * the most recently supplied Context.
     */
    static private Context mContext;
    /**
     * Each Call field holds the latest request of one kind, so a new request of that kind can
     * cancel the previous one before replacing it.
     */
    private Call<ResponseEntity<String>> startRoomCall;
    private Call<ResponseEntity<String>> getFollowCall;
    private Call<ResponseEntity<String>> releaseCouponCall;
    private Call<ResponseEntity<String>> receiveCouponCall;
    private Call<ResponseEntity<String>> explainProductCall;
    private Call<ResponseEntity<String>> finishRoomCall;
    /**
     * Shared by sendSystemNotify, redPacketNotify and goodsShelvesNotify, so starting any one of
     * them cancels whichever of the three is still in flight.
     */
    private Call<TXResponseEntity<String>> sendGroupNotifyCall;
    private Call<ResponseEntity<List<RoomInfo>>> getRoomListCall;
    private Call<ResponseEntity<LiveInfoModel>> getLiveInfoCall;
    private Call<ResponseEntity<SkuCouponModel>> getSkuCouponCall;
    // Tencent IM SDKAppID
    private int mSdkAppId = 0;
    /**
     * Filled by getInstance from the provider row and read by the constructor and every request,
     * so changing them affects requests made by instances created earlier.
     */
    private static String url;
    private static String cityId;
    private static String token;

    /**
     * Refreshes the static host, city id and token from the provider, then returns a new
     * RoomManager rather than a cached one. A missing row, a null cursor or any exception while
     * querying sets all three to empty strings, which makes the constructor fall back to its
     * default base URL and sends empty token and cityId headers.
     */
    public static RoomManager getInstance(Context context) {
        mContext = context;
        String authority;
        // Each comparison is between two fixed strings, so the chain always takes the second
        // branch and its authority.
        if (TextUtils.equals("frozenDummy", "ditanDummy")) {
            authority = "com.zeju.ditan";
        } else if (TextUtils.equals("frozenDummy", "frozenDummy")) {
            authority ="com.callelio.frozen";
        } else if (TextUtils.equals("frozenDummy", "release")) {
            authority = "com.callelio.mall";
        } else if (TextUtils.equals("frozenDummy", "dev")) {
            authority = "com.callelio.mall.dev";
        }else {
            authority = "com.callelio.mall.debug";
        }
        // try-with-resources closes the cursor on both the success and exception paths; only the
        // first row is read.
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://" + authority + "/live_module"), null, null, null, null, null)){
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a missing column, and getString then throws, which
                // lands in the catch below and blanks all three values.
                url = cursor.getString(cursor.getColumnIndex("host"));
                cityId = cursor.getString(cursor.getColumnIndex("city_id"));
                token = cursor.getString(cursor.getColumnIndex("token"));
            } else {
                url = "";
                cityId = "";
                token = "";
            }
        } catch (Exception e) {
            url = "";
            cityId = "";
            token = "";
        }
        return new RoomManager();
    }

    /**
     * Passing a null KeyStore to init makes the factory use the platform's default set of trusted
     * CA certificates.
     */
    private TrustManager[] getTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }

    /**
     * Returns null when the TLS context cannot be created or initialised, and the constructor then
     * leaves OkHttp on its default socket factory.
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
     * Builds a single OkHttp client for all of this instance's requests, then creates the Retrofit
     * service proxy from it, so the static url must already be set by getInstance.
     */
    private RoomManager() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Dispatcher dispatcher = new Dispatcher();
        // At most 128 requests run at once, and at most 32 of them to the same host; further
        // enqueued calls wait in the dispatcher.
        dispatcher.setMaxRequests(128);
        dispatcher.setMaxRequestsPerHost(32);
        builder.dispatcher(dispatcher);
        long keepAliveTime = 20;
        // Keeps up to 32 idle connections, each evicted after 20 ms without use, so nearly every
        // request after a pause opens a new connection.
        ConnectionPool connectionPool = new ConnectionPool(32, keepAliveTime, TimeUnit.MILLISECONDS);
        builder.connectionPool(connectionPool);
        // Connects directly and ignores any system proxy setting.
        builder.proxy(Proxy.NO_PROXY);
        SSLContext sslContext = getSLLContextDefault();
        if (sslContext != null) {
            SSLSocketFactory factory = sslContext.getSocketFactory();
            builder.sslSocketFactory(factory);
        }

        //实例化Retrofit
        mRetrofit = new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(url) ? "https://appapi.example/" : url)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        //获取接口服务对象
        mApi = mRetrofit.create(Api.class);
    }

    /**
     * Tells the backend a room has started; the server reply is judged by dealResult.
     */
    public void roomStart(String roomId, ActionCallback callback) {
        // isExecuted is true once the previous call was enqueued, so cancel stops it, and its
        // callback then receives onFailure with the cancellation exception's message.
        if (startRoomCall != null && startRoomCall.isExecuted()) {
            startRoomCall.cancel();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", roomId);
        // For roomId "r1" the body is {"id":"r1"}, and the token travels as a header, not in the
        // body.
        startRoomCall = mApi.roomStart(token, RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map)));
        startRoomCall.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Call<ResponseEntity<String>> call, Response<ResponseEntity<String>> response) {
                final ResponseEntity<String> responseEntity = response.body();
                dealResult(responseEntity, callback);
            }

            @Override
            public void onFailure(Call<ResponseEntity<String>> call, Throwable t) {
                if (callback != null) {
                    callback.onFailed(ERROR_CODE_UNKNOWN, t.getMessage());
                }
            }
        });
    }

    /**
     * Reports the final counts of a finished room; viewNums 1500 and likeNum 42 are sent as the
     * strings "1500" and "42", and liveDuration is passed through unchanged.
     */
    public void roomFinish(String roomId, long viewNums, long likeNum, String liveDuration, ActionCallback callback) {
        if (finishRoomCall != null && finishRoomCall.isExecuted()) {
            finishRoomCall.cancel();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", roomId);
        map.put("liveViewNums", String.valueOf(viewNums));
        map.put("likeNum", String.valueOf(likeNum));
        map.put("liveDuration", liveDuration);
        finishRoomCall = mApi.roomFinish(token, RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map)));
        finishRoomCall.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Call<ResponseEntity<String>> call, Response<ResponseEntity<String>> response) {
                final ResponseEntity<String> responseEntity = response.body();
                dealResult(responseEntity, callback);
            }

            @Override
            public void onFailure(Call<ResponseEntity<String>> call, Throwable t) {
                if (callback != null) {
                    callback.onFailed(ERROR_CODE_UNKNOWN, t.getMessage());
                }
            }
        });
    }

    /**
     * Sends method, appId and type as query parameters and reduces the returned rooms to their
     * roomId values.
     */
    public void getRoomList(final String type, final GetRoomListCallback callback) {
        if (getRoomListCall != null && getRoomListCall.isExecuted()) {
            getRoomListCall.cancel();
        }
        Map<String, String> map = new HashMap<>();
        map.put("method", "getRoomList");
        map.put("appId", String.valueOf(mSdkAppId));
        map.put("type", type);
        getRoomListCall = mApi.getRoomList(map);
        getRoomListCall.enqueue(new Callback<ResponseEntity<List<RoomInfo>>>() {
            @Override
            public void onResponse(Call<ResponseEntity<List<RoomInfo>>> call, Response<ResponseEntity<List<RoomInfo>>> response) {
                final ResponseEntity<List<RoomInfo>> responseEntity = response.body();
                // response.body() is null for non-2xx HTTP statuses, so those are reported as a
                // server error instead of reaching the errno check.
                if (responseEntity == null || !(responseEntity instanceof ResponseEntity)) {
                    if (callback != null) {
                        callback.onFailed(ERROR_CODE_UNKNOWN, "服务器异常");
                    }
                } else if (responseEntity.errno == 200 && responseEntity.data != null) {
                    List<RoomInfo> rooms = responseEntity.data;
                    List<String> roomIds = new ArrayList<>();
                    for (RoomInfo room : rooms) {
                        roomIds.add(room.roomId);
                    }
                    if (callback != null) {
                        callback.onSuccess(roomIds);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(responseEntity.errno, responseEntity.errmsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseEntity<List<RoomInfo>>> call, Throwable t) {
                if (callback != null) {
                    callback.onFailed(ERROR_CODE_UNKNOWN, t.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the detail model of one live session, sending the token and cityId as headers and
     * the id as a query parameter.
     */
    public void getLiveInfo(String liveId, GetLiveInfoCallback callback) {
        if (getLiveInfoCall != null && getLiveInfoCall.isExecuted()) {
            getLiveInfoCall.cancel();
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", liveId);
        getLiveInfoCall = mApi.getLiveInfo(token, cityId, map);
        getLiveInfoCall.enqueue(new Callback<ResponseEntity<LiveInfoModel>>() {
            @Override
            public void onResponse(Call<ResponseEntity<LiveInfoModel>> call, Response<ResponseEntity<LiveInfoModel>> response) {
                final ResponseEntity<LiveInfoModel> responseEntity = response.body();
                if (responseEntity == null || !(responseEntity instanceof ResponseEntity)) {
                    if (callback != null) {
                        callback.onFailed(ERROR_CODE_UNKNOWN, "服务器异常");
                    }
                } else if (responseEntity.errno == 200 && responseEntity.data != null) {
                    LiveInfoModel model = responseEntity.data;
                    if (callback != null) {
                        callback.onSuccess(model);
                    }
                } else if (responseEntity.errno == 125 || responseEntity.errno == 168){
                    if (mContext != null) {
                        mContext.startActivity(new Intent()
                                .setAction("android.intent.action.VIEW")
                                .setData(Uri.parse("frozen://dsf/userLogin"))
                        );
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(responseEntity.errno, responseEntity.errmsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseEntity<LiveInfoModel>> call, Throwable t) {
                if (callback != null) {
                    callback.onFailed(ERROR_CODE_UNKNOWN, t.getMessage());
                }
            }
        });
    }

    /**
     * Same flow as getLiveInfo, but fetches the goods and coupon lists of a live session as a
     * SkuCouponModel.
     */
    public void getSkuCoupon(String liveId, GetSkuCouponCallback callback) {
        if (getSkuCouponCall != null && getSkuCouponCall.isExecuted()) {
            getSkuCouponCall.cancel();
        }

        Map<String, String> map = new HashMap<>();
        map.put("id", liveId);
        getSkuCouponCall = mApi.skuAndCoupon(token, cityId, map);
        getSkuCouponCall.enqueue(new Callback<ResponseEntity<SkuCouponModel>>() {
            @Override
            public void onResponse(Call<ResponseEntity<SkuCouponModel>> call, Response<ResponseEntity<SkuCouponModel>> response) {
                final ResponseEntity<SkuCouponModel> responseEntity = response.body();
                if (responseEntity == null || !(responseEntity instanceof ResponseEntity)) {
                    if (callback != null) {
                        callback.onFailed(ERROR_CODE_UNKNOWN, "服务器异常");
                    }
                } else if (responseEntity.errno == 200 && responseEntity.data != null) {
                    SkuCouponModel model = responseEntity.data;
                    if (callback != null) {
                        callback.onSuccess(model);
                    }
                } else if (responseEntity.errno == 125 || responseEntity.errno == 168){
                    if (mContext != null) {
                        mContext.startActivity(new Intent()
                                .setAction("android.intent.action.VIEW")
                                .setData(Uri.parse("frozen://dsf/userLogin"))
                        );
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(responseEntity.errno, responseEntity.errmsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseEntity<SkuCouponModel>> call, Throwable t) {
                if (callback != null) {
                    callback.onFailed(ERROR_CODE_UNKNOWN, t.getMessage());
                }
            }
        });
    }

    /**
     * Sends anchorId and a value stored under the "phone" key, both from the arguments, with the
     * token as a header; the reply is judged by dealResult.
     */
    public void followOperate(String userId, String accountType, ActionCallback callback) {
        if (getFollowCall != null && getFollowCall.isExecuted()) {
            getFollowCall.cancel();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("anchorId", userId);
        map.put("phone", accountType);
        getFollowCall = mApi.followOperator(token, RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map)));
        getFollowCall.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Call<ResponseEntity<String>> call, Response<ResponseEntity<String>> response) {
                final ResponseEntity<String> responseEntity = response.body();
                dealResult(responseEntity, callback);
            }

            @Override
            public void onFailure(Call<ResponseEntity<String>> call, Throwable t) {
                if (callback != null) {
                    callback.onFailed(ERROR_CODE_UNKNOWN, t.getMessage());
                }
            }
        });
    }

    /**
     * Shared result mapping for the calls whose data is a String. A null body gives
     * ERROR_CODE_UNKNOWN; errno 200 with non-null data gives onSuccess; errno 125 or 168 starts
     * the login intent with no callback; any other errno is passed on with errmsg, e.g. errno 500
     * gives onFailed(500, errmsg).
     */
    private void dealResult(ResponseEntity<String> responseEntity, ActionCallback callback) {
        if (responseEntity == null || !(responseEntity instanceof ResponseEntity)) {
            if (callback != null) {
                callback.onFailed(ERROR_CODE_UNKNOWN, "服务器异常");
            }
        } else if (responseEntity.errno == 200 && responseEntity.data != null) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else if (responseEntity.errno == 125 || responseEntity.errno == 168){
            if (mContext != null) {
                mContext.startActivity(new Intent()
                        .setAction("android.intent.action.VIEW")
                        .setData(Uri.parse("frozen://dsf/userLogin"))
                );
            }
        } else {
            if (callback != null) {
                callback.onFailed(responseEntity.errno, responseEntity.errmsg);
            }
        }
    }

    /**
     * Marks a product as being explained in the given broadcast; groupId is sent as
     * liveBroadcastId and productId as skuId.
     */
    public void explainProduct(String groupId, String productId, ActionCallback callback) {
        if (explainProductCall != null && explainProductCall.isExecuted()) {
            explainProductCall.cancel();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("liveBroadcastId", groupId);
        map.put("skuId", productId);
        explainProductCall = mApi.explainProduct(token, RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map)));
        explainProductCall.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Call<ResponseEntity<String>> call, Response<ResponseEntity<String>> response) {
                final ResponseEntity<String> responseEntity = response.body();
                dealResult(responseEntity, callback);
            }

            @Override
            public void onFailure(Call<ResponseEntity<String>> call, Throwable t) {
                if (callback != null) {
                    callback.onFailed(ERROR_CODE_UNKNOWN, t.getMessage());
                }
            }
        });
    }

    /**
     * Issues a coupon into a broadcast; the body uses the same liveBroadcastId and couponId keys
     * as receiveCoupon, and only the endpoint differs.
     */
    public void releaseCoupon(String groupId, String couponId, ActionCallback callback) {
        if (releaseCouponCall != null && releaseCouponCall.isExecuted()) {
            releaseCouponCall.cancel();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("liveBroadcastId", groupId);
        map.put("couponId", couponId);
        releaseCouponCall = mApi.releaseCoupon(token, RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map)));
        releaseCouponCall.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Call<ResponseEntity<String>> call, Response<ResponseEntity<String>> response) {
                final ResponseEntity<String> responseEntity = response.body();
                dealResult(responseEntity, callback);
            }

            @Override
            public void onFailure(Call<ResponseEntity<String>> call, Throwable t) {
                if (callback != null) {
                    callback.onFailed(ERROR_CODE_UNKNOWN, t.getMessage());
                }
            }
        });
    }

    /**
     * Claims a coupon from a broadcast, with the same body layout as releaseCoupon.
     */
    public void receiveCoupon(String groupId, String couponId, ActionCallback callback) {
        if (receiveCouponCall != null && receiveCouponCall.isExecuted()) {
            receiveCouponCall.cancel();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("liveBroadcastId", groupId);
        map.put("couponId", couponId);
        receiveCouponCall = mApi.receiveCoupon(token, RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map)));
        receiveCouponCall.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Call<ResponseEntity<String>> call, Response<ResponseEntity<String>> response) {
                final ResponseEntity<String> responseEntity = response.body();
                dealResult(responseEntity, callback);
            }

            @Override
            public void onFailure(Call<ResponseEntity<String>> call, Throwable t) {
                if (callback != null) {
                    callback.onFailed(ERROR_CODE_UNKNOWN, t.getMessage());
                }
            }
        });
    }

    /**
     * Updates a group's notification text through the IM REST endpoint, signing the request as the
     * "administrator" identifier. The body is {"GroupId":groupId,"Notification":text}.
     */
    public void sendSystemNotify(String text, String groupId, ActionCallback callback) {
        if (sendGroupNotifyCall != null && sendGroupNotifyCall.isExecuted()) {
            sendGroupNotifyCall.cancel();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        map.put("Notification", text);
        Map<String, String> urlMap = new HashMap<>();
        urlMap.put("contenttype", "json");
        urlMap.put("sdkappid", String.valueOf(mSdkAppId));
        urlMap.put("identifier", "administrator");
        // The signature is generated locally for "administrator" on every call and travels as the
        // usersig query parameter.
        urlMap.put("usersig", GenerateUserSig.genTestUserSig("administrator"));
        // Math.random() in [0,1) times Integer.MAX_VALUE, truncated to a long, gives 0 to
        // 2147483646; for example 0.5 gives 1073741823.
        urlMap.put("random", String.valueOf((long) (Math.random() * Integer.MAX_VALUE)));
        sendGroupNotifyCall = mApi.modifyGroupBaseInfo(urlMap, RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map)));
        sendGroupNotifyCall.enqueue(new Callback<TXResponseEntity<String>>() {
            @Override
            public void onResponse(Call<TXResponseEntity<String>> call, Response<TXResponseEntity<String>> response) {
                final TXResponseEntity<String> responseEntity = response.body();
                if (responseEntity == null || !(responseEntity instanceof TXResponseEntity)) {
                    if (callback != null) {
                        callback.onFailed(ERROR_CODE_UNKNOWN, "服务器异常");
                    }
                } else if (responseEntity.ErrorCode == 0) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(responseEntity.ErrorCode, responseEntity.ErrorInfo);
                    }
                }
            }

            @Override
            public void onFailure(Call<TXResponseEntity<String>> call, Throwable t) {
                if (callback != null) {
                    callback.onFailed(ERROR_CODE_UNKNOWN, t.getMessage());
                }
            }
        });
    }
    /**
     * Writes the message into the group's app-defined data under the key "red_packet". The body
     * serialises as {"GroupId":groupId,"AppDefinedData":[{"Key":"red_packet","Value":message}]}.
     */
    public void redPacketNotify(String message, String groupId, ActionCallback callback) {
        if (sendGroupNotifyCall != null && sendGroupNotifyCall.isExecuted()) {
            sendGroupNotifyCall.cancel();
        }
        ArrayList<KeyValue> keyValueArrayList = new ArrayList<>();
        keyValueArrayList.add(new KeyValue("red_packet", message));
        DefinedData data = new DefinedData(groupId, keyValueArrayList);
        Map<String, String> urlMap = new HashMap<>();
        urlMap.put("contenttype", "json");
        urlMap.put("sdkappid", String.valueOf(mSdkAppId));
        urlMap.put("identifier", "administrator");
        urlMap.put("usersig", GenerateUserSig.genTestUserSig("administrator"));
        urlMap.put("random", String.valueOf((long) (Math.random() * Integer.MAX_VALUE)));
        sendGroupNotifyCall = mApi.modifyGroupBaseInfo(urlMap, RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(data)));
        sendGroupNotifyCall.enqueue(new Callback<TXResponseEntity<String>>() {
            @Override
            public void onResponse(Call<TXResponseEntity<String>> call, Response<TXResponseEntity<String>> response) {
                final TXResponseEntity<String> responseEntity = response.body();
                if (responseEntity == null || !(responseEntity instanceof TXResponseEntity)) {
                    if (callback != null) {
                        callback.onFailed(ERROR_CODE_UNKNOWN, "服务器异常");
                    }
                } else if (responseEntity.ErrorCode == 0) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(responseEntity.ErrorCode, responseEntity.ErrorInfo);
                    }
                }
            }

            @Override
            public void onFailure(Call<TXResponseEntity<String>> call, Throwable t) {
                if (callback != null) {
                    callback.onFailed(ERROR_CODE_UNKNOWN, t.getMessage());
                }
            }
        });
    }

    /**
     * Same request as redPacketNotify, but under the key "recomend_goods", spelled as the
     * receiving side expects it.
     */
    public void goodsShelvesNotify(String message, String groupId, ActionCallback callback) {
        if (sendGroupNotifyCall != null && sendGroupNotifyCall.isExecuted()) {
            sendGroupNotifyCall.cancel();
        }
        ArrayList<KeyValue> keyValueArrayList = new ArrayList<>();
        keyValueArrayList.add(new KeyValue("recomend_goods", message));
        DefinedData data = new DefinedData(groupId, keyValueArrayList);
        Map<String, String> urlMap = new HashMap<>();
        urlMap.put("contenttype", "json");
        urlMap.put("sdkappid", String.valueOf(mSdkAppId));
        urlMap.put("identifier", "administrator");
        urlMap.put("usersig", GenerateUserSig.genTestUserSig("administrator"));
        urlMap.put("random", String.valueOf((long) (Math.random() * Integer.MAX_VALUE)));
        sendGroupNotifyCall = mApi.modifyGroupBaseInfo(urlMap, RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(data)));
        sendGroupNotifyCall.enqueue(new Callback<TXResponseEntity<String>>() {
            @Override
            public void onResponse(Call<TXResponseEntity<String>> call, Response<TXResponseEntity<String>> response) {
                final TXResponseEntity<String> responseEntity = response.body();
                if (responseEntity == null || !(responseEntity instanceof TXResponseEntity)) {
                    if (callback != null) {
                        callback.onFailed(ERROR_CODE_UNKNOWN, "服务器异常");
                    }
                } else if (responseEntity.ErrorCode == 0) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(responseEntity.ErrorCode, responseEntity.ErrorInfo);
                    }
                }
            }

            @Override
            public void onFailure(Call<TXResponseEntity<String>> call, Throwable t) {
                if (callback != null) {
                    callback.onFailed(ERROR_CODE_UNKNOWN, t.getMessage());
                }
            }
        });
    }

    /**
     * Item shape of the getRoomList response; only roomId is passed on to callers.
     */
    public static class RoomInfo {
        public String userId;
        public String roomName;
        public String roomId;
    }

    /**
     * Envelope of the backend's replies, filled by Gson from the JSON keys data, errno and errmsg.
     */
    private class ResponseEntity<T> {
        public T data;
        public int errno;
        public String errmsg;
    }

    /**
     * Envelope of the IM REST reply; field names match its JSON keys exactly, including their
     * capitalisation, which is why they break Java naming style.
     */
    private class TXResponseEntity<T> {
        public T ActionStatus;
        public int ErrorCode;
        public String ErrorInfo;
    }

    /**
     * Request body for setting app-defined group data; Gson uses the field names GroupId and
     * AppDefinedData as the JSON keys, so renaming them changes what is sent.
     */
    private class DefinedData {
        private String GroupId;
        private ArrayList<KeyValue> AppDefinedData;

        public DefinedData(String groupId, ArrayList<KeyValue> appDefinedData) {
            this.GroupId = groupId;
            this.AppDefinedData = appDefinedData;
        }
    }

    /**
     * One key/value pair inside AppDefinedData, serialised as {"Key":...,"Value":...}.
     */
    private class KeyValue {
        private String Key;
        private String Value;

        public KeyValue(String key, String value) {
            this.Key = key;
            this.Value = value;
        }
    }

    /**
     * Retrofit service interface; relative paths resolve against the base URL chosen in the
     * constructor.
     */
    private interface Api {

        /**
         * Explicit JSON headers sit beside a RequestBody that already carries a JSON media type,
         * so each body is sent as JSON whatever its own type says.
         */
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        @POST("live/turnOn")
        Call<ResponseEntity<String>> roomStart(@Header("token")String token, @Body RequestBody body);

        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        @POST("live/shutDown")
        Call<ResponseEntity<String>> roomFinish(@Header("token")String token, @Body RequestBody body);

        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        @POST("live/attention")
        Call<ResponseEntity<String>> followOperator(@Header("token")String token, @Body RequestBody body);

        /**
         * The type, method and appId values all travel as query parameters from the map.
         */
        @GET("")
        Call<ResponseEntity<List<RoomInfo>>> getRoomList(@QueryMap Map<String, String> parmArray);

        /**
         * token and cityId are sent as headers; an empty string from getInstance's fallback is
         * still sent.
         */
        @GET("live/detailSlide")
        Call<ResponseEntity<LiveInfoModel>> getLiveInfo(@Header("token")String token, @Header("cityId")String cityId, @QueryMap Map<String, String> parmArray);

        @GET("live/skuAndCouponList")
        Call<ResponseEntity<SkuCouponModel>> skuAndCoupon(@Header("token")String token, @Header("cityId")String cityId, @QueryMap Map<String, String> parmArray);

        /**
         * Takes the same token header and JSON body layout as the other POST endpoints here.
         */
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        @POST("live/skuExplain")
        Call<ResponseEntity<String>> explainProduct(@Header("token")String token, @Body RequestBody body);

        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        @POST("live/couponReceive")
        Call<ResponseEntity<String>> receiveCoupon(@Header("token")String token, @Body RequestBody body);

        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        @POST("live/couponGrant")
        Call<ResponseEntity<String>> releaseCoupon(@Header("token")String token, @Body RequestBody body);

        /**
         * An absolute URL in the annotation makes Retrofit ignore the base URL, so this call
         * always reaches the IM endpoint; authentication travels in the query map, not in headers.
         */
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        @POST("https://console.tim.qq.com/v4/group_open_http_svc/modify_group_base_info")
        Call<TXResponseEntity<String>> modifyGroupBaseInfo(@QueryMap Map<String, String> parmArray, @Body RequestBody body);

    }
}
